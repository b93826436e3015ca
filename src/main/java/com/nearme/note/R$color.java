/*
 * Maps 289 color names to distinct int identifiers, held as compile-time constants that javac
 * copies into every class reading them, so a caller compiled against an older value keeps it until
 * rebuilt. The values span 2131623936 to 2131624224 with no gaps and no repeats. None of them
 * falls inside the ranges of the animation, array and boolean constant classes, whose largest
 * value, 2131492873, is below this class's smallest. Fields come in two alphabetical runs, the
 * second starting with color_actionbar_back_title_text_color. Values rise with declaration order
 * except for three names that hold the three lowest numbers. Nothing here is mutable and there are
 * no methods, so no call order applies.
 */
package com.nearme.note;

/**
 * Every member is a constant expression and can therefore serve as a case label in a switch over
 * an int; for example, case R$color.C01: matches only 2131623939.
 */
public final class R$color {
    /**
     * C01 through C28 hold consecutive values 2131623939 to 2131623966, one apart in name order,
     * so C05 is 2131623943. They begin three above the class minimum because three later fields
     * take the lower values.
     */
    public static final int C01 = 2131623939;
    public static final int C02 = 2131623940;
    public static final int C03 = 2131623941;
    public static final int C04 = 2131623942;
    public static final int C05 = 2131623943;
    public static final int C06 = 2131623944;
    public static final int C07 = 2131623945;
    public static final int C08 = 2131623946;
    public static final int C09 = 2131623947;
    public static final int C10 = 2131623948;
    public static final int C11 = 2131623949;
    public static final int C12 = 2131623950;
    public static final int C13 = 2131623951;
    public static final int C14 = 2131623952;
    public static final int C15 = 2131623953;
    public static final int C16 = 2131623954;
    public static final int C17 = 2131623955;
    public static final int C18 = 2131623956;
    public static final int C19 = 2131623957;
    public static final int C20 = 2131623958;
    public static final int C21 = 2131623959;
    public static final int C22 = 2131623960;
    public static final int C23 = 2131623961;
    public static final int C24 = 2131623962;
    public static final int C25 = 2131623963;
    public static final int C26 = 2131623964;
    public static final int C27 = 2131623965;
    public static final int C28 = 2131623966;
    /**
     * The alphabetical run resumes here at 2131623967, right after C28, and from this field to
     * color_status_bar_color each step adds exactly one.
     */
    public static final int banner_top_bar_end_color = 2131623967;
    public static final int banner_top_bar_opposite_color = 2131623968;
    public static final int colorTintControlDisabled = 2131623969;
    public static final int colorTintControlNormal = 2131623970;
    public static final int colorTintControlPressed = 2131623971;
    /**
     * Names ending in _normal, _pressed or _disabled are separate constants from the suffix-free
     * name in the second run, such as color_actionbar_back_title_text_color at 2131624177, so
     * reading one never yields another's value.
     */
    public static final int color_actionbar_back_title_text_color_normal = 2131623972;
    public static final int color_actionbar_back_title_text_color_pressed = 2131623973;
    public static final int color_actionbar_bottom_tool_tab_button_text_color_disabled = 2131623974;
    public static final int color_actionbar_bottom_tool_tab_button_text_color_normal = 2131623975;
    public static final int color_actionbar_bottom_tool_tab_button_text_color_pressed = 2131623976;
    public static final int color_actionbar_bottom_tool_tab_color_disabled = 2131623977;
    public static final int color_actionbar_bottom_tool_tab_color_normal = 2131623978;
    public static final int color_actionbar_bottom_tool_tab_color_pressed = 2131623979;
    public static final int color_actionbar_hint_text_color = 2131623980;
    public static final int color_alert_dialog_content_text_color = 2131623981;
    /**
     * Each colorful button color has disabled, normal and pressed variants numbered in that order,
     * here 2131623982, 2131623983 and 2131623984, matching their alphabetical order rather than
     * anything about the states.
     */
    public static final int color_btn_colorful_blue_text_disabled_color = 2131623982;
    public static final int color_btn_colorful_blue_text_normal_color = 2131623983;
    public static final int color_btn_colorful_blue_text_pressed_color = 2131623984;
    public static final int color_btn_colorful_green_text_disabled_color = 2131623985;
    public static final int color_btn_colorful_green_text_normal_color = 2131623986;
    public static final int color_btn_colorful_green_text_pressed_color = 2131623987;
    public static final int color_btn_colorful_red_text_disabled_color = 2131623988;
    public static final int color_btn_colorful_red_text_normal_color = 2131623989;
    public static final int color_btn_colorful_red_text_pressed_color = 2131623990;
    public static final int color_btn_default_text_disabled_color = 2131623991;
    public static final int color_btn_default_text_normal_color = 2131623992;
    public static final int color_btn_default_text_pressed_color = 2131623993;
    public static final int color_btn_stress_text_disabled_color = 2131623994;
    public static final int color_btn_stress_text_normal_color = 2131623995;
    public static final int color_btn_stress_text_pressed_color = 2131623996;
    /**
     * These two names differ only by the _inlist suffix and hold adjacent values 2131623997 and
     * 2131623998, so using one in place of the other still compiles and only shows at run time.
     */
    public static final int color_circle_loading_paintcolor = 2131623997;
    public static final int color_circle_loading_paintcolor_inlist = 2131623998;
    public static final int color_clickable_text_color_disabled = 2131623999;
    public static final int color_clickable_text_color_normal = 2131624000;
    public static final int color_clickable_text_color_pressed = 2131624001;
    public static final int color_cloud_service_text_color = 2131624002;
    public static final int color_delete_alert_dialog_button_focused_color = 2131624003;
    public static final int color_delete_alert_dialog_button_normal_color = 2131624004;
    public static final int color_delete_alert_dialog_button_warning_color = 2131624005;
    public static final int color_delete_alert_dialog_text_color = 2131624006;
    /**
     * Both color_dialog_button_ and oppo_dialog_button_ families exist with the same endings but
     * different values: 2131624007 here against 2131624068 for
     * oppo_dialog_button_text_color_disable.
     */
    public static final int color_dialog_button_text_color_disable = 2131624007;
    public static final int color_dialog_button_text_color_normal = 2131624008;
    public static final int color_dialog_button_text_color_press = 2131624009;
    public static final int color_dialog_button_text_fouse_color_normal = 2131624010;
    public static final int color_edittext_color_hint = 2131624011;
    /**
     * Three similar names hold three different values: this one 2131624012,
     * oppo_edittext_default_highlighted 2131623936 and color_edittext_default_highlighted_color
     * 2131624192.
     */
    public static final int color_edittext_default_highlighted = 2131624012;
    public static final int color_empty_text_color = 2131624013;
    public static final int color_hint_red_dot_bg_color = 2131624014;
    public static final int color_hint_red_dot_text_color = 2131624015;
    public static final int color_list_overscroll_background_color = 2131624016;
    public static final int color_list_warning_color_disabled = 2131624017;
    public static final int color_list_warning_color_normal = 2131624018;
    public static final int color_list_warning_color_pressed = 2131624019;
    public static final int color_no_content_text_color = 2131624020;
    public static final int color_no_network_btn_text_color = 2131624021;
    /**
     * The disabled, normal and pressed preference focus colors take 2131624022, 2131624023 and
     * 2131624024 in declaration order.
     */
    public static final int color_preference_focus_textcolor_disabled = 2131624022;
    public static final int color_preference_focus_textcolor_normal = 2131624023;
    public static final int color_preference_focus_textcolor_pressed = 2131624024;
    public static final int color_progress_dialog_content_text_color = 2131624025;
    public static final int color_roundimageview_outcircle_color = 2131624026;
    public static final int color_sau_dialog_appinfo_color = 2131624027;
    public static final int color_sau_dialog_description_color = 2131624028;
    public static final int color_search_src_text_hint_color_disabled = 2131624029;
    public static final int color_search_src_text_hint_color_normal = 2131624030;
    public static final int color_search_view_bg = 2131624031;
    public static final int color_searchview_change_anim_bg_color = 2131624032;
    public static final int color_searchview_text_color_normal = 2131624033;
    public static final int color_security_alertdialog_checkbox_color = 2131624034;
    public static final int color_security_alertdialog_message_color = 2131624035;
    /**
     * The six slideview colors take consecutive values 2131624036 through 2131624041.
     */
    public static final int color_slideview_backcolor = 2131624036;
    public static final int color_slideview_copy_background = 2131624037;
    public static final int color_slideview_delete_background = 2131624038;
    public static final int color_slideview_delete_divider_color = 2131624039;
    public static final int color_slideview_rename_background = 2131624040;
    public static final int color_slideview_textcolor = 2131624041;
    public static final int color_spiner_background_color = 2131624042;
    /**
     * Last field of the stretch in which every value is one more than the previous one; the next
     * two fields break that pattern.
     */
    public static final int color_status_bar_color = 2131624043;
    /**
     * This field and the next hold 2131623937 and 2131623938, the second and third lowest in the
     * class, even though they sit mid-file, so a field's position does not reflect its numeric
     * order.
     */
    public static final int color_subtitleview_tail_text_color = 2131623937;
    public static final int color_subtitleview_text_color = 2131623938;
    /**
     * Counting resumes at 2131624044, one above color_status_bar_color, skipping over the two
     * preceding fields.
     */
    public static final int color_support_menu_textcolor_normal = 2131624044;
    public static final int color_support_menu_textcolor_select = 2131624045;
    public static final int color_text_cursor_color = 2131624046;
    public static final int color_upload_or_download_paintcolor = 2131624047;
    public static final int common_background_color = 2131624048;
    public static final int foreground_background_color = 2131624049;
    public static final int link_text_color = 2131624050;
    public static final int note_background_color = 2131624051;
    public static final int note_text_color = 2131624052;
    /**
     * Starts the oppo_ stretch of the first run at 2131624053. It comes first there, consistent
     * with upper-case S sorting before lower-case letters in character order.
     */
    public static final int oppo_SpinnerItem_text_color = 2131624053;
    public static final int oppo_action_bar_menu_text_color_disabled = 2131624054;
    public static final int oppo_action_bar_menu_text_color_normal = 2131624055;
    public static final int oppo_action_bar_menu_text_color_pressed = 2131624056;
    public static final int oppo_action_bar_subtitle_text_color = 2131624057;
    public static final int oppo_action_bar_title_text_color = 2131624058;
    public static final int oppo_actionbar_bottom_tab_text_color_normal = 2131624059;
    public static final int oppo_actionbar_bottom_tab_text_color_pressed = 2131624060;
    public static final int oppo_actionbar_tab_text_color_selected = 2131624061;
    public static final int oppo_actionbar_tab_text_color_unselected = 2131624062;
    public static final int oppo_alert_dialog_content_text_color = 2131624063;
    public static final int oppo_alert_dialog_title_text_color = 2131624064;
    public static final int oppo_autocomplete_text_color = 2131624065;
    public static final int oppo_compoundbutton_textcolor_disable = 2131624066;
    public static final int oppo_compoundbutton_textcolor_nomal = 2131624067;
    public static final int oppo_dialog_button_text_color_disable = 2131624068;
    public static final int oppo_dialog_button_text_color_normal = 2131624069;
    public static final int oppo_dialog_button_text_color_pressed = 2131624070;
    public static final int oppo_dialog_content_text_color_large = 2131624071;
    public static final int oppo_dialog_content_text_color_small = 2131624072;
    public static final int oppo_dialog_title_text_color = 2131624073;
    public static final int oppo_edit_text_color_black = 2131624074;
    public static final int oppo_edit_text_color_normal = 2131624075;
    /**
     * Holds 2131623936, the smallest value in the class, while sitting between fields holding
     * 2131624075 and 2131624076; the numbering on either side skips it.
     */
    public static final int oppo_edittext_default_highlighted = 2131623936;
    /**
     * Picks up at 2131624076, one above the field that precedes oppo_edittext_default_highlighted.
     */
    public static final int oppo_list_large_text_color_normal = 2131624076;
    public static final int oppo_list_large_text_color_selected = 2131624077;
    public static final int oppo_list_seletor_color_pressed = 2131624078;
    public static final int oppo_list_separator_text_color = 2131624079;
    public static final int oppo_list_small_text_color_normal = 2131624080;
    public static final int oppo_list_small_text_color_selected = 2131624081;
    public static final int oppo_list_text_color_disabled = 2131624082;
    public static final int oppo_numberpicker_text_color = 2131624083;
    public static final int oppo_numberpicker_text_color_little = 2131624084;
    public static final int oppo_pager_title_highligth_text_color = 2131624085;
    public static final int oppo_pager_title_text_color = 2131624086;
    public static final int oppo_preference_category_text_color = 2131624087;
    public static final int oppo_primary_text_disable_only = 2131624088;
    public static final int oppo_progress_dialog_content_text_color = 2131624089;
    public static final int oppo_searchview_text_color_normal = 2131624090;
    public static final int oppo_searchview_text_hint_color_disable = 2131624091;
    public static final int oppo_searchview_text_hint_color_normal = 2131624092;
    public static final int oppo_subtitle_text_color_inverse = 2131624093;
    public static final int oppo_tab_indicator_textcolor_normal = 2131624094;
    public static final int oppo_tab_indicator_textcolor_select = 2131624095;
    /**
     * This name and the next differ only by a final d and hold 2131624096 and 2131624097, so to
     * the code they are two separate colors.
     */
    public static final int oppo_text_color_disable = 2131624096;
    public static final int oppo_text_color_disabled = 2131624097;
    public static final int oppo_textview_content_text_color = 2131624098;
    public static final int oppo_textview_default_disable = 2131624099;
    public static final int oppo_textview_default_normal = 2131624100;
    public static final int oppo_textview_default_selected = 2131624101;
    public static final int oppo_textview_title_text_color = 2131624102;
    public static final int oppo_timepicker_text_color = 2131624103;
    public static final int oppo_title_button_text_color = 2131624104;
    public static final int oppo_title_text_color_inverse = 2131624105;
    public static final int oppo_title_text_color_large = 2131624106;
    public static final int oppo_title_text_color_small = 2131624107;
    public static final int oppo_touchsearch_popupwin_main_textcolor = 2131624108;
    public static final int oppo_touchsearchview_text_disabled_color = 2131624109;
    public static final int oppo_touchsearchview_text_normal_color = 2131624110;
    public static final int oppo_touchsearchview_text_pressed_color = 2131624111;
    public static final int oppo_transparence = 2131624112;
    public static final int oppo_window_background_color = 2131624113;
    /**
     * The resolve_dialog_ family occupies six consecutive values, 2131624114 through 2131624119.
     */
    public static final int resolve_dialog_button_textcolor_normal = 2131624114;
    public static final int resolve_dialog_button_textcolor_select = 2131624115;
    public static final int resolve_dialog_dot_focus = 2131624116;
    public static final int resolve_dialog_dot_no_focus = 2131624117;
    public static final int resolve_dialog_item_textcolor = 2131624118;
    public static final int resolve_dialog_select = 2131624119;
    public static final int share_background_color = 2131624120;
    public static final int share_handwriting_tuya_background = 2131624121;
    public static final int speech_spinner_item_color = 2131624122;
    /**
     * From here the support_ prefix covers 2131624123 through 2131624174, ending with the switch
     * thumb colors.
     */
    public static final int support_abc_input_method_navigation_guard = 2131624123;
    public static final int support_abc_search_url_text_normal = 2131624124;
    public static final int support_abc_search_url_text_pressed = 2131624125;
    public static final int support_abc_search_url_text_selected = 2131624126;
    /**
     * Dark and light variants of each support material color sit one apart, dark first by
     * alphabetical order, for example 2131624127 and 2131624128. No field or method links a pair,
     * so choosing one means naming that field directly.
     */
    public static final int support_accent_material_dark = 2131624127;
    public static final int support_accent_material_light = 2131624128;
    public static final int support_background_floating_material_dark = 2131624129;
    public static final int support_background_floating_material_light = 2131624130;
    public static final int support_background_material_dark = 2131624131;
    public static final int support_background_material_light = 2131624132;
    public static final int support_bright_foreground_disabled_material_dark = 2131624133;
    public static final int support_bright_foreground_disabled_material_light = 2131624134;
    public static final int support_bright_foreground_material_dark = 2131624135;
    public static final int support_bright_foreground_material_light = 2131624136;
    public static final int support_button_material_dark = 2131624137;
    public static final int support_button_material_light = 2131624138;
    public static final int support_circle_bg_light = 2131624139;
    public static final int support_circle_imageview_fill_shadow_color = 2131624140;
    public static final int support_circle_imageview_key_shadow_color = 2131624141;
    public static final int support_circle_imageview_shadow_color = 2131624142;
    public static final int support_drawerlayout_scrim_color = 2131624143;
    public static final int support_highlighted_text_material_dark = 2131624144;
    public static final int support_highlighted_text_material_light = 2131624145;
    public static final int support_hint_foreground_material_dark = 2131624146;
    public static final int support_hint_foreground_material_light = 2131624147;
    public static final int support_link_text_material_dark = 2131624148;
    public static final int support_link_text_material_light = 2131624149;
    public static final int support_material_deep_teal_200 = 2131624150;
    public static final int support_material_deep_teal_500 = 2131624151;
    public static final int support_primary_dark_material_dark = 2131624152;
    public static final int support_primary_dark_material_light = 2131624153;
    public static final int support_primary_material_dark = 2131624154;
    public static final int support_primary_material_light = 2131624155;
    public static final int support_primary_text_default_material_dark = 2131624156;
    public static final int support_primary_text_default_material_light = 2131624157;
    public static final int support_primary_text_disabled_material_dark = 2131624158;
    public static final int support_primary_text_disabled_material_light = 2131624159;
    public static final int support_ripple_material_dark = 2131624160;
    public static final int support_ripple_material_light = 2131624161;
    public static final int support_secondary_text_default_material_dark = 2131624162;
    public static final int support_secondary_text_default_material_light = 2131624163;
    public static final int support_secondary_text_disabled_material_dark = 2131624164;
    public static final int support_secondary_text_disabled_material_light = 2131624165;
    public static final int support_sliding_panel_deault_fade_color = 2131624166;
    /**
     * The four swipe progress bar colors hold 2131624167 to 2131624170 in suffix order, so color1
     * is the lowest and color4 the highest.
     */
    public static final int support_swipe_progressbar_color1 = 2131624167;
    public static final int support_swipe_progressbar_color2 = 2131624168;
    public static final int support_swipe_progressbar_color3 = 2131624169;
    public static final int support_swipe_progressbar_color4 = 2131624170;
    public static final int support_switch_thumb_disabled_material_dark = 2131624171;
    public static final int support_switch_thumb_disabled_material_light = 2131624172;
    public static final int support_switch_thumb_normal_material_dark = 2131624173;
    public static final int support_switch_thumb_normal_material_light = 2131624174;
    /**
     * The last two fields of the first run, which ends at 2131624176.
     */
    public static final int text_list_segment_line = 2131624175;
    public static final int textactivity_title_text_color = 2131624176;
    /**
     * The second alphabetical run starts here at 2131624177 and restarts from the letter c, so its
     * names interleave alphabetically with the first run's names while their values all lie above
     * them.
     */
    public static final int color_actionbar_back_title_text_color = 2131624177;
    public static final int color_actionbar_bottom_tool_tab_button_text_color = 2131624178;
    public static final int color_actionbar_bottom_tool_tab_color = 2131624179;
    public static final int color_btn_colorful_blue_text_color = 2131624180;
    public static final int color_btn_colorful_default_text_color = 2131624181;
    public static final int color_btn_colorful_green_text_color = 2131624182;
    public static final int color_btn_colorful_red_text_color = 2131624183;
    public static final int color_btn_colorful_white_text_color = 2131624184;
    public static final int color_btn_default_small_colorfull_text_color = 2131624185;
    public static final int color_btn_default_small_text_color = 2131624186;
    public static final int color_btn_default_text_color = 2131624187;
    public static final int color_btn_stress_text_color = 2131624188;
    public static final int color_clickable_text_color = 2131624189;
    public static final int color_dialog_button_text_color = 2131624190;
    /**
     * This is a different field from color_dialog_button_text_fouse_color_normal in the first run;
     * their values are 2131624191 and 2131624010.
     */
    public static final int color_dialog_button_text_color_fouse = 2131624191;
    public static final int color_edittext_default_highlighted_color = 2131624192;
    public static final int color_focus_text_color = 2131624193;
    public static final int color_install_fail_tint_selector = 2131624194;
    public static final int color_install_progress_tint_selector = 2131624195;
    public static final int color_list_warning_text_color = 2131624196;
    public static final int color_preference_jump_status_color = 2131624197;
    public static final int color_search_src_text_hint_color = 2131624198;
    public static final int color_search_view_text_color = 2131624199;
    /**
     * color_tint_list and color_tint_selector hold adjacent values, 2131624200 and 2131624201, and
     * are distinct constants.
     */
    public static final int color_tint_list = 2131624200;
    public static final int color_tint_selector = 2131624201;
    /**
     * The oppo_ names in this run continue from 2131624202 and do not mix with the oppo_ values of
     * the first run, which end at 2131624113.
     */
    public static final int oppo_actionbar_bottom_tab_text_color = 2131624202;
    public static final int oppo_actionbar_menu_text_color_selector = 2131624203;
    public static final int oppo_actionbar_tab_text_color = 2131624204;
    public static final int oppo_compoundbutton_text_color = 2131624205;
    public static final int oppo_dialog_button_text_color = 2131624206;
    public static final int oppo_edit_text_color = 2131624207;
    public static final int oppo_list_text_color_large = 2131624208;
    public static final int oppo_list_text_color_small = 2131624209;
    public static final int oppo_primary_text_dark = 2131624210;
    public static final int oppo_tab_indicator_holo_text = 2131624211;
    public static final int oppo_touchsearch_popupwin_sub_textcolor = 2131624212;
    public static final int oppo_touchsearchview_text_color = 2131624213;
    /**
     * The support_abc_ names here run from 2131624214 to 2131624222, apart from the support_abc_
     * names in the first run, which hold 2131624123 to 2131624126.
     */
    public static final int support_abc_background_cache_hint_selector_material_dark = 2131624214;
    public static final int support_abc_background_cache_hint_selector_material_light = 2131624215;
    public static final int support_abc_primary_text_disable_only_material_dark = 2131624216;
    public static final int support_abc_primary_text_disable_only_material_light = 2131624217;
    public static final int support_abc_primary_text_material_dark = 2131624218;
    public static final int support_abc_primary_text_material_light = 2131624219;
    public static final int support_abc_search_url_text = 2131624220;
    public static final int support_abc_secondary_text_material_dark = 2131624221;
    public static final int support_abc_secondary_text_material_light = 2131624222;
    /**
     * The last two fields close the class at 2131624224, its largest value. Every value is
     * positive and below Integer.MAX_VALUE, 2147483647, so each fits an int without wrapping.
     */
    public static final int support_switch_thumb_material_dark = 2131624223;
    public static final int support_switch_thumb_material_light = 2131624224;
}
