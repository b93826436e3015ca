/*
 * Names layout resources under type byte 0x03, written partly in hex and partly in decimal. Both
 * notations encode the same 0xPPTTEEEE layout, so 2130903040 equals 0x7f030000. The two groups
 * interleave into one entry range from 0x0001 to 0x006f, so a new constant must avoid the values
 * of both groups. Each int is handed to an inflater or a setContentView-style call, which turns it
 * into views at runtime.
 */
package color.support.v7.appcompat;

public final class R$layout
{

    /**
     * 0x7f030013 = 2130903040 + 19 = 2130903059, a decimal value that none of the decimal fields
     * below uses.
     */
    public static final int color_preference = 0x7f030013;
    public static final int oppo_preference_widget_checkbox = 0x7f030043;
    public static final int oppo_preference_widget_switch = 0x7f030044;
    /**
     * 0x7f030006 = 2130903046, which sits between color_action_bar_home (2130903045) and
     * color_alert_dialog (2130903047) from the decimal group.
     */
    public static final int color_activitydialog_listview_item = 0x7f030006;
    public static final int color_search_view_down_up_anim = 0x7f030026;
    public static final int support_abc_action_mode_bar = 0x7f03005a;
    public static final int support_abc_activity_chooser_view = 0x7f03005c;
    public static final int support_abc_alert_dialog_material = 0x7f03005e;
    public static final int support_abc_list_menu_item_layout = 0x7f030063;
  
    public static final int support_abc_select_dialog_material = 0x7f03006b;
    public static final int support_abc_simple_dropdown_hint = 0x7f03006c;
    public static final int support_select_dialog_item_material = 0x7f03006d;
    public static final int color_progress_dialog_spinner = 0x7f030021;
    public static final int color_progress_dialog_horizontal = 0x7f03001f;

    /**
     * The constructor sits between the two groups of fields. Member order in a Java class changes
     * no value here.
     */
    public R$layout()
    {
    }

  /**
   * 2130903041 - 2130903040 = 1, so this field is 0x7f030001, the lowest entry in the class.
   */
  public static final int banner_actionbar_frame = 2130903041;
  public static final int banner_content_base = 2130903042;
  public static final int banner_header_info_view = 2130903043;
  public static final int color_alert_dialog_loading = 2130903048;
  public static final int color_preference_listview_item = 2130903063;
  public static final int oppo_tab_indicator_holo = 2130903117;
  public static final int color_time_picker = 2130903087;
  public static final int oppo_time_picker = 2130903118;
  public static final int oppo_lunar_date_picker = 2130903101;
  public static final int oppo_date_picker = 2130903099;
  public static final int color_progress_dialog_rotating = 2130903072;
  public static final int oppo_number_picker = 2130903102;
  /**
   * 2130903103 is 0x7f03003f. R$id has a field of the same name equal to 0x7f0f0088; only the type
   * byte separates the two.
   */
  public static final int oppo_preference = 2130903103;
  public static final int oppo_preference_category_layout = 2130903104;
  public static final int color_input_preference = 2130903057;
  public static final int color_preference_widget_switchload = 2130903069;
  public static final int oppo_preference_child = 2130903105;
  public static final int oppo_select_dialog = 2130903111;
  public static final int oppo_select_dialog_multichoice = 2130903114;
  public static final int oppo_select_dialog_singlechoice = 2130903115;
  public static final int color_select_dialog_list_view = 2130903082;
  public static final int color_select_dialog_delete_item = 2130903081;
  public static final int color_select_dialog_delete_button = 2130903080;
  public static final int oppo_select_dialog_item = 2130903112;
  
  /**
   * These five are entries 0x55 to 0x59. Together with the hex support_abc_ fields above (0x5a,
   * 0x5c, 0x5e, 0x63, 0x6b to 0x6d), this run fills 0x55 to 0x6f with no gap.
   */
  public static final int support_abc_action_bar_home = 2130903125;
  public static final int support_abc_action_bar_title_item = 2130903126;
  public static final int support_abc_action_bar_up_container = 2130903127;
  public static final int support_abc_action_menu_item_layout = 2130903128;
  public static final int support_abc_action_menu_layout = 2130903129;
  public static final int support_abc_action_mode_close_item_material = 2130903131;
  public static final int support_abc_activity_chooser_view_list_item = 2130903133;
  public static final int support_abc_dialog_title_material = 2130903135;
  public static final int support_abc_expanded_menu_layout = 2130903136;
  public static final int support_abc_list_menu_item_checkbox = 2130903137;
  public static final int support_abc_list_menu_item_icon = 2130903138;
  public static final int support_abc_list_menu_item_radio = 2130903140;
  public static final int support_abc_popup_menu_item_layout = 2130903141;
  public static final int support_abc_screen_simple = 2130903143;
  public static final int support_abc_screen_simple_overlay_action_mode = 2130903144;
  public static final int support_abc_search_dropdown_item_icons_2line = 2130903145;
  public static final int support_abc_search_view = 2130903146;
  public static final int support_select_dialog_singlechoice_material = 2130903151;
  public static final int support_select_dialog_multichoice_material = 2130903150;
  
  public static final int oppo_flow_button = 2130903100;
  public static final int color_search_view_animation = 2130903077;
  public static final int color_support_delete_alert_dialog_three = 2130903085;
  public static final int color_support_delete_alert_dialog_two = 2130903086;
  public static final int color_support_delete_alert_dialog_one = 2130903084;
  public static final int color_preference_mark = 2130903064;
  public static final int color_pager_footer_preference = 2130903058;
   public static final int color_preference_focus = 2130903061;
   public static final int color_detail_preference_divider = 2130903051;
   public static final int color_detail_preference_divider_without_padding = 2130903052;
   public static final int color_detail_preference_divider_without_shadow = 2130903053;
   public static final int color_detail_preference = 2130903050;
   public static final int color_detail_preference_without_shadow = 2130903055;
   public static final int color_preference_category_height_wrap_content = 2130903060;
   public static final int color_preference_unclickable = 2130903066;
   public static final int oppo_preference_dialog_edittext = 2130903106;
   public static final int color_preference_widget_jump = 2130903067;
   public static final int color_preference_widget_mark = 2130903068;
   public static final int oppo_alert_dialog_update = 2130903097;
   public static final int color_alert_dialog = 2130903047;
   public static final int oppo_select_dialog_update = 2130903116;
   public static final int oppo_select_dialog_item_update = 2130903113;
   public static final int color_division_view = 2130903056;
   public static final int color_screen_action_bar_with_hint_text = 2130903075;
   public static final int color_screen_action_bar_with_subtitle = 2130903076;
   public static final int color_preference_mark_divider_default = 2130903065;
   public static final int color_bottom_bar_view = 2130903049;
   public static final int color_action_bar_home = 2130903045;
   public static final int color_security_alert_dialog = 2130903079;
   public static final int color_sau_alertdialog_layout = 2130903074;
   /**
    * 2130903062 is 0x7f030016, while the R$id field of the same name is 0x7f0f008b.
    */
   public static final int color_preference_listview= 2130903062;
   public static final int oppo_action_mode_close_item  = 2130903096;
   public static final int oppo_screen_content_include= 2130903110;
   public static final int support_abc_screen_content_include= 2130903142;
   public static final int oppo_bottom_action_menu_layout= 2130903098;
   public static final int oppo_screen_action_bar= 2130903109;
   public static final int color_progress_dialog_circle= 2130903070;
   public static final int color_subtitle_view= 2130903083;
   public static final int oppo_touchsearch_poppup_preview= 2130903119;
   public static final int oppo_touchsearch_popup_content_item= 2130903120;
}
