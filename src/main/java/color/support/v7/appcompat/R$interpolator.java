/*
 * Names fourteen interpolator resources, all under type byte 0x05, with entries 0x0000 to 0x000d
 * in declaration order. Each int identifies an interpolator definition that is loaded at runtime,
 * for example through AnimationUtils.loadInterpolator; it is not an interpolator object itself.
 */
package color.support.v7.appcompat;

public final class R$interpolator
{

    public static final int android_decelerate_quint = 0x7f050000;
    public static final int oppo_decelerate_cubic = 0x7f050001;
    public static final int oppo_overshoot_interpolator = 0x7f050002;
    public static final int oppo_path_dialog_enter_interpolator = 0x7f050003;
    public static final int oppo_push_up_interpolator = 0x7f050004;
    public static final int oppo_slide_interpolator = 0x7f050005;
    /**
     * The six color_multichoice_ ids pair up as fade, left and right, each with an in and an out.
     */
    public static final int color_multichoice_interpolator_fade_in = 0x7f050006;
    public static final int color_multichoice_interpolator_fade_out = 0x7f050007;
    public static final int color_multichoice_interpolator_left_in = 0x7f050008;
    public static final int color_multichoice_interpolator_left_out = 0x7f050009;
    public static final int color_multichoice_interpolator_right_in = 0x7f05000a;
    public static final int color_multichoice_interpolator_right_out = 0x7f05000b;
    public static final int oppo_multiselect_interpolator_bottom_in = 0x7f05000c;
    public static final int oppo_multiselect_interpolator_bottom_out = 0x7f05000d;
    
    public R$interpolator()
    {
    }
}
