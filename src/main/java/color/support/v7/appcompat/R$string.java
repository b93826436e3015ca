/*
 * Holds a table of named int constants in one class with no methods or state, all sharing the
 * 0x7f09 upper bits and each value distinct. Each initializer is a compile-time constant, so Java
 * copies the value into every class that reads it, and changing a number here does not reach
 * already compiled callers until they are rebuilt.
 */
package color.support.v7.appcompat;

/**
 * Declared final so no subclass can add or shadow entries; with no declared constructor Java
 * supplies an implicit one, though every member is static and nothing needs an instance.
 */
public final class R$string {
	/**
	 * The first run of fields, through color_time_picker_today, takes consecutive values
	 * 0x7f090009 to 0x7f090025 in declaration order, 29 entries, so inserting one by hand means
	 * shifting every later value in the run or picking an unused number.
	 */
	public static final int color_allow_text = 0x7f090009;
	public static final int color_byteShort = 0x7f09000a;
	public static final int color_cloud_service_textview = 0x7f09000b;
	public static final int color_empty_page_textview = 0x7f09000c;
	public static final int color_gigabyteShort = 0x7f09000d;
	public static final int color_hour = 0x7f09000e;
	public static final int color_install_download_progress_textview = 0x7f09000f;
	public static final int color_kilobyteShort = 0x7f090010;
	public static final int color_megabyteShort = 0x7f090011;
	public static final int color_minute = 0x7f090012;
	public static final int color_no_network_btn_text = 0x7f090013;
	public static final int color_no_network_textview = 0x7f090014;
	public static final int color_reject_text = 0x7f090015;
	public static final int color_sau_dialog_description_head = 0x7f090016;
	public static final int color_sau_dialog_downloaded_prompt = 0x7f090017;
	public static final int color_sau_dialog_install_later = 0x7f090018;
	public static final int color_sau_dialog_install_now = 0x7f090019;
	public static final int color_sau_dialog_mobile_propmt = 0x7f09001a;
	public static final int color_sau_dialog_new_version = 0x7f09001b;
	public static final int color_sau_dialog_size = 0x7f09001c;
	public static final int color_sau_dialog_upgrade_exit = 0x7f09001d;
	public static final int color_sau_dialog_upgrade_later = 0x7f09001e;
	public static final int color_sau_dialog_upgrade_now = 0x7f09001f;
	public static final int color_sau_dialog_upgrade_running = 0x7f090020;
	public static final int color_sau_dialog_vername = 0x7f090021;
	public static final int color_search_view_text = 0x7f090022;
	public static final int color_security_alertdialog_checkbox_msg = 0x7f090023;
	public static final int color_slide_delete = 0x7f090024;
	public static final int color_time_picker_today = 0x7f090025;
	/**
	 * From here values jump with gaps; for example, nothing in this table is assigned 0x7f090027
	 * through 0x7f090032.
	 */
	public static final int days_ago = 0x7f090026;
	public static final int hours_ago = 0x7f090033;
	public static final int just_now = 0x7f090038;
	public static final int minutes_ago = 0x7f09003b;
	public static final int months_ago = 0x7f09003c;
	public static final int oppo_loading_dialog_text_view = 0x7f090052;
	public static final int oppo_whichApplication = 0x7f090053;
	public static final int years_ago = 0x7f09009f;
	/**
	 * Declaration order does not follow value order: this field is 0x7f09006e, below the
	 * 0x7f09009f of years_ago just above, and the lowest value, 0x7f090008, sits later at
	 * color_actionbar_back_title_default_text, so a search by value must scan the whole table.
	 */
	public static final int support_abc_action_bar_home_description = 0x7f09006e;
	public static final int support_abc_action_bar_home_description_format = 0x7f0900c0;
	public static final int support_abc_action_bar_home_subtitle_description_format = 0x7f0900c1;
	public static final int support_abc_action_bar_up_description = 0x7f09006f;
	public static final int support_abc_action_menu_overflow_description = 0x7f090070;
	public static final int support_abc_action_mode_done = 0x7f090071;
	public static final int support_abc_activity_chooser_view_see_all = 0x7f090072;
	public static final int support_abc_activitychooserview_choose_application = 0x7f090073;
	public static final int support_abc_searchview_description_clear = 0x7f090074;
	public static final int support_abc_searchview_description_search = 0x7f090075;
	public static final int support_abc_searchview_description_submit = 0x7f090076;
	public static final int support_abc_searchview_description_voice = 0x7f090077;
	public static final int support_abc_shareactionprovider_share_with = 0x7f090078;
	public static final int support_abc_shareactionprovider_share_with_application = 0x7f090079;
	public static final int support_abc_toolbar_collapse_description = 0x7f0900a6;
	public static final int color_time_picker_day = 0x7f0900ac;
	public static final int color_year = 0x7f0900ad;
	public static final int color_day = 0x7f0900aa;
	public static final int color_month = 0x7f0900ab;
	public static final int oppo_picker_day = 0x7f0900a7;
	public static final int oppo_picker_year = 0x7f0900a8;
	public static final int oppo_lunar_leap_string = 0x7f0900b2;
	public static final int color_actionbar_back_title_default_text = 0x7f090008;
	public static final int oppo_id = 0x7f0900b1;
	public static final int color_internet_label_apostrophe = 0x7f0900b5;
	/**
	 * Names such as mdw, md, ymd and ymdw stay exactly as written; source references bind to the
	 * field name, so renaming one breaks them even though the value is unchanged.
	 */
	public static final int mdw = 0x7f0900ba;
	public static final int support_abc_search_hint = 0x7f0900a5;
	public static final int color_loading_view_access_string = 0x7f0900a0;
	public static final int color_split_menu_view_update_string1 = 0x7f0900a1;
	public static final int color_split_menu_view_update_string2 = 0x7f0900a2;
	public static final int more_time_download = 0x7f0900a3;
	public static final int most_time_download = 0x7f0900a4;
	public static final int md = 0x7f0900b9;
	public static final int oppo_lunar_leap_11 = 0x7f0900bb;
	public static final int oppo_lunar_leap_12 = 0x7f0900bc;
	public static final int oppo_touchsearch_dot = 0x7f0900bd;
	public static final int ymd = 0x7f0900c2;
	/**
	 * 0x7f0900c3 is the highest value here; a new entry must not reuse any existing number, since
	 * code comparing by value could not tell two such names apart.
	 */
	public static final int ymdw = 0x7f0900c3;
}
