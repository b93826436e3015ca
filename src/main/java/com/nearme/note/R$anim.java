/*
 * Gives each animation a named int constant so callers refer to it by name instead of by a raw
 * number. Every field is public static final with a literal initializer, which makes it a
 * compile-time constant: javac copies the value into each class that reads it, so a changed value
 * only reaches callers once they are recompiled. The class holds no mutable state and has no
 * methods, so there is no call order to keep.
 */
package com.nearme.note;

/**
 * Being final with only static members, the class is never extended, its instances carry nothing,
 * and fields are read through the class name.
 */
public final class R$anim {
    /**
     * Values climb by exactly one per field in declaration order, from 2130968576 here to
     * 2130968611 on the last field, so the 36 names map to 36 distinct numbers.
     */
    public static final int android_grow_fade_in = 2130968576;
    public static final int android_shrink_fade_out = 2130968577;
    public static final int anim_dialog_show_in = 2130968578;
    public static final int anim_dialog_show_out = 2130968579;
    public static final int oppo_close_slide_enter = 2130968580;
    public static final int oppo_close_slide_exit = 2130968581;
    public static final int oppo_custom_view_enter = 2130968582;
    public static final int oppo_dialog_enter = 2130968583;
    public static final int oppo_dialog_enter_alpha = 2130968584;
    public static final int oppo_dialog_exit = 2130968585;
    public static final int oppo_dialog_exit_alpha = 2130968586;
    public static final int oppo_fade_in_fast = 2130968587;
    public static final int oppo_fade_out_fast = 2130968588;
    public static final int oppo_grow_fade_in_from_bottom = 2130968589;
    public static final int oppo_home_as_up_enter = 2130968590;
    public static final int oppo_multiselect_bottom_enter = 2130968591;
    public static final int oppo_multiselect_bottom_exit = 2130968592;
    public static final int oppo_multiselect_fade_in = 2130968593;
    public static final int oppo_multiselect_fade_out = 2130968594;
    public static final int oppo_multiselect_left_enter = 2130968595;
    public static final int oppo_multiselect_left_exit = 2130968596;
    public static final int oppo_multiselect_right_enter = 2130968597;
    public static final int oppo_multiselect_right_exit = 2130968598;
    public static final int oppo_open_slide_enter = 2130968599;
    public static final int oppo_open_slide_exit = 2130968600;
    public static final int oppo_push_down_exit = 2130968601;
    public static final int oppo_push_down_exit_activitydialog = 2130968602;
    public static final int oppo_push_up_enter = 2130968603;
    public static final int oppo_push_up_enter_activitydialog = 2130968604;
    public static final int oppo_shrink_fade_out_from_bottom = 2130968605;
    public static final int oppo_zoom_fade_enter = 2130968606;
    public static final int oppo_zoom_fade_exit = 2130968607;
    public static final int support_abc_grow_fade_in_from_bottom = 2130968608;
    public static final int support_abc_popup_enter = 2130968609;
    public static final int support_abc_popup_exit = 2130968610;
    public static final int support_abc_shrink_fade_out_from_bottom = 2130968611;
}
