/*
 * Lists ids of integer resources, all under type byte 0x0b, whose entries cover 0x0002 to 0x000e
 * with no gap. Each field is only a key: the configured number comes from a runtime lookup such as
 * Resources.getInteger. So oppo_preference_title_max_lines holds 0x7f0b0008, not a line count.
 */
package color.support.v7.appcompat;

public final class R$integer
{

    public static final int oppo_actionbar_duration = 0x7f0b0003;
    public static final int oppo_multiselect_delay = 0x7f0b0004;
    public static final int color_multichoice_duration = 0x7f0b0002;
    public static final int oppo_multiselect_duration_remove = 0x7f0b0005;
    public static final int oppo_optionmenubar_duration = 0x7f0b0006;
    public static final int support_abc_config_activityDefaultDur = 0x7f0b000a;
    public static final int support_abc_config_activityShortDur = 0x7f0b000b;
    public static final int support_abc_max_action_buttons = 0x7f0b000c;
    public static final int support_cancel_button_image_alpha = 0x7f0b000d;
    public static final int support_status_bar_notification_info_maxnum = 0x7f0b000e;
  
    public static final int oppo_preference_summary_max_lines = 0x7f0b0007;

    public static final int oppo_preference_title_max_lines = 0x7f0b0008;
  
    public static final int oppo_touchsearch_popupwin_default_top_mincoordinate = 0x7f0b0009;
  
    public R$integer()
    {
    }
}
