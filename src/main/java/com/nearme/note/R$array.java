/*
 * Names twelve int identifiers for arrays as compile-time constants, which javac inlines into
 * every class that reads them.
 */
package com.nearme.note;

public final class R$array {
    public static final int array_speech_language = 2131230720;
    /**
     * The twelve values cover 2131230720 to 2131230731 once each but not in declaration order:
     * this field holds 2131230728 while the next holds 2131230721.
     */
    public static final int color_lunar_mounth = 2131230728;
    public static final int color_solor_mounth = 2131230721;
    public static final int color_week_day_long = 2131230722;
    public static final int color_week_day_short = 2131230723;
    public static final int email_dialog_items = 2131230724;
    public static final int normal_touchsearch_keys = 2131230729;
    public static final int oppo_time_picker_ampm = 2131230725;
    public static final int special_touchsearch_keys = 2131230730;
    public static final int union_touchsearch_keys = 2131230731;
    public static final int usemainnumexist_dialog_items = 2131230726;
    public static final int web_dialog_items = 2131230727;
}
