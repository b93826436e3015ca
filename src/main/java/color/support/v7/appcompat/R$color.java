/*
 * Holds integer identifiers for colour entries as compile-time constants, so code elsewhere refers
 * to each entry by field name instead of by number. Every value shares the upper half 0x7f0e,
 * which keeps it apart from the sibling holders' 0x7f04, 0x7f08 and 0x7f0c values. The lower 16
 * bits pick the entry and run from 0x0000 up to 0x0120. Fields are listed in ASCII order of their
 * names, so uppercase letters come before underscores and underscores before lowercase letters.
 * Values do not follow that listing order. There is no state and no call order to respect: the
 * class only supplies numbers.
 */
package color.support.v7.appcompat;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a default one,
 * but every field is static, so no instance is needed to read any value.
 */
public final class R$color {
    /**
     * C01 through C28 take consecutive values: each CNN equals 0x7f0e0002 plus NN. So C01 is
     * 0x7f0e0003, C10 is 0x7f0e000c (2 + 10 = 12) and C28 is 0x7f0e001e. The arithmetic only holds
     * for this run, so read each field by name rather than deriving one from another's number.
     */
    public static final int C01 = 0x7f0e0003;
    public static final int C02 = 0x7f0e0004;
    public static final int C03 = 0x7f0e0005;
    public static final int C04 = 0x7f0e0006;
    public static final int C05 = 0x7f0e0007;
    public static final int C06 = 0x7f0e0008;
    public static final int C07 = 0x7f0e0009;
    public static final int C08 = 0x7f0e000a;
    public static final int C09 = 0x7f0e000b;
    public static final int C10 = 0x7f0e000c;
    public static final int C11 = 0x7f0e000d;
    public static final int C12 = 0x7f0e000e;
    public static final int C13 = 0x7f0e000f;
    public static final int C14 = 0x7f0e0010;
    public static final int C15 = 0x7f0e0011;
    public static final int C16 = 0x7f0e0012;
    public static final int C17 = 0x7f0e0013;
    public static final int C18 = 0x7f0e0014;
    public static final int C19 = 0x7f0e0015;
    public static final int C20 = 0x7f0e0016;
    public static final int C21 = 0x7f0e0017;
    public static final int C22 = 0x7f0e0018;
    public static final int C23 = 0x7f0e0019;
    public static final int C24 = 0x7f0e001a;
    public static final int C25 = 0x7f0e001b;
    public static final int C26 = 0x7f0e001c;
    public static final int C27 = 0x7f0e001d;
    public static final int C28 = 0x7f0e001e;
    /**
     * Each field is a static final int with a constant initializer, so the compiler copies the
     * number into every class that reads it. Editing a value here changes nothing in an
     * already-built caller until that caller is recompiled. Two fields sharing one value would
     * also clash as case labels in the same switch.
     */
    public static final int banner_top_bar_end_color = 0x7f0e001f;
    public static final int banner_top_bar_opposite_color = 0x7f0e0020;
    /**
     * These camelCase names sort ahead of the color_ names because 'T' (84) is below '_' (95) in
     * ASCII. Their values 0x21, 0x22 and 0x23 directly follow banner_top_bar_opposite_color at
     * 0x20.
     */
    public static final int colorTintControlDisabled = 0x7f0e0021;
    public static final int colorTintControlNormal = 0x7f0e0022;
    public static final int colorTintControlPressed = 0x7f0e0023;
    /**
     * Values fall into two blocks. This base name sits in the upper block, which starts at
     * 0x7f0e00f1. Its _normal and _pressed siblings just below take 0x24 and 0x25 in the lower
     * block, so neighbours in the list are not neighbours in value.
     */
    public static final int color_actionbar_back_title_text_color = 0x7f0e00f1;
    public static final int color_actionbar_back_title_text_color_normal = 0x7f0e0024;
    public static final int color_actionbar_back_title_text_color_pressed = 0x7f0e0025;
    /**
     * The upper block fills in the same order the names appear: the back-title base name is 0xf1,
     * this one is 0xf2 and the tool-tab colour base is 0xf3. The suffixed siblings of each family
     * take consecutive lower values in suffix order: disabled, normal, pressed (0x26, 0x27, 0x28
     * and 0x29, 0x2a, 0x2b).
     */
    public static final int color_actionbar_bottom_tool_tab_button_text_color = 0x7f0e00f2;
    public static final int color_actionbar_bottom_tool_tab_button_text_color_disabled = 0x7f0e0026;
    public static final int color_actionbar_bottom_tool_tab_button_text_color_normal = 0x7f0e0027;
    public static final int color_actionbar_bottom_tool_tab_button_text_color_pressed = 0x7f0e0028;
    public static final int color_actionbar_bottom_tool_tab_color = 0x7f0e00f3;
    public static final int color_actionbar_bottom_tool_tab_color_disabled = 0x7f0e0029;
    public static final int color_actionbar_bottom_tool_tab_color_normal = 0x7f0e002a;
    public static final int color_actionbar_bottom_tool_tab_color_pressed = 0x7f0e002b;
    /**
     * This field and the next have no suffixed siblings, yet both sit in the lower block (0x2c,
     * 0x2d). Lacking siblings does not by itself place a name in the upper block, so block
     * membership cannot be inferred from the name.
     */
    public static final int color_actionbar_hint_text_color = 0x7f0e002c;
    public static final int color_alert_dialog_content_text_color = 0x7f0e002d;
    /**
     * Blue, green and red each pair an upper-block base (0xf4, 0xf6, 0xf7) with three lower-block
     * siblings. The default and white names (0xf5, 0xf8) stand alone here, with no disabled,
     * normal or pressed variants in this class.
     */
    public static final int color_btn_colorful_blue_text_color = 0x7f0e00f4;
    public static final int color_btn_colorful_blue_text_disabled_color = 0x7f0e002e;
    public static final int color_btn_colorful_blue_text_normal_color = 0x7f0e002f;
    public static final int color_btn_colorful_blue_text_pressed_color = 0x7f0e0030;
    public static final int color_btn_colorful_default_text_color = 0x7f0e00f5;
    public static final int color_btn_colorful_green_text_color = 0x7f0e00f6;
    public static final int color_btn_colorful_green_text_disabled_color = 0x7f0e0031;
    public static final int color_btn_colorful_green_text_normal_color = 0x7f0e0032;
    public static final int color_btn_colorful_green_text_pressed_color = 0x7f0e0033;
    public static final int color_btn_colorful_red_text_color = 0x7f0e00f7;
    public static final int color_btn_colorful_red_text_disabled_color = 0x7f0e0034;
    public static final int color_btn_colorful_red_text_normal_color = 0x7f0e0035;
    public static final int color_btn_colorful_red_text_pressed_color = 0x7f0e0036;
    public static final int color_btn_colorful_white_text_color = 0x7f0e00f8;
    public static final int color_btn_default_small_colorfull_text_color = 0x7f0e00f9;
    public static final int color_btn_default_small_text_color = 0x7f0e00fa;
    public static final int color_btn_default_text_color = 0x7f0e00fb;
    public static final int color_btn_default_text_disabled_color = 0x7f0e0037;
    public static final int color_btn_default_text_normal_color = 0x7f0e0038;
    public static final int color_btn_default_text_pressed_color = 0x7f0e0039;
    /**
     * Same layout as the button families above: base name at 0xfc, and the disabled, normal and
     * pressed variants at 0x3a, 0x3b and 0x3c.
     */
    public static final int color_btn_stress_text_color = 0x7f0e00fc;
    public static final int color_btn_stress_text_disabled_color = 0x7f0e003a;
    public static final int color_btn_stress_text_normal_color = 0x7f0e003b;
    public static final int color_btn_stress_text_pressed_color = 0x7f0e003c;
    /**
     * Adding _inlist to the name gives the next lower-block value, 0x3e after 0x3d. Name length
     * does not decide the block here.
     */
    public static final int color_circle_loading_paintcolor = 0x7f0e003d;
    public static final int color_circle_loading_paintcolor_inlist = 0x7f0e003e;
    public static final int color_clickable_text_color = 0x7f0e00fd;
    public static final int color_clickable_text_color_disabled = 0x7f0e003f;
    public static final int color_clickable_text_color_normal = 0x7f0e0040;
    public static final int color_clickable_text_color_pressed = 0x7f0e0041;
    public static final int color_cloud_service_text_color = 0x7f0e0042;
    public static final int color_delete_alert_dialog_button_focused_color = 0x7f0e0043;
    public static final int color_delete_alert_dialog_button_normal_color = 0x7f0e0044;
    public static final int color_delete_alert_dialog_button_warning_color = 0x7f0e0045;
    public static final int color_delete_alert_dialog_text_color = 0x7f0e0046;
    /**
     * The variant ending in _fouse still lands in the upper block (0xff), while
     * color_dialog_button_text_fouse_color_normal is 0x4a in the lower block. A suffix alone does
     * not tell you which block a field lives in; the spellings must be used exactly as written.
     */
    public static final int color_dialog_button_text_color = 0x7f0e00fe;
    public static final int color_dialog_button_text_color_disable = 0x7f0e0047;
    public static final int color_dialog_button_text_color_fouse = 0x7f0e00ff;
    public static final int color_dialog_button_text_color_normal = 0x7f0e0048;
    public static final int color_dialog_button_text_color_press = 0x7f0e0049;
    public static final int color_dialog_button_text_fouse_color_normal = 0x7f0e004a;
    /**
     * This name (0x4c, lower) and color_edittext_default_highlighted_color (0x100, upper) differ
     * only by a trailing _color. They carry unrelated numbers, so swapping one for the other
     * compiles but points at another entry.
     */
    public static final int color_edittext_color_hint = 0x7f0e004b;
    public static final int color_edittext_default_highlighted = 0x7f0e004c;
    public static final int color_edittext_default_highlighted_color = 0x7f0e0100;
    public static final int color_empty_text_color = 0x7f0e004d;
    public static final int color_focus_text_color = 0x7f0e0101;
    public static final int color_hint_red_dot_bg_color = 0x7f0e004e;
    public static final int color_hint_red_dot_text_color = 0x7f0e004f;
    /**
     * Both install tint names sit side by side in the upper block at 0x102 and 0x103, with no
     * suffixed siblings in this class.
     */
    public static final int color_install_fail_tint_selector = 0x7f0e0102;
    public static final int color_install_progress_tint_selector = 0x7f0e0103;
    public static final int color_list_overscroll_background_color = 0x7f0e0050;
    public static final int color_list_warning_color_disabled = 0x7f0e0051;
    public static final int color_list_warning_color_normal = 0x7f0e0052;
    public static final int color_list_warning_color_pressed = 0x7f0e0053;
    public static final int color_list_warning_text_color = 0x7f0e0104;
    public static final int color_no_content_text_color = 0x7f0e0054;
    public static final int color_no_network_btn_text_color = 0x7f0e0055;
    /**
     * The three focus-textcolor variants take 0x56, 0x57 and 0x58 with no unsuffixed base name in
     * this class. Meanwhile color_preference_jump_status_color is alone in the upper block at
     * 0x105, so families here are not always complete.
     */
    public static final int color_preference_focus_textcolor_disabled = 0x7f0e0056;
    public static final int color_preference_focus_textcolor_normal = 0x7f0e0057;
    public static final int color_preference_focus_textcolor_pressed = 0x7f0e0058;
    public static final int color_preference_jump_status_color = 0x7f0e0105;
    public static final int color_progress_dialog_content_text_color = 0x7f0e0059;
    public static final int color_roundimageview_outcircle_color = 0x7f0e005a;
    public static final int color_sau_dialog_appinfo_color = 0x7f0e005b;
    public static final int color_sau_dialog_description_color = 0x7f0e005c;
    public static final int color_search_src_text_hint_color = 0x7f0e0106;
    public static final int color_search_src_text_hint_color_disabled = 0x7f0e005d;
    public static final int color_search_src_text_hint_color_normal = 0x7f0e005e;
    public static final int color_search_view_bg = 0x7f0e005f;
    public static final int color_search_view_text_color = 0x7f0e0107;
    public static final int color_searchview_change_anim_bg_color = 0x7f0e0060;
    public static final int color_searchview_text_color_normal = 0x7f0e0061;
    public static final int color_security_alertdialog_checkbox_color = 0x7f0e0062;
    public static final int color_security_alertdialog_message_color = 0x7f0e0063;
    public static final int color_slideview_backcolor = 0x7f0e0064;
    public static final int color_slideview_copy_background = 0x7f0e0065;
    public static final int color_slideview_delete_background = 0x7f0e0066;
    public static final int color_slideview_delete_divider_color = 0x7f0e0067;
    public static final int color_slideview_rename_background = 0x7f0e0068;
    public static final int color_slideview_textcolor = 0x7f0e0069;
    public static final int color_spiner_background_color = 0x7f0e006a;
    public static final int color_status_bar_color = 0x7f0e006b;
    /**
     * The lower block otherwise climbs in name order, but these two break it. They hold 0x01 and
     * 0x02 between 0x6b before them and 0x6c after them, which is why C01 starts at 0x03 rather
     * than 0x01.
     */
    public static final int color_subtitleview_tail_text_color = 0x7f0e0001;
    public static final int color_subtitleview_text_color = 0x7f0e0002;
    public static final int color_support_menu_textcolor_normal = 0x7f0e006c;
    public static final int color_support_menu_textcolor_select = 0x7f0e006d;
    public static final int color_text_cursor_color = 0x7f0e006e;
    /**
     * Upper block again: 0x108 and 0x109, following 0x107 for color_search_view_text_color in name
     * order.
     */
    public static final int color_tint_list = 0x7f0e0108;
    public static final int color_tint_selector = 0x7f0e0109;
    public static final int color_upload_or_download_paintcolor = 0x7f0e006f;
    /**
     * Sorts first among the oppo_ names because 'S' (83) is below 'a' (97). Its value 0x75
     * continues the lower block after 0x6f on the line before.
     */
    public static final int oppo_SpinnerItem_text_color = 0x7f0e0075;
    public static final int oppo_action_bar_menu_text_color_disabled = 0x7f0e0076;
    public static final int oppo_action_bar_menu_text_color_normal = 0x7f0e0077;
    public static final int oppo_action_bar_menu_text_color_pressed = 0x7f0e0078;
    public static final int oppo_action_bar_subtitle_text_color = 0x7f0e0079;
    public static final int oppo_action_bar_title_text_color = 0x7f0e007a;
    /**
     * The oppo_ families follow the same split: this base is 0x10a, and its _normal and _pressed
     * variants are 0x7b and 0x7c.
     */
    public static final int oppo_actionbar_bottom_tab_text_color = 0x7f0e010a;
    public static final int oppo_actionbar_bottom_tab_text_color_normal = 0x7f0e007b;
    public static final int oppo_actionbar_bottom_tab_text_color_pressed = 0x7f0e007c;
    public static final int oppo_actionbar_menu_text_color_selector = 0x7f0e010b;
    public static final int oppo_actionbar_tab_text_color = 0x7f0e010c;
    public static final int oppo_actionbar_tab_text_color_selected = 0x7f0e007d;
    public static final int oppo_actionbar_tab_text_color_unselected = 0x7f0e007e;
    public static final int oppo_alert_dialog_content_text_color = 0x7f0e007f;
    public static final int oppo_alert_dialog_title_text_color = 0x7f0e0080;
    public static final int oppo_autocomplete_text_color = 0x7f0e0081;
    /**
     * Names are used as spelled, including _nomal. The two variants hold 0x82 and 0x83, and the
     * base name just above holds 0x10d.
     */
    public static final int oppo_compoundbutton_text_color = 0x7f0e010d;
    public static final int oppo_compoundbutton_textcolor_disable = 0x7f0e0082;
    public static final int oppo_compoundbutton_textcolor_nomal = 0x7f0e0083;
    public static final int oppo_dialog_button_text_color = 0x7f0e010e;
    public static final int oppo_dialog_button_text_color_disable = 0x7f0e0084;
    public static final int oppo_dialog_button_text_color_normal = 0x7f0e0085;
    public static final int oppo_dialog_button_text_color_pressed = 0x7f0e0086;
    public static final int oppo_dialog_content_text_color_large = 0x7f0e0087;
    public static final int oppo_dialog_content_text_color_small = 0x7f0e0088;
    public static final int oppo_dialog_title_text_color = 0x7f0e0089;
    public static final int oppo_edit_text_color = 0x7f0e010f;
    public static final int oppo_edit_text_color_black = 0x7f0e008a;
    public static final int oppo_edit_text_color_normal = 0x7f0e008b;
    /**
     * Holds 0x7f0e0000, the lowest value in the class, even though it sits well into the list. The
     * similar color_edittext_default_highlighted is 0x4c, so the two names must not be treated as
     * interchangeable.
     */
    public static final int oppo_edittext_default_highlighted = 0x7f0e0000;
    public static final int oppo_list_large_text_color_normal = 0x7f0e008c;
    public static final int oppo_list_large_text_color_selected = 0x7f0e008d;
    public static final int oppo_list_seletor_color_pressed = 0x7f0e008e;
    public static final int oppo_list_separator_text_color = 0x7f0e008f;
    public static final int oppo_list_small_text_color_normal = 0x7f0e0090;
    public static final int oppo_list_small_text_color_selected = 0x7f0e0091;
    public static final int oppo_list_text_color_disabled = 0x7f0e0092;
    public static final int oppo_list_text_color_large = 0x7f0e0110;
    public static final int oppo_list_text_color_small = 0x7f0e0111;
    public static final int oppo_numberpicker_text_color = 0x7f0e0093;
    public static final int oppo_numberpicker_text_color_little = 0x7f0e0094;
    public static final int oppo_pager_title_highligth_text_color = 0x7f0e0095;
    public static final int oppo_pager_title_text_color = 0x7f0e0096;
    public static final int oppo_preference_category_text_color = 0x7f0e0097;
    /**
     * Similar prefixes do not share a block: oppo_primary_text_dark is 0x112 (upper) and
     * oppo_primary_text_disable_only is 0x98 (lower).
     */
    public static final int oppo_primary_text_dark = 0x7f0e0112;
    public static final int oppo_primary_text_disable_only = 0x7f0e0098;
    public static final int oppo_progress_dialog_content_text_color = 0x7f0e0099;
    public static final int oppo_searchview_text_color_normal = 0x7f0e009a;
    public static final int oppo_searchview_text_hint_color_disable = 0x7f0e009b;
    public static final int oppo_searchview_text_hint_color_normal = 0x7f0e009c;
    public static final int oppo_subtitle_text_color_inverse = 0x7f0e009d;
    public static final int oppo_tab_indicator_holo_text = 0x7f0e0113;
    public static final int oppo_tab_indicator_textcolor_normal = 0x7f0e009e;
    public static final int oppo_tab_indicator_textcolor_select = 0x7f0e009f;
    /**
     * oppo_text_color_disable (0xa0) and oppo_text_color_disabled (0xa1) differ by one letter yet
     * are separate fields with separate values. Picking the wrong one still compiles.
     */
    public static final int oppo_text_color_disable = 0x7f0e00a0;
    public static final int oppo_text_color_disabled = 0x7f0e00a1;
    public static final int oppo_textview_content_text_color = 0x7f0e00a2;
    public static final int oppo_textview_default_disable = 0x7f0e00a3;
    public static final int oppo_textview_default_normal = 0x7f0e00a4;
    public static final int oppo_textview_default_selected = 0x7f0e00a5;
    public static final int oppo_textview_title_text_color = 0x7f0e00a6;
    public static final int oppo_timepicker_text_color = 0x7f0e00a7;
    public static final int oppo_title_button_text_color = 0x7f0e00a8;
    public static final int oppo_title_text_color_inverse = 0x7f0e00a9;
    public static final int oppo_title_text_color_large = 0x7f0e00aa;
    public static final int oppo_title_text_color_small = 0x7f0e00ab;
    /**
     * Paired names can straddle the blocks: the popup-window main colour is 0xac and the sub
     * colour on the next line is 0x114.
     */
    public static final int oppo_touchsearch_popupwin_main_textcolor = 0x7f0e00ac;
    public static final int oppo_touchsearch_popupwin_sub_textcolor = 0x7f0e0114;
    public static final int oppo_touchsearchview_text_color = 0x7f0e0115;
    public static final int oppo_touchsearchview_text_disabled_color = 0x7f0e00ad;
    public static final int oppo_touchsearchview_text_normal_color = 0x7f0e00ae;
    public static final int oppo_touchsearchview_text_pressed_color = 0x7f0e00af;
    public static final int oppo_transparence = 0x7f0e00b0;
    public static final int oppo_window_background_color = 0x7f0e00b1;
    /**
     * The resolve_dialog_ names run consecutively from 0xb2 to 0xb7, all in the lower block.
     */
    public static final int resolve_dialog_button_textcolor_normal = 0x7f0e00b2;
    public static final int resolve_dialog_button_textcolor_select = 0x7f0e00b3;
    public static final int resolve_dialog_dot_focus = 0x7f0e00b4;
    public static final int resolve_dialog_dot_no_focus = 0x7f0e00b5;
    public static final int resolve_dialog_item_textcolor = 0x7f0e00b6;
    public static final int resolve_dialog_select = 0x7f0e00b7;
    /**
     * In every _dark/_light pair in this class, the light value is the dark value plus one. For
     * example, 0x116 and 0x117 here, 0xbf and 0xc0 for support_accent_material, and 0x11f and
     * 0x120 for support_switch_thumb_material.
     */
    public static final int support_abc_background_cache_hint_selector_material_dark = 0x7f0e0116;
    public static final int support_abc_background_cache_hint_selector_material_light = 0x7f0e0117;
    public static final int support_abc_input_method_navigation_guard = 0x7f0e00bb;
    public static final int support_abc_primary_text_disable_only_material_dark = 0x7f0e0118;
    public static final int support_abc_primary_text_disable_only_material_light = 0x7f0e0119;
    public static final int support_abc_primary_text_material_dark = 0x7f0e011a;
    public static final int support_abc_primary_text_material_light = 0x7f0e011b;
    /**
     * This family adds a third suffix, _selected. The base is 0x11c, and _normal, _pressed and
     * _selected take 0xbc, 0xbd and 0xbe.
     */
    public static final int support_abc_search_url_text = 0x7f0e011c;
    public static final int support_abc_search_url_text_normal = 0x7f0e00bc;
    public static final int support_abc_search_url_text_pressed = 0x7f0e00bd;
    public static final int support_abc_search_url_text_selected = 0x7f0e00be;
    public static final int support_abc_secondary_text_material_dark = 0x7f0e011d;
    public static final int support_abc_secondary_text_material_light = 0x7f0e011e;
    public static final int support_accent_material_dark = 0x7f0e00bf;
    public static final int support_accent_material_light = 0x7f0e00c0;
    public static final int support_background_floating_material_dark = 0x7f0e00c1;
    public static final int support_background_floating_material_light = 0x7f0e00c2;
    public static final int support_background_material_dark = 0x7f0e00c3;
    public static final int support_background_material_light = 0x7f0e00c4;
    public static final int support_bright_foreground_disabled_material_dark = 0x7f0e00c5;
    public static final int support_bright_foreground_disabled_material_light = 0x7f0e00c6;
    public static final int support_bright_foreground_material_dark = 0x7f0e00c7;
    public static final int support_bright_foreground_material_light = 0x7f0e00c8;
    public static final int support_button_material_dark = 0x7f0e00c9;
    public static final int support_button_material_light = 0x7f0e00ca;
    public static final int support_circle_bg_light = 0x7f0e00cb;
    public static final int support_circle_imageview_fill_shadow_color = 0x7f0e00cc;
    public static final int support_circle_imageview_key_shadow_color = 0x7f0e00cd;
    public static final int support_circle_imageview_shadow_color = 0x7f0e00ce;
    public static final int support_drawerlayout_scrim_color = 0x7f0e00cf;
    public static final int support_highlighted_text_material_dark = 0x7f0e00d0;
    public static final int support_highlighted_text_material_light = 0x7f0e00d1;
    public static final int support_hint_foreground_material_dark = 0x7f0e00d2;
    public static final int support_hint_foreground_material_light = 0x7f0e00d3;
    public static final int support_link_text_material_dark = 0x7f0e00d4;
    public static final int support_link_text_material_light = 0x7f0e00d5;
    public static final int support_material_deep_teal_200 = 0x7f0e00d6;
    public static final int support_material_deep_teal_500 = 0x7f0e00d7;
    public static final int support_primary_dark_material_dark = 0x7f0e00d8;
    public static final int support_primary_dark_material_light = 0x7f0e00d9;
    public static final int support_primary_material_dark = 0x7f0e00da;
    public static final int support_primary_material_light = 0x7f0e00db;
    public static final int support_primary_text_default_material_dark = 0x7f0e00dc;
    public static final int support_primary_text_default_material_light = 0x7f0e00dd;
    public static final int support_primary_text_disabled_material_dark = 0x7f0e00de;
    public static final int support_primary_text_disabled_material_light = 0x7f0e00df;
    public static final int support_ripple_material_dark = 0x7f0e00e0;
    public static final int support_ripple_material_light = 0x7f0e00e1;
    public static final int support_secondary_text_default_material_dark = 0x7f0e00e2;
    public static final int support_secondary_text_default_material_light = 0x7f0e00e3;
    public static final int support_secondary_text_disabled_material_dark = 0x7f0e00e4;
    public static final int support_secondary_text_disabled_material_light = 0x7f0e00e5;
    public static final int support_sliding_panel_deault_fade_color = 0x7f0e00e6;
    /**
     * The four numbered progress-bar names equal 0x7f0e00e6 plus their digit: color1 is 0xe7 and
     * color4 is 0xe6 + 4 = 0xea.
     */
    public static final int support_swipe_progressbar_color1 = 0x7f0e00e7;
    public static final int support_swipe_progressbar_color2 = 0x7f0e00e8;
    public static final int support_swipe_progressbar_color3 = 0x7f0e00e9;
    public static final int support_swipe_progressbar_color4 = 0x7f0e00ea;
    public static final int support_switch_thumb_disabled_material_dark = 0x7f0e00eb;
    public static final int support_switch_thumb_disabled_material_light = 0x7f0e00ec;
    /**
     * This pair closes the upper block at 0x11f and 0x120. 0x7f0e0120 is the largest value in the
     * class and stays below Integer.MAX_VALUE (0x7fffffff), so every value here is a positive int.
     */
    public static final int support_switch_thumb_material_dark = 0x7f0e011f;
    public static final int support_switch_thumb_material_light = 0x7f0e0120;
    public static final int support_switch_thumb_normal_material_dark = 0x7f0e00ed;
    /**
     * Last of the lower-block _dark/_light pairs: 0xed and 0xee, one above the disabled pair at
     * 0xeb and 0xec.
     */
    public static final int support_switch_thumb_normal_material_light = 0x7f0e00ee;
}
