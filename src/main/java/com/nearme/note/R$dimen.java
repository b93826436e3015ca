/*
 * Holds 665 named int constants and nothing else: every field is public static final with a
 * hexadecimal literal, and the only other member is an empty public constructor. All values share
 * the 0x7f0a prefix and together fill 0x7f0a0000 through 0x7f0a0298, with each value used once.
 * Fields are listed in case-sensitive string order of their names. From 0x7f0a002f upward the
 * values climb by one in that listing order, while a separate run of 47 values, 0x7f0a0000 to
 * 0x7f0a002e, is scattered among them. Each field is a compile-time constant, so any class that
 * reads one has the number copied into it when that class is compiled.
 */
package com.nearme.note;

/**
 * Final, so it cannot be subclassed, and it declares no instance fields, so every constant is
 * reached through the class name. Because the fields are constant variables, they may be used as
 * case labels in a switch or as annotation element values, where an ordinary static field would be
 * rejected. Changing a number here does not reach callers compiled earlier; they keep the old
 * literal until they are recompiled.
 */
public final class R$dimen
{

    /**
     * Names sort as strings, not as numbers, so M10 through M15 sit between M1 and M2. The values
     * follow that listing: M1 is 0x7f0a002f, M10 is 0x7f0a0030 and so on up to M15 at 0x7f0a0035,
     * then M2 is 0x7f0a0036 up to M9 at 0x7f0a003d. Read a name's number as written here, not from
     * its suffix; M2 is not 0x7f0a0030. M1 also marks where the main ascending count starts, one
     * past the last low-run value 0x7f0a002e.
     */
    public static final int M1 = 0x7f0a002f;
    public static final int M10 = 0x7f0a0030;
    public static final int M11 = 0x7f0a0031;
    public static final int M12 = 0x7f0a0032;
    public static final int M13 = 0x7f0a0033;
    public static final int M14 = 0x7f0a0034;
    public static final int M15 = 0x7f0a0035;
    public static final int M2 = 0x7f0a0036;
    public static final int M3 = 0x7f0a0037;
    public static final int M4 = 0x7f0a0038;
    public static final int M5 = 0x7f0a0039;
    public static final int M6 = 0x7f0a003a;
    public static final int M7 = 0x7f0a003b;
    public static final int M8 = 0x7f0a003c;
    public static final int M9 = 0x7f0a003d;
    /**
     * The TD run uses two-digit suffixes, so string order and numeric order agree: TD01 is
     * 0x7f0a003e, each next suffix adds one, and TD34 ends at 0x7f0a005f, giving 34 consecutive
     * values with no low-run entries among them.
     */
    public static final int TD01 = 0x7f0a003e;
    public static final int TD02 = 0x7f0a003f;
    public static final int TD03 = 0x7f0a0040;
    public static final int TD04 = 0x7f0a0041;
    public static final int TD05 = 0x7f0a0042;
    public static final int TD06 = 0x7f0a0043;
    public static final int TD07 = 0x7f0a0044;
    public static final int TD08 = 0x7f0a0045;
    public static final int TD09 = 0x7f0a0046;
    public static final int TD10 = 0x7f0a0047;
    public static final int TD11 = 0x7f0a0048;
    public static final int TD12 = 0x7f0a0049;
    public static final int TD13 = 0x7f0a004a;
    public static final int TD14 = 0x7f0a004b;
    public static final int TD15 = 0x7f0a004c;
    public static final int TD16 = 0x7f0a004d;
    public static final int TD17 = 0x7f0a004e;
    public static final int TD18 = 0x7f0a004f;
    public static final int TD19 = 0x7f0a0050;
    public static final int TD20 = 0x7f0a0051;
    public static final int TD21 = 0x7f0a0052;
    public static final int TD22 = 0x7f0a0053;
    public static final int TD23 = 0x7f0a0054;
    public static final int TD24 = 0x7f0a0055;
    public static final int TD25 = 0x7f0a0056;
    public static final int TD26 = 0x7f0a0057;
    public static final int TD27 = 0x7f0a0058;
    public static final int TD28 = 0x7f0a0059;
    public static final int TD29 = 0x7f0a005a;
    public static final int TD30 = 0x7f0a005b;
    public static final int TD31 = 0x7f0a005c;
    public static final int TD32 = 0x7f0a005d;
    public static final int TD33 = 0x7f0a005e;
    public static final int TD34 = 0x7f0a005f;
    /**
     * TF repeats the same 34 suffixes and continues straight on from TD34, running from 0x7f0a0060
     * to 0x7f0a0081. A TD constant and the TF constant with the same suffix always differ by 34
     * (0x22). For example, TD05 is 0x7f0a0042 and TF05 is 0x7f0a0064.
     */
    public static final int TF01 = 0x7f0a0060;
    public static final int TF02 = 0x7f0a0061;
    public static final int TF03 = 0x7f0a0062;
    public static final int TF04 = 0x7f0a0063;
    public static final int TF05 = 0x7f0a0064;
    public static final int TF06 = 0x7f0a0065;
    public static final int TF07 = 0x7f0a0066;
    public static final int TF08 = 0x7f0a0067;
    public static final int TF09 = 0x7f0a0068;
    public static final int TF10 = 0x7f0a0069;
    public static final int TF11 = 0x7f0a006a;
    public static final int TF12 = 0x7f0a006b;
    public static final int TF13 = 0x7f0a006c;
    public static final int TF14 = 0x7f0a006d;
    public static final int TF15 = 0x7f0a006e;
    public static final int TF16 = 0x7f0a006f;
    public static final int TF17 = 0x7f0a0070;
    public static final int TF18 = 0x7f0a0071;
    public static final int TF19 = 0x7f0a0072;
    public static final int TF20 = 0x7f0a0073;
    public static final int TF21 = 0x7f0a0074;
    public static final int TF22 = 0x7f0a0075;
    public static final int TF23 = 0x7f0a0076;
    public static final int TF24 = 0x7f0a0077;
    public static final int TF25 = 0x7f0a0078;
    public static final int TF26 = 0x7f0a0079;
    public static final int TF27 = 0x7f0a007a;
    public static final int TF28 = 0x7f0a007b;
    public static final int TF29 = 0x7f0a007c;
    public static final int TF30 = 0x7f0a007d;
    public static final int TF31 = 0x7f0a007e;
    public static final int TF32 = 0x7f0a007f;
    public static final int TF33 = 0x7f0a0080;
    public static final int TF34 = 0x7f0a0081;
    /**
     * Lowercase names begin here because uppercase letters come before lowercase ones in character
     * order, which is why all M, TD and TF names are listed first. This constant and the next one
     * (0x7f0a0082, 0x7f0a0083) are separate numbers from the preference switch margins further
     * down (0x7f0a0210, 0x7f0a0211). Using one name in place of the other passes a different
     * value.
     */
    public static final int android_preference_switch_margin_left = 0x7f0a0082;
    public static final int android_preference_switch_margin_right = 0x7f0a0083;
    /**
     * Separate from default_statusbar_height (0x7f0a017d) despite the similar wording. The two
     * names resolve to different numbers and cannot be swapped.
     */
    public static final int android_status_bar_height = 0x7f0a0084;
    public static final int banner_height_default = 0x7f0a0085;
    /**
     * Twenty action-bar constants with this prefix take consecutive values 0x7f0a0086 to
     * 0x7f0a0099 in listing order, with no low-run value among them.
     */
    public static final int color_actionbar_back_title_text_size = 0x7f0a0086;
    public static final int color_actionbar_bottom_tab_offsetx = 0x7f0a0087;
    public static final int color_actionbar_doubleline_height = 0x7f0a0088;
    public static final int color_actionbar_hint_text_margin_top = 0x7f0a0089;
    public static final int color_actionbar_hint_text_padding = 0x7f0a008a;
    public static final int color_actionbar_hint_text_size = 0x7f0a008b;
    public static final int color_actionbar_menuitemview_item_spacing = 0x7f0a008c;
    public static final int color_actionbar_menuitemview_padding_horizontal = 0x7f0a008d;
    public static final int color_actionbar_menuitemview_padding_vertical = 0x7f0a008e;
    public static final int color_actionbar_menuview_padding = 0x7f0a008f;
    public static final int color_actionbar_progressbar_margin_right = 0x7f0a0090;
    public static final int color_actionbar_spinner_expandicon_margin = 0x7f0a0091;
    public static final int color_actionbar_stacked_tab_bar_height = 0x7f0a0092;
    public static final int color_actionbar_subtitle_margin_bottom = 0x7f0a0093;
    public static final int color_actionbar_tab_text_max_width = 0x7f0a0094;
    public static final int color_actionbar_tab_view_margin = 0x7f0a0095;
    public static final int color_actionbar_tab_view_max_width = 0x7f0a0096;
    public static final int color_actionbar_tabscrollview_max_width = 0x7f0a0097;
    public static final int color_actionbar_title_padding = 0x7f0a0098;
    public static final int color_actionbar_title_with_subtitle_height = 0x7f0a0099;
    /**
     * Fifteen alert-dialog constants follow in one unbroken stretch, 0x7f0a009a to 0x7f0a00a8. The
     * next name picks up at 0x7f0a00a9.
     */
    public static final int color_alert_dialog_button_padding = 0x7f0a009a;
    public static final int color_alert_dialog_button_panel_padding_top = 0x7f0a009b;
    public static final int color_alert_dialog_checkbox_margin_left = 0x7f0a009c;
    public static final int color_alert_dialog_checkbox_margin_top = 0x7f0a009d;
    public static final int color_alert_dialog_content_panel_padding_bottom = 0x7f0a009e;
    public static final int color_alert_dialog_content_panel_padding_top = 0x7f0a009f;
    public static final int color_alert_dialog_editext_margin = 0x7f0a00a0;
    public static final int color_alert_dialog_editext_padding_bottom = 0x7f0a00a1;
    public static final int color_alert_dialog_large_small_text_margin = 0x7f0a00a2;
    public static final int color_alert_dialog_large_text_margin = 0x7f0a00a3;
    public static final int color_alert_dialog_multi_button_padding = 0x7f0a00a4;
    public static final int color_alert_dialog_single_button_padding = 0x7f0a00a5;
    public static final int color_alert_dialog_small_text_margin = 0x7f0a00a6;
    public static final int color_alert_dialog_top_panel_padding_bottom = 0x7f0a00a7;
    public static final int color_alert_dialog_top_panel_padding_top = 0x7f0a00a8;
    /**
     * The three blank-page constants take 0x7f0a00a9 to 0x7f0a00ab. The main count then pauses on
     * the next line and resumes at 0x7f0a00ac one line further down.
     */
    public static final int color_blank_page_btn_margin_top = 0x7f0a00a9;
    public static final int color_blank_page_height = 0x7f0a00aa;
    public static final int color_blank_page_horizontal_padding = 0x7f0a00ab;
    /**
     * Here the listing meets the low run. Of the seventeen bottom-bar constants from this line on,
     * eleven take values 0x7f0a0000 to 0x7f0a000a, in listing order. The other six continue the
     * main count: 0x7f0a00ac, 0x7f0a00ad, 0x7f0a00ae, 0x7f0a00af, 0x7f0a00b0 and 0x7f0a00b1. A
     * name's number therefore cannot be worked out from its neighbours.
     */
    public static final int color_bottom_bar_install_progress_width = 0x7f0a0000;
    public static final int color_bottom_bar_left_small_button_margin_left = 0x7f0a00ac;
    /**
     * Takes 0x7f0a0001 from the low run, while the small-button margin on the line above holds
     * 0x7f0a00ac from the main count. Two names that differ only in left and right here differ by
     * 171 in value.
     */
    public static final int color_bottom_bar_left_small_button_margin_right = 0x7f0a0001;
    public static final int color_bottom_bar_multi_button_padding = 0x7f0a0002;
    public static final int color_bottom_bar_multi_button_width = 0x7f0a0003;
    public static final int color_bottom_bar_panel_height = 0x7f0a00ad;
    public static final int color_bottom_bar_panel_paddingleft = 0x7f0a0004;
    public static final int color_bottom_bar_panel_paddingright = 0x7f0a0005;
    public static final int color_bottom_bar_right_button_margin_left = 0x7f0a0006;
    public static final int color_bottom_bar_right_small_button_margin_left = 0x7f0a0007;
    public static final int color_bottom_bar_right_small_button_margin_right = 0x7f0a00ae;
    public static final int color_bottom_bar_single_button_padding = 0x7f0a0008;
    public static final int color_bottom_bar_single_button_width = 0x7f0a0009;
    public static final int color_bottom_bar_single_button_with_icon_padding = 0x7f0a00af;
    public static final int color_bottom_bar_view_button_height = 0x7f0a00b0;
    public static final int color_bottom_bar_view_button_width = 0x7f0a00b1;
    /**
     * The last bottom-bar name takes 0x7f0a000a. The main count steps from 0x7f0a00b1 just above
     * to 0x7f0a00b2 just below as if this line were absent.
     */
    public static final int color_bottom_bar_view_width = 0x7f0a000a;
    public static final int color_bottom_menuview_max_icon_size = 0x7f0a00b2;
    public static final int color_bottom_menuview_max_text_width = 0x7f0a00b3;
    public static final int color_bottom_menuview_text_padding = 0x7f0a00b4;
    /**
     * The colorful-button, circle-loading, close-button, cloud-service and date-picker margin
     * constants run unbroken from 0x7f0a00b5 to 0x7f0a00bf.
     */
    public static final int color_btn_colorful_min_height = 0x7f0a00b5;
    public static final int color_btn_colorful_text_size = 0x7f0a00b6;
    public static final int color_circle_loading_large_strokewidth = 0x7f0a00b7;
    public static final int color_circle_loading_strokewidth = 0x7f0a00b8;
    public static final int color_close_btn_padding_end = 0x7f0a00b9;
    public static final int color_close_btn_padding_start = 0x7f0a00ba;
    public static final int color_cloud_service_line_distance = 0x7f0a00bb;
    public static final int color_cloud_service_margin_top = 0x7f0a00bc;
    public static final int color_cloud_service_padding_top = 0x7f0a00bd;
    public static final int color_cloud_service_text_size = 0x7f0a00be;
    public static final int color_datepicker_margin_right = 0x7f0a00bf;
    public static final int color_delete_alert_dialog_button_height = 0x7f0a00c0;
    public static final int color_delete_alert_dialog_button_text_size = 0x7f0a00c1;
    /**
     * The capital P in this name follows 'button', and 'b' sorts before 'c', so it still comes
     * ahead of color_dialog_context_text_size. It holds 0x7f0a00c2, which differs from the dialog
     * button-panel height in the later prefixed group (0x7f0a01be).
     */
    public static final int color_dialog_buttonPanel_height = 0x7f0a00c2;
    public static final int color_dialog_context_text_size = 0x7f0a00c3;
    /**
     * The portrait and landscape max heights are adjacent, at 0x7f0a00c4 and 0x7f0a00c5. A third
     * dialog max-height constant further down holds 0x7f0a0016 from the low run, and none of the
     * three shares a value.
     */
    public static final int color_dialog_max_height = 0x7f0a00c4;
    public static final int color_dialog_max_height_landscape = 0x7f0a00c5;
    public static final int color_dialog_scrollview_height = 0x7f0a00c6;
    public static final int color_dialog_title_min_height = 0x7f0a00c7;
    public static final int color_dialog_title_text_size = 0x7f0a00c8;
    /**
     * Takes 0x7f0a000b, the next low-run value after the bottom-bar block. The dialog constants
     * around it run from 0x7f0a00c2 to 0x7f0a00c8 above and resume at 0x7f0a00c9 below with no
     * gap.
     */
    public static final int color_dialog_width = 0x7f0a000b;
    /**
     * The spelling 'heigher' here and 'height' on the next line are two distinct names, at
     * 0x7f0a00c9 and 0x7f0a00ca.
     */
    public static final int color_division_subtitle_heigher = 0x7f0a00c9;
    public static final int color_division_subtitle_height = 0x7f0a00ca;
    public static final int color_division_view_text_margin_bottom = 0x7f0a00cb;
    public static final int color_division_view_text_margin_top = 0x7f0a00cc;
    public static final int color_empty_bottle_padding_top = 0x7f0a00cd;
    public static final int color_empty_text_margin_top = 0x7f0a00ce;
    public static final int color_empty_text_size = 0x7f0a00cf;
    public static final int color_font_cut_drawable_height = 0x7f0a00d0;
    public static final int color_font_progress_default_width = 0x7f0a00d1;
    /**
     * These sort as strings, like the M run. Size 1 is 0x7f0a00d2, sizes 10 to 19 take 0x7f0a00d3
     * to 0x7f0a00dc, size 2 is 0x7f0a00dd, sizes 20 to 23 take 0x7f0a00de to 0x7f0a00e1, and sizes
     * 3 to 9 take 0x7f0a00e2 to 0x7f0a00e8. So color_font_size_3 is 0x7f0a00e2, not 0x7f0a00d4.
     */
    public static final int color_font_size_1 = 0x7f0a00d2;
    public static final int color_font_size_10 = 0x7f0a00d3;
    public static final int color_font_size_11 = 0x7f0a00d4;
    public static final int color_font_size_12 = 0x7f0a00d5;
    public static final int color_font_size_13 = 0x7f0a00d6;
    public static final int color_font_size_14 = 0x7f0a00d7;
    public static final int color_font_size_15 = 0x7f0a00d8;
    public static final int color_font_size_16 = 0x7f0a00d9;
    public static final int color_font_size_17 = 0x7f0a00da;
    public static final int color_font_size_18 = 0x7f0a00db;
    public static final int color_font_size_19 = 0x7f0a00dc;
    public static final int color_font_size_2 = 0x7f0a00dd;
    public static final int color_font_size_20 = 0x7f0a00de;
    public static final int color_font_size_21 = 0x7f0a00df;
    public static final int color_font_size_22 = 0x7f0a00e0;
    public static final int color_font_size_23 = 0x7f0a00e1;
    public static final int color_font_size_3 = 0x7f0a00e2;
    public static final int color_font_size_4 = 0x7f0a00e3;
    public static final int color_font_size_5 = 0x7f0a00e4;
    public static final int color_font_size_6 = 0x7f0a00e5;
    public static final int color_font_size_7 = 0x7f0a00e6;
    public static final int color_font_size_8 = 0x7f0a00e7;
    public static final int color_font_size_9 = 0x7f0a00e8;
    /**
     * Although it shares the font-size prefix, this name sorts after every numbered size because
     * 'p' comes after each digit. It takes the next value, 0x7f0a00e9.
     */
    public static final int color_font_size_progress_height = 0x7f0a00e9;
    /**
     * The capital L in this name puts it ahead of every lowercase 'large' name in character order.
     * It takes 0x7f0a00ea, and the lowercase 'large' constants start at 0x7f0a00eb.
     */
    public static final int color_hint_red_dot_Large_oval_width = 0x7f0a00ea;
    public static final int color_hint_red_dot_large_circle_radius = 0x7f0a00eb;
    public static final int color_hint_red_dot_large_oval_diameter = 0x7f0a00ec;
    public static final int color_hint_red_dot_large_oval_rectangle_width = 0x7f0a00ed;
    public static final int color_hint_red_dot_large_text_size = 0x7f0a00ee;
    public static final int color_hint_red_dot_larger_circle_radius = 0x7f0a00ef;
    public static final int color_hint_red_dot_middle_circle_radius = 0x7f0a00f0;
    public static final int color_hint_red_dot_small_circle_radius = 0x7f0a00f1;
    public static final int color_hint_red_dot_small_oval_diameter = 0x7f0a00f2;
    public static final int color_hint_red_dot_small_oval_rectangle_width = 0x7f0a00f3;
    public static final int color_hint_red_dot_small_oval_width = 0x7f0a00f4;
    public static final int color_hint_red_dot_small_text_size = 0x7f0a00f5;
    public static final int color_hint_red_dot_text_size = 0x7f0a00f6;
    /**
     * The six install-download progress constants take 0x7f0a00f7 to 0x7f0a00fc. They are separate
     * from the bottom-bar install progress width, which holds 0x7f0a0000.
     */
    public static final int color_install_download_progress_height = 0x7f0a00f7;
    public static final int color_install_download_progress_height_large = 0x7f0a00f8;
    public static final int color_install_download_progress_textsize = 0x7f0a00f9;
    public static final int color_install_download_progress_textsize_large = 0x7f0a00fa;
    public static final int color_install_download_progress_width = 0x7f0a00fb;
    public static final int color_install_download_progress_width_large = 0x7f0a00fc;
    /**
     * Five internet-label constants take low-run values 0x7f0a000c to 0x7f0a0010 in listing order.
     * The main count stops at 0x7f0a00fc just above and resumes at 0x7f0a00fd just below.
     */
    public static final int color_internet_label_button_gap = 0x7f0a000c;
    public static final int color_internet_label_button_height = 0x7f0a000d;
    public static final int color_internet_label_button_paddingleft = 0x7f0a000e;
    public static final int color_internet_label_paddingleft = 0x7f0a000f;
    public static final int color_internet_lable_textsize = 0x7f0a0010;
    /**
     * The two swipe-escape velocity constants hold 0x7f0a00fd and 0x7f0a00fe. They differ from the
     * drag-scroll constant of the similarly named item_touch_helper group (0x7f0a018b).
     */
    public static final int color_itemtouchhelper_swipe_escape_max_velocity = 0x7f0a00fd;
    public static final int color_itemtouchhelper_swipe_escape_velocity = 0x7f0a00fe;
    /**
     * The large-button constants for bars and content run from 0x7f0a00ff to 0x7f0a010a. Their
     * names keep 'sigle' as spelled, and that spelling is what callers must use.
     */
    public static final int color_large_btn_in_bar_bar_height = 0x7f0a00ff;
    public static final int color_large_btn_in_bar_btn_padding_side = 0x7f0a0100;
    public static final int color_large_btn_in_bar_multi_btn_margin = 0x7f0a0101;
    public static final int color_large_btn_in_bar_sigle_btn_width = 0x7f0a0102;
    public static final int color_large_btn_in_bar_three_btn_width = 0x7f0a0103;
    public static final int color_large_btn_in_bar_two_btn_width = 0x7f0a0104;
    public static final int color_large_btn_in_content_horizontal_padding_top = 0x7f0a0105;
    public static final int color_large_btn_in_content_horizontal_two_btn_width = 0x7f0a0106;
    public static final int color_large_btn_in_content_multi_btn_margin = 0x7f0a0107;
    public static final int color_large_btn_in_content_vertical_btn_width = 0x7f0a0108;
    public static final int color_large_btn_in_content_vertical_margin = 0x7f0a0109;
    public static final int color_large_btn_in_content_vertical_padding_top = 0x7f0a010a;
    /**
     * Nine loading-view constants take 0x7f0a010b to 0x7f0a0113. In string order 'default'
     * precedes 'large', 'medium' and 'refresh', which sets their values.
     */
    public static final int color_loading_view_default_height = 0x7f0a010b;
    public static final int color_loading_view_default_length = 0x7f0a010c;
    public static final int color_loading_view_default_width = 0x7f0a010d;
    public static final int color_loading_view_large_height = 0x7f0a010e;
    public static final int color_loading_view_large_width = 0x7f0a010f;
    public static final int color_loading_view_medium_height = 0x7f0a0110;
    public static final int color_loading_view_medium_width = 0x7f0a0111;
    public static final int color_loading_view_refresh_height = 0x7f0a0112;
    public static final int color_loading_view_refresh_width = 0x7f0a0113;
    public static final int color_navigation_extra_key_width = 0x7f0a0114;
    public static final int color_navigation_key_width = 0x7f0a0115;
    /**
     * The no-content and no-network constants form one unbroken stretch from 0x7f0a0116 to
     * 0x7f0a0124.
     */
    public static final int color_no_content_distance_button = 0x7f0a0116;
    public static final int color_no_content_distance_notes_message = 0x7f0a0117;
    public static final int color_no_content_large_text_size = 0x7f0a0118;
    public static final int color_no_content_padding_left = 0x7f0a0119;
    public static final int color_no_content_padding_right = 0x7f0a011a;
    public static final int color_no_content_small_text_size = 0x7f0a011b;
    public static final int color_no_network_btn_height = 0x7f0a011c;
    public static final int color_no_network_btn_margin_top = 0x7f0a011d;
    public static final int color_no_network_btn_text_size = 0x7f0a011e;
    public static final int color_no_network_btn_width = 0x7f0a011f;
    public static final int color_no_network_distance_button = 0x7f0a0120;
    public static final int color_no_network_max_height = 0x7f0a0121;
    public static final int color_no_network_small_text_max_height = 0x7f0a0122;
    public static final int color_no_network_small_text_size = 0x7f0a0123;
    public static final int color_no_network_text_size = 0x7f0a0124;
    /**
     * These five number-picker constants hold 0x7f0a0125 to 0x7f0a0129. They are unrelated by
     * value to the number-picker constants further down (0x7f0a01ee to 0x7f0a01fa).
     */
    public static final int color_numberpicker_changeindex_distance = 0x7f0a0125;
    public static final int color_numberpicker_padding = 0x7f0a0126;
    public static final int color_numberpicker_padding_min = 0x7f0a0127;
    public static final int color_numberpicker_text_min_marginleft = 0x7f0a0128;
    public static final int color_numberpicker_text_min_margintop = 0x7f0a0129;
    public static final int color_option_dialog_illustrate_text_padding = 0x7f0a012a;
    public static final int color_option_dialog_listview_min_height = 0x7f0a012b;
    public static final int color_option_dialog_listview_padding = 0x7f0a012c;
    public static final int color_option_dialog_listview_padding_bottom = 0x7f0a012d;
    public static final int color_option_dialog_listview_padding_top = 0x7f0a012e;
    public static final int color_option_dialog_listview_text2_padding_top = 0x7f0a012f;
    public static final int color_option_dialog_text_margin = 0x7f0a0130;
    public static final int color_plain_text_content_margin_top = 0x7f0a0131;
    public static final int color_plain_text_padding_side = 0x7f0a0132;
    public static final int color_plain_text_padding_top = 0x7f0a0133;
    public static final int color_plain_text_title_margin_top = 0x7f0a0134;
    public static final int color_preference_status_text_max_width = 0x7f0a0135;
    public static final int color_progress_dialog_text_size = 0x7f0a0136;
    public static final int color_refresh_header_height = 0x7f0a0137;
    public static final int color_refresh_pull_length = 0x7f0a0138;
    /**
     * The prefixed resolve-dialog constants take 0x7f0a0139 to 0x7f0a013d. The unprefixed
     * resolve_dialog names near the end hold 0x7f0a023c to 0x7f0a024e, so matching suffixes do not
     * share numbers.
     */
    public static final int color_resolve_dialog_chinese_text_length = 0x7f0a0139;
    public static final int color_resolve_dialog_english_text_length = 0x7f0a013a;
    public static final int color_resolve_dialog_itembg_paddingright = 0x7f0a013b;
    public static final int color_resolve_dialog_text_line_distance = 0x7f0a013c;
    public static final int color_resolve_dialog_text_paddingbottom = 0x7f0a013d;
    public static final int color_roundimageView_src_width = 0x7f0a013e;
    public static final int color_roundimageview_default_radius = 0x7f0a013f;
    /**
     * The constants from here through the split-menu group run unbroken, 0x7f0a0140 to 0x7f0a015c.
     * The word 'alertdailog' and the triple 'd' in 'paddding' are part of the names and must be
     * used as spelled.
     */
    public static final int color_sau_dialog_content_marginleft = 0x7f0a0140;
    public static final int color_search_bar_height = 0x7f0a0141;
    public static final int color_search_edit_frame_margin = 0x7f0a0142;
    public static final int color_search_view_anim_margin_normal = 0x7f0a0143;
    public static final int color_search_view_anim_margin_under_actionbar = 0x7f0a0144;
    public static final int color_search_view_cancel_btn_margin = 0x7f0a0145;
    public static final int color_search_view_hint_text_paddding_right = 0x7f0a0146;
    public static final int color_search_view_icon_width = 0x7f0a0147;
    public static final int color_search_view_limit_padding_right = 0x7f0a0148;
    public static final int color_search_view_margin_left = 0x7f0a0149;
    public static final int color_search_view_margin_right = 0x7f0a014a;
    public static final int color_search_view_text_size = 0x7f0a014b;
    public static final int color_search_view_up_margin_left = 0x7f0a014c;
    public static final int color_security_alertdailog_checkbox_margin_bottom = 0x7f0a014d;
    public static final int color_security_alertdailog_checkbox_margin_left = 0x7f0a014e;
    public static final int color_security_alertdailog_checkbox_margin_right = 0x7f0a014f;
    public static final int color_security_alertdailog_message_padding_bottom = 0x7f0a0150;
    public static final int color_security_alertdailog_message_padding_left = 0x7f0a0151;
    public static final int color_security_alertdailog_message_padding_right = 0x7f0a0152;
    public static final int color_security_alertdailog_message_padding_top = 0x7f0a0153;
    public static final int color_slideview_group_round_radius = 0x7f0a0154;
    public static final int color_slideview_menuitem_width = 0x7f0a0155;
    public static final int color_slideview_text_padding = 0x7f0a0156;
    public static final int color_slideview_textsize = 0x7f0a0157;
    public static final int color_slideview_touch_slop = 0x7f0a0158;
    public static final int color_split_menu_view_max_rect_width = 0x7f0a0159;
    public static final int color_split_menu_view_min_point_radius = 0x7f0a015a;
    public static final int color_split_menu_view_min_rect_width = 0x7f0a015b;
    public static final int color_split_menu_view_normal_point_radius = 0x7f0a015c;
    /**
     * The seven names spelled 'subtitle_view' take main-count values 0x7f0a015d to 0x7f0a0163.
     * They sort before the 'subtitleview' names below because '_' precedes 'v' in character order.
     */
    public static final int color_subtitle_view_height = 0x7f0a015d;
    public static final int color_subtitle_view_left_text_width = 0x7f0a015e;
    public static final int color_subtitle_view_margin_left = 0x7f0a015f;
    public static final int color_subtitle_view_margin_right = 0x7f0a0160;
    public static final int color_subtitle_view_right_text_width = 0x7f0a0161;
    public static final int color_subtitle_view_text_margin_bottom = 0x7f0a0162;
    public static final int color_subtitle_view_text_size = 0x7f0a0163;
    /**
     * The six 'subtitleview' constants are drawn only from the low run, and not in listing order.
     * margin_left and text_bottom hold 0x7f0a0012 and 0x7f0a0013, while height, margin_right,
     * text_size and text_top hold 0x7f0a001d to 0x7f0a0020. A shared suffix does not mean a shared
     * number: margin_left is 0x7f0a015f in the other set and 0x7f0a0012 here.
     */
    public static final int color_subtitleview_height = 0x7f0a001d;
    public static final int color_subtitleview_margin_left = 0x7f0a0012;
    public static final int color_subtitleview_margin_right = 0x7f0a001e;
    public static final int color_subtitleview_text_bottom = 0x7f0a0013;
    public static final int color_subtitleview_text_size = 0x7f0a001f;
    public static final int color_subtitleview_text_top = 0x7f0a0020;
    /**
     * The main count resumes at 0x7f0a0164, directly after 0x7f0a0163, because none of the six
     * constants above used it.
     */
    public static final int color_support_menu_item_height = 0x7f0a0164;
    public static final int color_support_menu_item_textsize = 0x7f0a0165;
    public static final int color_support_menu_item_width = 0x7f0a0166;
    public static final int color_support_menu_padding_bottom = 0x7f0a0167;
    public static final int color_support_menu_padding_left = 0x7f0a0168;
    public static final int color_support_menu_padding_right = 0x7f0a0169;
    public static final int color_support_menu_padding_top = 0x7f0a016a;
    public static final int color_support_menu_text_max_length = 0x7f0a016b;
    public static final int color_support_menu_text_padding_side = 0x7f0a016c;
    public static final int color_support_menu_text_padding_top = 0x7f0a016d;
    public static final int color_support_menu_view_padding_bottom = 0x7f0a016e;
    /**
     * The only support-menu constant in the low run, at 0x7f0a0011. The count steps from
     * 0x7f0a016e above to 0x7f0a016f below.
     */
    public static final int color_support_menu_width = 0x7f0a0011;
    public static final int color_switch_min_width = 0x7f0a016f;
    public static final int color_tabwidget_maxwidth_first_level = 0x7f0a0170;
    public static final int color_tabwidget_maxwidth_second_level = 0x7f0a0171;
    public static final int color_tabwidget_min_width = 0x7f0a0172;
    public static final int color_text_cursor_width = 0x7f0a0173;
    /**
     * color_time_picke_paddingSide (0x7f0a0027) and color_time_picker_paddingSide (0x7f0a0177) are
     * separate constants whose names differ by one letter. '_' sorts before 'r', so the shorter
     * stem comes first. With the date width at 0x7f0a0028, the time-picker group alternates
     * between runs: 0x7f0a0027, 0x7f0a0174, 0x7f0a0028, 0x7f0a0175, 0x7f0a0176, 0x7f0a0177.
     */
    public static final int color_time_picke_paddingSide = 0x7f0a0027;
    public static final int color_time_picker_ampm_width = 0x7f0a0174;
    public static final int color_time_picker_date_width = 0x7f0a0028;
    public static final int color_time_picker_height = 0x7f0a0175;
    public static final int color_time_picker_hour_min_width = 0x7f0a0176;
    public static final int color_time_picker_paddingSide = 0x7f0a0177;
    public static final int color_upload_or_download_strokewidth = 0x7f0a0178;
    /**
     * The content-header, custom action-bar and default status-bar constants take 0x7f0a0179 to
     * 0x7f0a017d in listing order.
     */
    public static final int content_header_container_height = 0x7f0a0179;
    public static final int content_header_menu_container_height = 0x7f0a017a;
    public static final int content_header_menu_mirror_height = 0x7f0a017b;
    public static final int custom_actionbar_layout_height = 0x7f0a017c;
    public static final int default_statusbar_height = 0x7f0a017d;
    /**
     * Twelve speech-dialog constants take 0x7f0a017e to 0x7f0a0189. The drop-down offset here
     * (0x7f0a0183) is a different number from the multi-mode drop-down offset further down
     * (0x7f0a024f).
     */
    public static final int dlg_speech_button_margin_top = 0x7f0a017e;
    public static final int dlg_speech_close_height = 0x7f0a017f;
    public static final int dlg_speech_close_margin_right = 0x7f0a0180;
    public static final int dlg_speech_close_margin_top = 0x7f0a0181;
    public static final int dlg_speech_close_width = 0x7f0a0182;
    public static final int dlg_speech_drop_down_offset = 0x7f0a0183;
    public static final int dlg_speech_layout_height = 0x7f0a0184;
    public static final int dlg_speech_padding_bottom = 0x7f0a0185;
    public static final int dlg_speech_spinner_margin_top = 0x7f0a0186;
    public static final int dlg_speech_spinner_multi_mode_margin_top = 0x7f0a0187;
    public static final int dlg_speech_spinner_txt_margin_top = 0x7f0a0188;
    public static final int dlg_speech_spinner_txt_multi_mode_margin_top = 0x7f0a0189;
    /**
     * The horizontal padding holds 0x7f0a018a from the main count, while the two layout margins
     * just below take low-run values 0x7f0a0029 and 0x7f0a002a. The low values continue from the
     * time-picker date width at 0x7f0a0028.
     */
    public static final int image_horizontal_padding = 0x7f0a018a;
    public static final int image_layout_margin_left = 0x7f0a0029;
    public static final int image_layout_margin_right = 0x7f0a002a;
    /**
     * Holds 0x7f0a018b. The main count picks up here after pausing for the two image-layout
     * margins.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a018b;
    public static final int line_space_cursor_height = 0x7f0a018c;
    public static final int line_space_cursor_width = 0x7f0a018d;
    /**
     * Holds 0x7f0a001c from the low run. That value lies between the toolbar subtitle and title
     * sizes near the end (0x7f0a001a, 0x7f0a001b) and the subtitleview height (0x7f0a001d), which
     * shows that low-run values are not given out in listing order.
     */
    public static final int multi_mark_right_padding_start = 0x7f0a001c;
    /**
     * The four note constants take 0x7f0a018e to 0x7f0a0191, continuing the main count past the
     * low-run line above.
     */
    public static final int note_cloud_sync_layout_margin = 0x7f0a018e;
    public static final int note_list_thumbnail_radius = 0x7f0a018f;
    public static final int note_list_thumbnail_size = 0x7f0a0190;
    public static final int note_send_layout_margin_top_bottom = 0x7f0a0191;
    /**
     * A long group sharing one prefix starts here and ends with the touch-search constants. Of its
     * 176 names, 163 take consecutive main-count values from 0x7f0a0192 to 0x7f0a0234. The other
     * 13 take low-run values: 0x7f0a0014 to 0x7f0a0016, 0x7f0a0021 to 0x7f0a0026, and 0x7f0a002b
     * to 0x7f0a002e.
     */
    public static final int oppo_action_bar_action_mode_title_text_size = 0x7f0a0192;
    public static final int oppo_action_bar_default_height = 0x7f0a0193;
    public static final int oppo_action_bar_icon_vertical_padding = 0x7f0a0194;
    /**
     * Takes 0x7f0a0014 from the low run, so the main count skips it, going from 0x7f0a0194 above
     * to 0x7f0a0195 below.
     */
    public static final int oppo_action_bar_menu_max_width = 0x7f0a0014;
    public static final int oppo_action_bar_subtitle_text_size = 0x7f0a0195;
    public static final int oppo_action_bar_subtitle_top_margin = 0x7f0a0196;
    /**
     * Takes 0x7f0a0015 from the low run. The title-size constant two lines down resumes the main
     * count at 0x7f0a0197, after the subtitle margin at 0x7f0a0196.
     */
    public static final int oppo_action_bar_title_max_width = 0x7f0a0015;
    public static final int oppo_action_bar_title_text_size = 0x7f0a0197;
    public static final int oppo_actionbar_animatetab_offset = 0x7f0a0198;
    public static final int oppo_actionbar_animatetab_out_length = 0x7f0a0199;
    /**
     * The bottom-tab button sizes are listed large, middle, small, then plain, because the bare
     * 'textsize' stem sorts after the longer names. They take 0x7f0a019a to 0x7f0a019d, and the
     * tab text size that follows takes 0x7f0a019e.
     */
    public static final int oppo_actionbar_bottom_tab_button_large_textsize = 0x7f0a019a;
    public static final int oppo_actionbar_bottom_tab_button_middle_textsize = 0x7f0a019b;
    public static final int oppo_actionbar_bottom_tab_button_small_textsize = 0x7f0a019c;
    public static final int oppo_actionbar_bottom_tab_button_textsize = 0x7f0a019d;
    public static final int oppo_actionbar_bottom_tab_textsize = 0x7f0a019e;
    public static final int oppo_actionbar_button_padding_right = 0x7f0a019f;
    public static final int oppo_actionbar_switch_padding_right = 0x7f0a01a0;
    public static final int oppo_actionbar_tab_background_height = 0x7f0a01a1;
    public static final int oppo_actionbar_tab_different_size = 0x7f0a01a2;
    public static final int oppo_actionbar_tab_double_lines_different_size = 0x7f0a01a3;
    /**
     * The capital T in 'marginTop' comes after 'lines_' and 'item_' here, so it does not move
     * these names ahead of their neighbours. The double-line and single-line margin constants take
     * 0x7f0a01a4 to 0x7f0a01a7.
     */
    public static final int oppo_actionbar_tab_double_lines_icon_item_marginTop = 0x7f0a01a4;
    public static final int oppo_actionbar_tab_double_lines_text_item_marginTop = 0x7f0a01a5;
    public static final int oppo_actionbar_tab_icon_item_marginTop = 0x7f0a01a6;
    public static final int oppo_actionbar_tab_text_item_marginTop = 0x7f0a01a7;
    public static final int oppo_actionbar_tab_text_padding_left = 0x7f0a01a8;
    public static final int oppo_actionbar_tab_text_padding_right = 0x7f0a01a9;
    public static final int oppo_actionbar_tab_textsize = 0x7f0a01aa;
    public static final int oppo_actionbar_tab_textsize_selected = 0x7f0a01ab;
    public static final int oppo_actionbar_tab_view_min_width = 0x7f0a01ac;
    public static final int oppo_actionbar_tab_view_padding_end = 0x7f0a01ad;
    public static final int oppo_actionbar_tab_view_padding_start = 0x7f0a01ae;
    public static final int oppo_actionbar_title_padding_left = 0x7f0a01af;
    public static final int oppo_autocomplete_text_size = 0x7f0a01b0;
    public static final int oppo_btn_checkbox_paddingleft = 0x7f0a01b1;
    public static final int oppo_btn_height_min = 0x7f0a01b2;
    public static final int oppo_btn_height_min_small = 0x7f0a01b3;
    public static final int oppo_btn_text_size = 0x7f0a01b4;
    public static final int oppo_btn_text_size_small = 0x7f0a01b5;
    public static final int oppo_btn_width_min = 0x7f0a01b6;
    public static final int oppo_btn_width_min_small = 0x7f0a01b7;
    public static final int oppo_common_category_text_padding_bottom = 0x7f0a01b8;
    public static final int oppo_common_category_text_padding_top = 0x7f0a01b9;
    public static final int oppo_compoundbutton_text_size = 0x7f0a01ba;
    /**
     * The date-picker group alternates between runs: button height 0x7f0a01bb, height 0x7f0a01bc,
     * paddingSide 0x7f0a002b, width 0x7f0a01bd, then day, month and year widths at 0x7f0a002c to
     * 0x7f0a002e. Those year, month and day widths are the last low-run values; M1 at 0x7f0a002f
     * comes next in number.
     */
    public static final int oppo_datepicker_button_height = 0x7f0a01bb;
    public static final int oppo_datepicker_height = 0x7f0a01bc;
    public static final int oppo_datepicker_paddingSide = 0x7f0a002b;
    public static final int oppo_datepicker_width = 0x7f0a01bd;
    public static final int oppo_datepicker_width_day = 0x7f0a002c;
    public static final int oppo_datepicker_width_month = 0x7f0a002d;
    public static final int oppo_datepicker_width_year = 0x7f0a002e;
    /**
     * The button-panel height here (0x7f0a01be) differs from color_dialog_buttonPanel_height
     * (0x7f0a00c2), even though the two names end the same way.
     */
    public static final int oppo_dialog_buttonPanel_height = 0x7f0a01be;
    public static final int oppo_dialog_button_height = 0x7f0a01bf;
    public static final int oppo_dialog_button_text_size = 0x7f0a01c0;
    public static final int oppo_dialog_content_text_size_large = 0x7f0a01c1;
    public static final int oppo_dialog_content_text_size_small = 0x7f0a01c2;
    public static final int oppo_dialog_customview_padding_left = 0x7f0a01c3;
    public static final int oppo_dialog_customview_padding_right = 0x7f0a01c4;
    public static final int oppo_dialog_hint_text_size = 0x7f0a01c5;
    /**
     * The only dialog constant in this group drawn from the low run, at 0x7f0a0016. The count
     * steps from 0x7f0a01c5 above to 0x7f0a01c6 below.
     */
    public static final int oppo_dialog_max_height = 0x7f0a0016;
    public static final int oppo_dialog_title_min_height = 0x7f0a01c6;
    public static final int oppo_dialog_title_text_size = 0x7f0a01c7;
    public static final int oppo_edit_text_drawable_padding = 0x7f0a01c8;
    public static final int oppo_edit_text_height_min = 0x7f0a01c9;
    public static final int oppo_edit_text_paddingleft = 0x7f0a01ca;
    public static final int oppo_edittext_text_size = 0x7f0a01cb;
    public static final int oppo_homeback_margin_left = 0x7f0a01cc;
    /**
     * Twenty-seven list-item constants run unbroken from 0x7f0a01cd to 0x7f0a01e7. Within them,
     * 'large_icon' names come before 'margin', 'normal' and 'small' names in plain string order.
     */
    public static final int oppo_list_item_content_and_icon_margin = 0x7f0a01cd;
    public static final int oppo_list_item_divider_left_margin = 0x7f0a01ce;
    public static final int oppo_list_item_divider_right_margin = 0x7f0a01cf;
    public static final int oppo_list_item_function_both_side_icon_between_text_margin = 0x7f0a01d0;
    public static final int oppo_list_item_function_icon_both_side_margin_left = 0x7f0a01d1;
    public static final int oppo_list_item_function_icon_margin_right = 0x7f0a01d2;
    public static final int oppo_list_item_jump_margin_right = 0x7f0a01d3;
    public static final int oppo_list_item_large_icon_between_text_margin = 0x7f0a01d4;
    public static final int oppo_list_item_large_icon_category_height = 0x7f0a01d5;
    public static final int oppo_list_item_large_icon_category_left_margin = 0x7f0a01d6;
    public static final int oppo_list_item_large_icon_category_padding_bottom = 0x7f0a01d7;
    public static final int oppo_list_item_large_icon_left_margin = 0x7f0a01d8;
    public static final int oppo_list_item_large_icon_padding_bottom = 0x7f0a01d9;
    public static final int oppo_list_item_large_icon_padding_top = 0x7f0a01da;
    public static final int oppo_list_item_margin_between_widget_and_title = 0x7f0a01db;
    public static final int oppo_list_item_normal_height = 0x7f0a01dc;
    public static final int oppo_list_item_small_icon_between_text_margin = 0x7f0a01dd;
    public static final int oppo_list_item_small_icon_category_height = 0x7f0a01de;
    public static final int oppo_list_item_small_icon_category_left_margin = 0x7f0a01df;
    public static final int oppo_list_item_small_icon_category_padding_bottom = 0x7f0a01e0;
    public static final int oppo_list_item_small_icon_left_margin = 0x7f0a01e1;
    public static final int oppo_list_item_small_icons_margin = 0x7f0a01e2;
    public static final int oppo_list_item_text_category_height = 0x7f0a01e3;
    public static final int oppo_list_item_text_category_left_margin = 0x7f0a01e4;
    public static final int oppo_list_item_text_category_padding_bottom = 0x7f0a01e5;
    public static final int oppo_list_item_text_left_margin = 0x7f0a01e6;
    public static final int oppo_list_item_text_right_margin = 0x7f0a01e7;
    public static final int oppo_list_popupwindow_horizontal_off = 0x7f0a01e8;
    public static final int oppo_list_popupwindow_vertical_off = 0x7f0a01e9;
    public static final int oppo_list_text_size_large = 0x7f0a01ea;
    public static final int oppo_list_text_size_small = 0x7f0a01eb;
    public static final int oppo_listview_scrollchoice_left_offset = 0x7f0a01ec;
    public static final int oppo_listview_scrollchoice_right_offset = 0x7f0a01ed;
    /**
     * The uppercase P in 'numberPicker' puts these two names (0x7f0a01ee, 0x7f0a01ef) ahead of the
     * lowercase 'numberpicker' names, which then take 0x7f0a01f0 to 0x7f0a01fa.
     */
    public static final int oppo_numberPicker_width_bigger = 0x7f0a01ee;
    public static final int oppo_numberPicker_width_biggest = 0x7f0a01ef;
    public static final int oppo_numberpicker_button_height = 0x7f0a01f0;
    public static final int oppo_numberpicker_button_width = 0x7f0a01f1;
    public static final int oppo_numberpicker_height = 0x7f0a01f2;
    public static final int oppo_numberpicker_textSize_big = 0x7f0a01f3;
    public static final int oppo_numberpicker_textSize_gradual_small = 0x7f0a01f4;
    public static final int oppo_numberpicker_textSize_middle = 0x7f0a01f5;
    public static final int oppo_numberpicker_textSize_small = 0x7f0a01f6;
    public static final int oppo_numberpicker_width_big = 0x7f0a01f7;
    public static final int oppo_numberpicker_width_large = 0x7f0a01f8;
    public static final int oppo_numberpicker_width_middle = 0x7f0a01f9;
    public static final int oppo_numberpicker_width_small = 0x7f0a01fa;
    /**
     * All six pager constants take consecutive low-run values 0x7f0a0021 to 0x7f0a0026, so the
     * main count runs straight from 0x7f0a01fa above to 0x7f0a01fb below. In this group the low
     * values happen to follow listing order.
     */
    public static final int oppo_pager_focus_line_width = 0x7f0a0021;
    public static final int oppo_pager_horizontal_padding = 0x7f0a0022;
    public static final int oppo_pager_text_width_three_count = 0x7f0a0023;
    public static final int oppo_pager_text_width_two_count = 0x7f0a0024;
    public static final int oppo_pager_title_height = 0x7f0a0025;
    public static final int oppo_pager_title_text_size = 0x7f0a0026;
    /**
     * Thirty preference constants run unbroken from 0x7f0a01fb to 0x7f0a0218. The switch margins
     * here, at 0x7f0a0210 and 0x7f0a0211, are the counterparts of the android_preference ones at
     * 0x7f0a0082 and 0x7f0a0083.
     */
    public static final int oppo_preference_button_margin_left = 0x7f0a01fb;
    public static final int oppo_preference_category_min_height = 0x7f0a01fc;
    public static final int oppo_preference_category_text_height = 0x7f0a01fd;
    public static final int oppo_preference_category_text_padding_bottom = 0x7f0a01fe;
    public static final int oppo_preference_category_text_padding_left = 0x7f0a01ff;
    public static final int oppo_preference_category_text_padding_top = 0x7f0a0200;
    public static final int oppo_preference_category_text_size = 0x7f0a0201;
    public static final int oppo_preference_checkbox_margin_left = 0x7f0a0202;
    public static final int oppo_preference_checkbox_margin_right = 0x7f0a0203;
    public static final int oppo_preference_detail_margin_bottom = 0x7f0a0204;
    public static final int oppo_preference_detail_margin_top = 0x7f0a0205;
    public static final int oppo_preference_foot_notation_margin_top = 0x7f0a0206;
    public static final int oppo_preference_fragment_item_padding_side = 0x7f0a0207;
    public static final int oppo_preference_fragment_padding_side = 0x7f0a0208;
    public static final int oppo_preference_framelayout_border_bottom = 0x7f0a0209;
    public static final int oppo_preference_framelayout_border_left = 0x7f0a020a;
    public static final int oppo_preference_framelayout_border_right = 0x7f0a020b;
    public static final int oppo_preference_framelayout_border_top = 0x7f0a020c;
    public static final int oppo_preference_group_padding = 0x7f0a020d;
    public static final int oppo_preference_icon_margin_left = 0x7f0a020e;
    public static final int oppo_preference_icon_margin_right = 0x7f0a020f;
    public static final int oppo_preference_switch_margin_left = 0x7f0a0210;
    public static final int oppo_preference_switch_margin_right = 0x7f0a0211;
    public static final int oppo_preference_switch_padding_right = 0x7f0a0212;
    public static final int oppo_preference_text_margin_left = 0x7f0a0213;
    public static final int oppo_preference_text_margin_right = 0x7f0a0214;
    public static final int oppo_preference_title_margin_right = 0x7f0a0215;
    public static final int oppo_preference_toggle_margin_left = 0x7f0a0216;
    public static final int oppo_preference_toggle_margin_right = 0x7f0a0217;
    public static final int oppo_preference_widget_padding_right = 0x7f0a0218;
    public static final int oppo_progress_dialog_text_size = 0x7f0a0219;
    public static final int oppo_search_margin_left = 0x7f0a021a;
    public static final int oppo_search_margin_right = 0x7f0a021b;
    public static final int oppo_searchview_text_hint_size = 0x7f0a021c;
    public static final int oppo_searchview_text_size = 0x7f0a021d;
    public static final int oppo_searchview_voice_padding_right = 0x7f0a021e;
    public static final int oppo_spinner_progress_dialog_height = 0x7f0a021f;
    public static final int oppo_switchpreference_paddingleft = 0x7f0a0220;
    /**
     * The tab-widget text size here (0x7f0a0221) is separate from the three color_tabwidget width
     * constants (0x7f0a0170 to 0x7f0a0172).
     */
    public static final int oppo_tabwidget_textsize = 0x7f0a0221;
    public static final int oppo_textview_content_text_size = 0x7f0a0222;
    public static final int oppo_textview_cursorOffset = 0x7f0a0223;
    public static final int oppo_textview_text_size = 0x7f0a0224;
    public static final int oppo_time_picker_text_marginleft = 0x7f0a0225;
    public static final int oppo_timepicker_height = 0x7f0a0226;
    public static final int oppo_timepicker_text_size = 0x7f0a0227;
    public static final int oppo_timepicker_width = 0x7f0a0228;
    public static final int oppo_title_bar_height = 0x7f0a0229;
    public static final int oppo_title_text_size = 0x7f0a022a;
    /**
     * Ten touch-search constants close the prefixed group, ending at 0x7f0a0234, the group's last
     * main-count value.
     */
    public static final int oppo_touchsearch_background_width = 0x7f0a022b;
    public static final int oppo_touchsearch_char_offset = 0x7f0a022c;
    public static final int oppo_touchsearch_key_textsize = 0x7f0a022d;
    public static final int oppo_touchsearch_popupwin_default_height = 0x7f0a022e;
    public static final int oppo_touchsearch_popupwin_default_textsize = 0x7f0a022f;
    public static final int oppo_touchsearch_popupwin_default_width = 0x7f0a0230;
    public static final int oppo_touchsearch_popupwin_right_margin = 0x7f0a0231;
    public static final int oppo_touchsearch_popupwin_sub_height = 0x7f0a0232;
    public static final int oppo_touchsearch_popupwin_top_margin = 0x7f0a0233;
    public static final int oppo_touchsearch_right_margin = 0x7f0a0234;
    /**
     * Seven page-point constants take 0x7f0a0235 to 0x7f0a023b. 'wight' is part of the name as
     * declared.
     */
    public static final int page_point_bottom_margin = 0x7f0a0235;
    public static final int page_point_bottom_margin_offset = 0x7f0a0236;
    public static final int page_point_height = 0x7f0a0237;
    public static final int page_point_internal_space = 0x7f0a0238;
    public static final int page_point_normal_height = 0x7f0a0239;
    public static final int page_point_normal_wight = 0x7f0a023a;
    public static final int page_point_width = 0x7f0a023b;
    /**
     * Nineteen resolve-dialog constants take 0x7f0a023c to 0x7f0a024e in string order, so 'button'
     * names come first and 'top_padding' last.
     */
    public static final int resolve_dialog_button_height = 0x7f0a023c;
    public static final int resolve_dialog_button_width = 0x7f0a023d;
    public static final int resolve_dialog_dot_margin_bottom = 0x7f0a023e;
    public static final int resolve_dialog_dot_radius = 0x7f0a023f;
    public static final int resolve_dialog_dot_view_height = 0x7f0a0240;
    public static final int resolve_dialog_icon_height = 0x7f0a0241;
    public static final int resolve_dialog_icon_width = 0x7f0a0242;
    public static final int resolve_dialog_item_height = 0x7f0a0243;
    public static final int resolve_dialog_item_textsize = 0x7f0a0244;
    public static final int resolve_dialog_left_padding = 0x7f0a0245;
    public static final int resolve_dialog_menu_icon_text_distance = 0x7f0a0246;
    public static final int resolve_dialog_menu_item_height = 0x7f0a0247;
    public static final int resolve_dialog_menu_item_width = 0x7f0a0248;
    public static final int resolve_dialog_menu_padding_left = 0x7f0a0249;
    public static final int resolve_dialog_menu_padding_top = 0x7f0a024a;
    public static final int resolve_dialog_menu_view_height = 0x7f0a024b;
    public static final int resolve_dialog_select_height = 0x7f0a024c;
    public static final int resolve_dialog_select_width = 0x7f0a024d;
    public static final int resolve_dialog_top_padding = 0x7f0a024e;
    /**
     * The three speech constants take 0x7f0a024f to 0x7f0a0251. They are separate from the
     * dlg_speech group, which ends at 0x7f0a0189.
     */
    public static final int speech_multi_mode_drop_down_offset = 0x7f0a024f;
    public static final int speech_spinner_item_padding_bottom = 0x7f0a0250;
    public static final int speech_spinner_item_padding_top = 0x7f0a0251;
    /**
     * Sixty-one constants share this prefix. Five take low-run values 0x7f0a0017 to 0x7f0a001b,
     * and the other 56 continue the main count from 0x7f0a0252 to 0x7f0a0289.
     */
    public static final int support_abc_action_bar_content_inset_material = 0x7f0a0252;
    /**
     * These two take 0x7f0a0017 and 0x7f0a0018, directly after the prefixed dialog max height at
     * 0x7f0a0016. The main count pauses at 0x7f0a0252 above and resumes with 0x7f0a0253 on the
     * next line.
     */
    public static final int support_abc_action_bar_default_height_material = 0x7f0a0017;
    public static final int support_abc_action_bar_default_padding_material = 0x7f0a0018;
    public static final int support_abc_action_bar_icon_vertical_padding = 0x7f0a0253;
    public static final int support_abc_action_bar_icon_vertical_padding_material = 0x7f0a0254;
    public static final int support_abc_action_bar_navigation_padding_start_material = 0x7f0a0255;
    public static final int support_abc_action_bar_overflow_padding_end_material = 0x7f0a0256;
    public static final int support_abc_action_bar_overflow_padding_start_material = 0x7f0a0257;
    /**
     * Takes 0x7f0a0019 from the low run. The count goes from 0x7f0a0257 above to 0x7f0a0258 below.
     */
    public static final int support_abc_action_bar_progress_bar_size = 0x7f0a0019;
    public static final int support_abc_action_bar_stacked_max_height = 0x7f0a0258;
    public static final int support_abc_action_bar_stacked_tab_max_width = 0x7f0a0259;
    public static final int support_abc_action_bar_subtitle_bottom_margin_material = 0x7f0a025a;
    public static final int support_abc_action_bar_subtitle_top_margin_material = 0x7f0a025b;
    public static final int support_abc_action_button_min_height_material = 0x7f0a025c;
    public static final int support_abc_action_button_min_width_material = 0x7f0a025d;
    public static final int support_abc_action_button_min_width_overflow_material = 0x7f0a025e;
    public static final int support_abc_alert_dialog_button_bar_height = 0x7f0a025f;
    public static final int support_abc_button_inset_horizontal_material = 0x7f0a0260;
    public static final int support_abc_button_inset_vertical_material = 0x7f0a0261;
    public static final int support_abc_button_padding_horizontal_material = 0x7f0a0262;
    public static final int support_abc_button_padding_vertical_material = 0x7f0a0263;
    public static final int support_abc_config_prefDialogWidth = 0x7f0a0264;
    public static final int support_abc_control_corner_material = 0x7f0a0265;
    public static final int support_abc_control_inset_material = 0x7f0a0266;
    public static final int support_abc_control_padding_material = 0x7f0a0267;
    public static final int support_abc_dialog_list_padding_vertical_material = 0x7f0a0268;
    public static final int support_abc_dialog_min_width_major = 0x7f0a0269;
    public static final int support_abc_dialog_min_width_minor = 0x7f0a026a;
    public static final int support_abc_dialog_padding_material = 0x7f0a026b;
    public static final int support_abc_dialog_padding_top_material = 0x7f0a026c;
    /**
     * The two 'abc' disabled-alpha constants (0x7f0a026d, 0x7f0a026e) are distinct from the
     * unprefixed disabled-alpha pair further down (0x7f0a028e, 0x7f0a028f).
     */
    public static final int support_abc_disabled_alpha_material_dark = 0x7f0a026d;
    public static final int support_abc_disabled_alpha_material_light = 0x7f0a026e;
    public static final int support_abc_dropdownitem_icon_width = 0x7f0a026f;
    public static final int support_abc_dropdownitem_text_padding_left = 0x7f0a0270;
    public static final int support_abc_dropdownitem_text_padding_right = 0x7f0a0271;
    public static final int support_abc_edit_text_inset_bottom_material = 0x7f0a0272;
    public static final int support_abc_edit_text_inset_horizontal_material = 0x7f0a0273;
    public static final int support_abc_edit_text_inset_top_material = 0x7f0a0274;
    public static final int support_abc_floating_window_z = 0x7f0a0275;
    public static final int support_abc_list_item_padding_horizontal_material = 0x7f0a0276;
    public static final int support_abc_panel_menu_list_width = 0x7f0a0277;
    public static final int support_abc_search_view_preferred_width = 0x7f0a0278;
    public static final int support_abc_search_view_text_min_width = 0x7f0a0279;
    public static final int support_abc_switch_padding = 0x7f0a027a;
    /**
     * Fourteen text-size constants take 0x7f0a027b to 0x7f0a0288 in string order, so body, button,
     * caption and display names precede headline, large, medium, menu, small and subhead.
     */
    public static final int support_abc_text_size_body_1_material = 0x7f0a027b;
    public static final int support_abc_text_size_body_2_material = 0x7f0a027c;
    public static final int support_abc_text_size_button_material = 0x7f0a027d;
    public static final int support_abc_text_size_caption_material = 0x7f0a027e;
    public static final int support_abc_text_size_display_1_material = 0x7f0a027f;
    public static final int support_abc_text_size_display_2_material = 0x7f0a0280;
    public static final int support_abc_text_size_display_3_material = 0x7f0a0281;
    public static final int support_abc_text_size_display_4_material = 0x7f0a0282;
    public static final int support_abc_text_size_headline_material = 0x7f0a0283;
    public static final int support_abc_text_size_large_material = 0x7f0a0284;
    public static final int support_abc_text_size_medium_material = 0x7f0a0285;
    public static final int support_abc_text_size_menu_material = 0x7f0a0286;
    public static final int support_abc_text_size_small_material = 0x7f0a0287;
    public static final int support_abc_text_size_subhead_material = 0x7f0a0288;
    /**
     * The toolbar subtitle and title sizes take 0x7f0a001a and 0x7f0a001b. The plain title size
     * between them stays on the main count at 0x7f0a0289. A 'toolbar' suffix sorts after the name
     * without it, which is why each toolbar variant follows its plain sibling.
     */
    public static final int support_abc_text_size_subtitle_material_toolbar = 0x7f0a001a;
    public static final int support_abc_text_size_title_material = 0x7f0a0289;
    public static final int support_abc_text_size_title_material_toolbar = 0x7f0a001b;
    /**
     * The four fixed dialog sizes take 0x7f0a028a to 0x7f0a028d, and the unprefixed disabled-alpha
     * pair that follows takes 0x7f0a028e and 0x7f0a028f.
     */
    public static final int support_dialog_fixed_height_major = 0x7f0a028a;
    public static final int support_dialog_fixed_height_minor = 0x7f0a028b;
    public static final int support_dialog_fixed_width_major = 0x7f0a028c;
    public static final int support_dialog_fixed_width_minor = 0x7f0a028d;
    public static final int support_disabled_alpha_material_dark = 0x7f0a028e;
    public static final int support_disabled_alpha_material_light = 0x7f0a028f;
    /**
     * The notification constants take 0x7f0a0290 to 0x7f0a0292. The segment-line and touch-item
     * constants after them take 0x7f0a0293 and 0x7f0a0294.
     */
    public static final int support_notification_large_icon_height = 0x7f0a0290;
    public static final int support_notification_large_icon_width = 0x7f0a0291;
    public static final int support_notification_subtext_size = 0x7f0a0292;
    public static final int text_list_segment_line_height = 0x7f0a0293;
    public static final int touch_item_min_height = 0x7f0a0294;
    /**
     * The voicewave constants end the main count at 0x7f0a0295 to 0x7f0a0298, the highest value
     * here. Since every number from 0x7f0a0000 to 0x7f0a0298 is taken, a hand-added constant
     * inside that range would repeat an existing value.
     */
    public static final int voicewave_amplitude = 0x7f0a0295;
    public static final int voicewave_length = 0x7f0a0296;
    public static final int voicewave_max_strokewidth = 0x7f0a0297;
    public static final int voicewave_min_strokewidth = 0x7f0a0298;

    /**
     * Does nothing, and the class has no instance fields, so an instance carries no data. All use
     * goes through the static constants above.
     */
    public R$dimen()
    {
    }
}
