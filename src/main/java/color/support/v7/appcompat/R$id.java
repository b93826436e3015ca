/*
 * Maps view ids and attribute-value names to Android resource id integers, each in the 0xPPTTEEEE
 * layout: the top byte 0x7f is the package, the next byte is the resource type and the low 16 bits
 * are the entry. Every constant here carries type byte 0x0f, so only the entry part tells them
 * apart. Callers pass these ints to lookups such as findViewById, or compare them with View.getId.
 * The class holds no state, and none of its members call one another. Each field is a compile-time
 * constant, so under Java's rules its value is copied into every class that reads it, and a
 * changed value reaches a caller only when that caller is rebuilt.
 */
package color.support.v7.appcompat;

/**
 * Final, and made only of static constants plus an empty public constructor, so an instance would
 * carry nothing that the class name does not already give.
 */
public final class R$id
{

    /**
     * Worked example: 0x7f0f0067 splits into package 0x7f, type 0x0f and entry 0x0067, which is
     * 103. iv_actionbar_back_icon, declared two lines down, is entry 0x0066 = 102, so declaration
     * order does not follow entry order.
     */
    public static final int action_bar_custom_content = 0x7f0f0067;
    public static final int actionbar_bottom_divider = 0x7f0f0068;
    public static final int iv_actionbar_back_icon = 0x7f0f0066;
    public static final int item_touch_helper_previous_elevation = 0x7f0f0006;
    public static final int listPanel = 0x7f0f0007;
    public static final int color_translucent_decor_background = 0x7f0f0005;
    public static final int paged_view_indicator = 0x7f0f0070;
    public static final int option_dialog_divider = 0x7f0f0009;
    public static final int color_tail_mark = 0x7f0f0093;
    /**
     * R$layout also has a field named color_preference_widget_jump, equal to 2130903067
     * (0x7f03001b). Both are plain ints, so passing one where the other is expected still
     * compiles, yet it resolves a different resource.
     */
    public static final int color_preference_widget_jump = 0x7f0f0092;
    /**
     * oppo_preference also names a layout, 2130903103 (0x7f03003f). The two values never clash
     * because their type bytes differ: 0x0f here against 0x03 there.
     */
    public static final int oppo_preference = 0x7f0f0088;
    public static final int checkbox = 0x7f0f00e9;
    public static final int expand_activities_button = 0x7f0f00e4;
    public static final int radio = 0x7f0f00eb;
    public static final int textSpacerNoButtons = 0x7f0f00ac;
    public static final int listMode = 0x7f0f0017;
    public static final int tabMode = 0x7f0f0019;
    public static final int customPanel = 0x7f0f007e;
    public static final int buttonPanel = 0x7f0f0080;
    public static final int colorswitchWidget = 0x7f0f0095;
    public static final int contentPanel = 0x7f0f007c;
    public static final int color_title_layout = 0x7f0f0004;
    public static final int progress_number = 0x7f0f0098;
    public static final int dropdown = 0x7f0f0058;
    public static final int edit_query = 0x7f0f00ef;
    public static final int image = 0x7f0f00b6;
    public static final int icon = 0x7f0f00c5;
    public static final int color_home_view = 0x7f0f0003;
    public static final int color_head_mark = 0x7f0f008d;
    public static final int color_statusText1 = 0x7f0f008f;
    public static final int color_statusText2 = 0x7f0f0090;
    public static final int color_statusText3 = 0x7f0f0091;
    /**
     * This is entry 0x0000, the lowest here, yet the full value is 0x7f0f0000 = 2131689472. No
     * constant in this class is zero or negative, so none can equal View.NO_ID (-1) or an unset 0.
     */
    public static final int color_actionbar_back_title = 0x7f0f0000;
    public static final int color_expanded_home_view = 0x7f0f0002;
    public static final int color_actionbar_hint_text = 0x7f0f00a1;
    public static final int color_split_menu_view = 0x7f0f00c6;
    public static final int numberpicker_input = 0x7f0f00cc;
    public static final int minute = 0x7f0f00d4;
    public static final int hour = 0x7f0f00d1;
    public static final int favorite_add = 0x7f0f0085;
    public static final int shortcut = 0x7f0f00ea;
    public static final int none = 0x7f0f001c;
    public static final int title = 0x7f0f00e7;
    public static final int topPanel = 0x7f0f0078;
    public static final int header_view_menu_container = 0x7f0f006f;
    public static final int title_template = 0x7f0f0079;
    public static final int scroll_content = 0x7f0f006b;
    public static final int scroll_content_sub_container = 0x7f0f006c;
    public static final int scroll_content_header = 0x7f0f006d;
    public static final int checkedtextview = 0x7f0f0076;
    public static final int scrollView = 0x7f0f007d;
    public static final int body = 0x7f0f0096;
    public static final int custom = 0x7f0f007f;
    public static final int coloritemdiver = 0x7f0f008c;
    /**
     * noPoint, tail, head, pointWithNum and ponitOnly take the five entries 0x0042 to 0x0046, but
     * they are declared out of that order. Fields are read by name, so declaration order changes
     * no value.
     */
    public static final int noPoint = 0x7f0f0044;
    public static final int tail = 0x7f0f0043;
    public static final int head = 0x7f0f0042;
    public static final int pointWithNum = 0x7f0f0045;
    public static final int ponitOnly = 0x7f0f0046;
    public static final int colorProgressbarWidget = 0x7f0f0094;
    public static final int progress = 0x7f0f0082;
    public static final int scale = 0x7f0f004c;
    public static final int message = 0x7f0f0099;
    public static final int switchWidget = 0x7f0f00ce;
    public static final int middle = 0x7f0f0047;
    public static final int round = 0x7f0f004a;
    public static final int circle = 0x7f0f0049;
    public static final int full = 0x7f0f0048;
    public static final int shadow = 0x7f0f004b;
    public static final int stepLess = 0x7f0f004d;
    public static final int dialog = 0x7f0f0057;
    public static final int beginning = 0x7f0f004e;
    public static final int always = 0x7f0f004f;
    public static final int collapseActionView = 0x7f0f0050;
    public static final int withText = 0x7f0f0053;
    public static final int never = 0x7f0f0052;
    public static final int ifRoom = 0x7f0f0051;
    public static final int summary_text2 = 0x7f0f000d;
    public static final int unSelected = 0x7f0f0056;
    public static final int allSelected = 0x7f0f0054;
    public static final int partSelected = 0x7f0f0055;
    public static final int multiply = 0x7f0f0059;
    public static final int screen = 0x7f0f005a;
    public static final int src_atop = 0x7f0f005b;
    public static final int src_in = 0x7f0f005c;
    public static final int src_over = 0x7f0f005d;
    public static final int small = 0x7f0f0060;
    public static final int medium = 0x7f0f005f;
    public static final int large = 0x7f0f005e;
    public static final int calendar = 0x7f0f0032;
    public static final int spinner = 0x7f0f0033;
    public static final int largeCircle = 0x7f0f0034;
    public static final int largeOval = 0x7f0f0035;
    public static final int largerCircle = 0x7f0f0036;
    public static final int middleCircle = 0x7f0f0037;
    public static final int smallCircle = 0x7f0f0038;
    public static final int smallOval = 0x7f0f0039;
    public static final int click = 0x7f0f003a;
    public static final int unclick = 0x7f0f003c;
    public static final int defualtUpOrDown = 0x7f0f003d;
    public static final int nomal = 0x7f0f003b;
    public static final int failUpOrDown = 0x7f0f003e;
    public static final int installGift = 0x7f0f003f;
    public static final int waitUpOrDown = 0x7f0f0041;
    public static final int upingOrDowning = 0x7f0f0040;
    public static final int edittext_container = 0x7f0f0089;
    public static final int positive = 0x7f0f0084;
    public static final int negative = 0x7f0f0083;
    public static final int send = 0x7f0f0081;
    public static final int pickers = 0x7f0f00c7;
    /**
     * year, month and day take consecutive entries 0x00c8 to 0x00ca, right after pickers at
     * 0x00c7. Entries 0x00cb and 0x00cd are decrement and increment, declared near the end, with
     * numberpicker_input between them at 0x00cc.
     */
    public static final int year = 0x7f0f00c8;
    public static final int month = 0x7f0f00c9;
    public static final int day = 0x7f0f00ca;
    public static final int time_pickers = 0x7f0f00cf;
    public static final int oppo_timepicker_hour_text = 0x7f0f00d2;
    public static final int minute_layout = 0x7f0f00d3;
    public static final int oppo_timepicker_minute_text = 0x7f0f00d5;
    public static final int amPm = 0x7f0f00d0;
    public static final int touchsearch_popup_content = 0x7f0f00d6;
    public static final int touchsearch_popup_content_textview = 0x7f0f00d7;
    public static final int touchsearch_popup_content_scrollview = 0x7f0f00d8;
    public static final int touchsearch_popup_content_name = 0x7f0f00d9;
    public static final int color_sau_dialog_vername = 0x7f0f009b;
    public static final int color_sau_dialog_network_prompt = 0x7f0f009a;
    public static final int color_sau_dialog_size = 0x7f0f009c;
    public static final int color_sau_dialog_descrpition_head = 0x7f0f009d;
    public static final int oppo_search = 0x7f0f00a5;
    public static final int action_bar_title = 0x7f0f00e1;
    public static final int action_bar_subtitle = 0x7f0f00e2;
    public static final int color_actionbar_subtitle = 0x7f0f00a4;
    public static final int decor_content_parent = 0x7f0f009f;
    public static final int action_bar = 0x7f0f00a2;
    public static final int action_context_bar = 0x7f0f00a3;
    public static final int action_bar_container = 0x7f0f00a0;
    public static final int search_vew = 0x7f0f00a6;
    public static final int search_text = 0x7f0f00a7;
    public static final int select_dialog_listview = 0x7f0f00aa;
    public static final int color_preference_divider = 0x7f0f008a;
    public static final int titleDivider = 0x7f0f007b;
    public static final int color_security_alertdailog_message = 0x7f0f00a8;
    public static final int color_security_alertdailog_checkbox = 0x7f0f00a9;
    public static final int divider = 0x7f0f00ab;
    /**
     * action_bar_root 0x00ec, action_mode_bar_stub 0x00ed and action_mode_bar 0x00ee are
     * consecutive entries, even though the root is declared second.
     */
    public static final int action_mode_bar_stub = 0x7f0f00ed;
    public static final int action_bar_root = 0x7f0f00ec;
    public static final int action_mode_bar = 0x7f0f00ee;
    public static final int search_badge = 0x7f0f00f1;
    public static final int search_bar = 0x7f0f00f0;
    public static final int alertTitle = 0x7f0f007a;
    public static final int activity_chooser_view_content = 0x7f0f00e3;
    public static final int default_activity_button = 0x7f0f00e5;
    public static final int rightText = 0x7f0f0087;
    public static final int leftText = 0x7f0f0086;
    public static final int banner_content_under = 0x7f0f0069;
    public static final int banner_header_view_pager = 0x7f0f006a;
    /**
     * The support_ names fill entries 0x000e to 0x0016 with no gap. They are split between this
     * block and the alphabetical block near the end of the class.
     */
    public static final int support_action_bar_activity_content = 0x7f0f000e;
    public static final int support_action_bar_spinner = 0x7f0f000f;
    public static final int support_up = 0x7f0f0016;
    public static final int support_home = 0x7f0f0012;
    public static final int search_button = 0x7f0f00f2;
    public static final int search_edit_frame = 0x7f0f00f3;
    public static final int search_mag_icon = 0x7f0f00f4;
    public static final int search_plate = 0x7f0f00f5;
    public static final int submit_area = 0x7f0f00f8;
    public static final int search_close_btn = 0x7f0f00f7;
    public static final int search_src_text = 0x7f0f00f6;
    public static final int search_go_btn = 0x7f0f00f9;
    public static final int search_voice_btn = 0x7f0f00fa;
    public static final int progress_percent = 0x7f0f0097;
    public static final int action_mode_close_button = 0x7f0f00c4;
    /**
     * Entry 0x00fd = 253 is the largest in the class, so entries here span 0 to 253. From this
     * field to the end, names run alphabetically but entries do not: bottom is 0x0021, while
     * color_bottom_menu_view_id, a few lines later, is 0x0001.
     */
    public static final int background = 0x7f0f00fd;
    public static final int bottom = 0x7f0f0021;
    /**
     * bottom through top, plus end, fill, left, right and start, fill entries 0x0021 to 0x002e.
     * fill_parent, match_parent and wrap_content follow at 0x002f to 0x0031.
     */
    public static final int center = 0x7f0f0022;
    public static final int center_horizontal = 0x7f0f0023;
    public static final int center_vertical = 0x7f0f0024;
    public static final int clip_horizontal = 0x7f0f0025;
    public static final int clip_vertical = 0x7f0f0026;
    public static final int color_banner_view_topbar = 0x7f0f006e;
    public static final int color_bottom_menu_view_id = 0x7f0f0001;
    public static final int color_preference_listview = 0x7f0f008b;
    public static final int color_sau_dialog_descrpition = 0x7f0f009e;
    public static final int color_time_picker_ampm = 0x7f0f00ae;
    public static final int color_time_picker_date = 0x7f0f00ad;
    public static final int color_time_picker_hour = 0x7f0f00af;
    public static final int color_time_picker_minute = 0x7f0f00b0;
    public static final int decrement = 0x7f0f00cb;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo hold the
     * consecutive entries 0x001a to 0x0020.
     */
    public static final int disableHome = 0x7f0f001a;
    public static final int end = 0x7f0f0027;
    public static final int expanded_menu = 0x7f0f00e8;
    public static final int fill = 0x7f0f0028;
    public static final int fill_horizontal = 0x7f0f0029;
    public static final int fill_parent = 0x7f0f002f;
    public static final int fill_vertical = 0x7f0f002a;
    public static final int homeAsUp = 0x7f0f001b;
    public static final int increment = 0x7f0f00cd;
    public static final int left = 0x7f0f002b;
    public static final int list_item = 0x7f0f00e6;
    public static final int match_parent = 0x7f0f0030;
    public static final int normal = 0x7f0f0018;
    public static final int oppo_listview_scrollchoice_checkbox = 0x7f0f0008;
    public static final int parentPanel = 0x7f0f0077;
    public static final int right = 0x7f0f002c;
    public static final int search_icon = 0x7f0f000a;
    public static final int search_src = 0x7f0f000b;
    public static final int search_src_icon = 0x7f0f000c;
    public static final int showCustom = 0x7f0f001d;
    public static final int showHome = 0x7f0f001e;
    public static final int showTitle = 0x7f0f001f;
    public static final int start = 0x7f0f002d;
    public static final int statusTexts = 0x7f0f008e;
    public static final int support_action_menu_divider = 0x7f0f0010;
    public static final int support_action_menu_presenter = 0x7f0f0011;
    public static final int support_progress_circular = 0x7f0f0013;
    public static final int support_progress_horizontal = 0x7f0f0014;
    public static final int support_split_action_bar = 0x7f0f0015;
    public static final int top = 0x7f0f002e;
    public static final int useLogo = 0x7f0f0020;
    public static final int wrap_content = 0x7f0f0031;

    /**
     * Empty. No field depends on it, because every value is a compile-time constant fixed before
     * any instance exists.
     */
    public R$id()
    {
    }
}
