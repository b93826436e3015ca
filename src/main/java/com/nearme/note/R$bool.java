/*
 * Names ten int identifiers for boolean settings as compile-time constants that javac inlines into
 * callers.
 */
package com.nearme.note;

public final class R$bool {
    public static final int color_config_actionMenuItemAllCaps = 2131492868;
    public static final int color_switch_show_text = 2131492869;
    public static final int oppo_actionbar_animatetab_transparent = 2131492870;
    public static final int support_abc_action_bar_embed_tabs = 2131492867;
    /**
     * The ten values cover 2131492864 to 2131492873 once each, out of declaration order; this
     * field holds the lowest.
     */
    public static final int support_abc_action_bar_embed_tabs_pre_jb = 2131492864;
    public static final int support_abc_action_bar_expanded_action_views_exclusive = 2131492871;
    public static final int support_abc_config_actionMenuItemAllCaps = 2131492872;
    public static final int support_abc_config_allowActionMenuItemTextWithIcon = 2131492865;
    public static final int support_abc_config_showMenuShortcutsWhenKeyboardPresent = 2131492873;
    public static final int support_abc_split_action_bar_is_narrow = 2131492866;
}
