/*
 * Holds int constants for boolean entries, all sharing the upper half 0x7f0c. The low halves cover
 * 0x0000 through 0x0009, each used exactly once, but not in the order the names are listed.
 */
package color.support.v7.appcompat;

public final class R$bool {
    public static final int color_config_actionMenuItemAllCaps = 0x7f0c0004;
    public static final int color_switch_show_text = 0x7f0c0005;
    public static final int oppo_actionbar_animatetab_transparent = 0x7f0c0006;
    public static final int support_abc_action_bar_embed_tabs = 0x7f0c0003;
    /**
     * Holds the lowest value in the class, 0x7f0c0000, although it sits in the middle of the list.
     */
    public static final int support_abc_action_bar_embed_tabs_pre_jb = 0x7f0c0000;
    public static final int support_abc_action_bar_expanded_action_views_exclusive = 0x7f0c0007;
    public static final int support_abc_config_actionMenuItemAllCaps = 0x7f0c0008;
    public static final int support_abc_config_allowActionMenuItemTextWithIcon = 0x7f0c0001;
    public static final int support_abc_config_showMenuShortcutsWhenKeyboardPresent = 0x7f0c0009;
    public static final int support_abc_split_action_bar_is_narrow = 0x7f0c0002;
}
