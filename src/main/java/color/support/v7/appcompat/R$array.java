/*
 * Holds int constants for array entries, all with upper half 0x7f08. The low halves don't follow
 * name order: color_lunar_mounth (0x08) comes before color_solor_mounth (0x01).
 */
package color.support.v7.appcompat;

public final class R$array {
    public static final int color_lunar_mounth = 0x7f080008;
    public static final int color_solor_mounth = 0x7f080001;
    public static final int color_week_day_long = 0x7f080002;
    public static final int color_week_day_short = 0x7f080003;
    public static final int normal_touchsearch_keys = 0x7f080009;
    public static final int oppo_time_picker_ampm = 0x7f080005;
    public static final int special_touchsearch_keys = 0x7f08000a;
    public static final int union_touchsearch_keys = 0x7f08000b;
}
