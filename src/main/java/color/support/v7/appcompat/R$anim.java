/*
 * Supplies integer identifiers for animation entries as compile-time constants, so other code can
 * name an entry by field rather than by raw number. Every value keeps 0x7f04 in its upper 16 bits,
 * which sets it apart from the 0x7f08, 0x7f0c and 0x7f0e values in the sibling holders. For
 * example, (0x7f04001e >>> 16) & 0xff gives 0x04 for any field here.
 */
package color.support.v7.appcompat;

/**
 * Final, so it cannot be subclassed. Its fields are constant variables that javac copies into each
 * class reading them, so a renumbered value reaches callers only after they are recompiled.
 */
public final class R$anim {
    public static final int android_grow_fade_in = 0x7f040000;
    public static final int android_shrink_fade_out = 0x7f040001;
    /**
     * Values rise in name order in this class, but the step from android_shrink_fade_out to this
     * field jumps from 0x0001 to 0x0004, so the low halves are not a dense index.
     */
    public static final int oppo_close_slide_enter = 0x7f040004;
    public static final int oppo_close_slide_exit = 0x7f040005;
    public static final int oppo_custom_view_enter = 0x7f040006;
    public static final int oppo_dialog_enter = 0x7f040007;
    public static final int oppo_dialog_enter_alpha = 0x7f040008;
    public static final int oppo_dialog_exit = 0x7f040009;
    public static final int oppo_dialog_exit_alpha = 0x7f04000a;
    public static final int oppo_fade_in_fast = 0x7f04000b;
    public static final int oppo_fade_out_fast = 0x7f04000c;
    public static final int oppo_grow_fade_in_from_bottom = 0x7f04000d;
    public static final int oppo_home_as_up_enter = 0x7f04000e;
    public static final int oppo_multiselect_bottom_enter = 0x7f04000f;
    public static final int oppo_multiselect_bottom_exit = 0x7f040010;
    public static final int oppo_multiselect_fade_in = 0x7f040011;
    public static final int oppo_multiselect_fade_out = 0x7f040012;
    public static final int oppo_multiselect_left_enter = 0x7f040013;
    public static final int oppo_multiselect_left_exit = 0x7f040014;
    public static final int oppo_multiselect_right_enter = 0x7f040015;
    public static final int oppo_multiselect_right_exit = 0x7f040016;
    public static final int oppo_open_slide_enter = 0x7f040017;
    public static final int oppo_open_slide_exit = 0x7f040018;
    public static final int oppo_push_down_exit = 0x7f040019;
    public static final int oppo_push_down_exit_activitydialog = 0x7f04001a;
    public static final int oppo_push_up_enter = 0x7f04001b;
    public static final int oppo_push_up_enter_activitydialog = 0x7f04001c;
    public static final int oppo_shrink_fade_out_from_bottom = 0x7f04001d;
    public static final int oppo_zoom_fade_enter = 0x7f04001e;
    public static final int oppo_zoom_fade_exit = 0x7f04001f;
    public static final int support_abc_grow_fade_in_from_bottom = 0x7f040020;
    public static final int support_abc_popup_enter = 0x7f040021;
    public static final int support_abc_popup_exit = 0x7f040022;
    public static final int support_abc_shrink_fade_out_from_bottom = 0x7f040023;
}
