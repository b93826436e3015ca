/*
 * Maps attribute names for a set of Android widgets, themes and styles to fixed int identifiers.
 * Each name is one public static final int, and the class has no methods besides an empty
 * constructor. An id can be passed to any Android API that takes an attribute resource id, such as
 * Theme.resolveAttribute or the int array given to obtainStyledAttributes. Fields are listed in
 * ASCII order of their names, while values cluster by related widget, so lines next to each other
 * seldom hold numbers next to each other. Nothing here changes at run time, so no shared state or
 * call order needs to be kept.
 */
package color.support.v7.appcompat;

/**
 * The dollar sign is part of this top-level class's own name, so Java source refers to it as
 * R$attr and not through a nested R.attr. Being final and holding only static constants, the class
 * offers nothing to subclass, override or keep per instance.
 */
public final class R$attr {
    /**
     * Every field is a constant variable: static, final and set from an int literal. The Java
     * compiler therefore copies the number into each class that reads it, so changing a value here
     * has no effect on classes already compiled against the old one until they are rebuilt.
     * Because the values are constant expressions, they may also be used as case labels in a
     * switch statement.
     */
    public static final int afterSelected = 2130772204;
    /**
     * The tab fields take the unbroken run 2130772199 through 2130772218. For example,
     * scrollingTabBackground is 2130772199 and moveTab is 2130772200. The five selection-position
     * fields, head, middle, tail, after and before, run from 2130772201 to 2130772205. The
     * animateTab fields follow at 2130772207 to 2130772211, and the colorScrollingTabView and
     * colorExpandIcon fields close the run at 2130772218.
     */
    public static final int animateTabOffset = 2130772208;
    public static final int animateTabOutLength = 2130772207;
    public static final int animateTabTextColor = 2130772210;
    public static final int animateTabTextSize = 2130772209;
    public static final int animateTabTextTransparent = 2130772211;
    public static final int beforeSelected = 2130772205;
    /**
     * The date-picker fields fill 2130772100 to 2130772116 with no gaps, one field per value.
     * beginYear is 2130772100 and endYear is 2130772101. spinnerShown and calendarViewShown
     * follow, then minDate at 2130772104 and maxDate at 2130772105. internalLayout, the dayOfWeek,
     * header and yearList fields and the two calendar colours come next, and datePickerMode ends
     * the run at 2130772116.
     */
    public static final int beginYear = 2130772100;
    public static final int calendarSelectedTextColor = 2130772115;
    public static final int calendarTextColor = 2130772114;
    public static final int calendarViewShown = 2130772103;
    /**
     * clipLength is 2130772173, inside the number-picker run from 2130772165 to 2130772184. That
     * run starts at selectionDivider and selectionDividerHeight. Next come the four internal min
     * and max sizes at 2130772167 to 2130772170. The text-size fields numberTextSize, endTextSize,
     * startTextSize and focusTextSize sit at 2130772171 and 2130772174 to 2130772176. The run ends
     * with colorNOPickerPaddingLeft and colorNOPickerPaddingRight at 2130772183 and 2130772184.
     */
    public static final int clipLength = 2130772173;
    /**
     * The list fields run from item_normal_height at 2130772145 to evenItemColor at 2130772154.
     * item_expand_height, dragdrop_background, collapsEnabled, fillDivider, dividerItemHeight,
     * springEnabled, crossEnabled and oddItemColor sit between them in value order.
     */
    public static final int collapsEnabled = 2130772148;
    /**
     * This is the lowest value in the class, 2130771968. From here through 2130772040, each step
     * up in value is also a step forward in name order. For example,
     * colorWindowActionBarFullscreenDecorLayout is 2130772024, which is 56 above this field, and
     * the 57 color-prefixed names between them keep the same order by name and by value. Most
     * names in this range end in Style, Layout, Overlay or Background.
     */
    public static final int colorActionBarBackTitleTextStyle = 2130771968;
    public static final int colorActionBarHintTextLayout = 2130771969;
    public static final int colorActionBarHintTextStyle = 2130771970;
    public static final int colorActionBarSizeWithSubtitle = 2130771971;
    public static final int colorActionBarSubTitleLayout = 2130771972;
    public static final int colorActionBarSubTitleTextStyle = 2130771973;
    /**
     * colorActionBarTabBackground at 2130772098 is part of the run 2130772092 to 2130772099. The
     * run starts with colorItemTextSize, colorItemTextColor, colorTabButtonTextSize and
     * colorTabButtonTextColor. colorToolTabTextColor and colorBackgroundHeight follow, and
     * colorIconItemMarginTop ends it.
     */
    public static final int colorActionBarTabBackground = 2130772098;
    public static final int colorAddTranslucentDecorBgView = 2130771974;
    public static final int colorBackArrowInverseStyle = 2130771975;
    public static final int colorBackgroundHeight = 2130772097;
    public static final int colorBorderRadius = 2130772189;
    public static final int colorBottomMenuViewBackground = 2130771976;
    public static final int colorBottomMenuViewSize = 2130771977;
    public static final int colorBottomMenuViewStyle = 2130771978;
    public static final int colorBottomWindowContentOverlay = 2130771979;
    public static final int colorButtonColorfulBlueStyle = 2130771980;
    public static final int colorButtonColorfulDefaultStyle = 2130771981;
    public static final int colorButtonColorfulGreenStyle = 2130771982;
    public static final int colorButtonColorfulLargeStyle = 2130771983;
    public static final int colorButtonColorfulRedStyle = 2130771984;
    public static final int colorButtonColorfulWhiteStyle = 2130771985;
    public static final int colorButtonDeleteStyle = 2130771986;
    public static final int colorButtonDetailStyle = 2130771987;
    public static final int colorButtonNetworkStyle = 2130771988;
    public static final int colorButtonNextStyle = 2130771989;
    public static final int colorButtonStressStyle = 2130771990;
    public static final int colorButtonTextColor = 2130772138;
    public static final int colorButtonTextSize = 2130772137;
    public static final int colorClickStyle = 2130772144;
    public static final int colorContent = 2130772124;
    public static final int colorCustomSelected = 2130772212;
    public static final int colorCutDrawable = 2130772194;
    public static final int colorDefaultDrawable = 2130772155;
    public static final int colorDefaultProgress = 2130772193;
    /**
     * The eight colorDeleteDialog fields fill 2130772078 to 2130772085, but their value order
     * differs from their name order. ListBottom is 2130772078, ListTop 2130772079, ListMiddle
     * 2130772080, TopNoDivider 2130772081, Top 2130772082, Middle 2130772083, Bottom 2130772084
     * and Default 2130772085. The dialog button and text fields continue at 2130772086 to
     * 2130772091.
     */
    public static final int colorDeleteDialogBottom = 2130772084;
    public static final int colorDeleteDialogDefault = 2130772085;
    public static final int colorDeleteDialogListBottom = 2130772078;
    public static final int colorDeleteDialogListMiddle = 2130772080;
    public static final int colorDeleteDialogListTop = 2130772079;
    public static final int colorDeleteDialogMiddle = 2130772083;
    public static final int colorDeleteDialogTop = 2130772082;
    public static final int colorDeleteDialogTopNoDivider = 2130772081;
    /**
     * The two button fields come first in that continuation: colorDialogBtnLeft is 2130772086 and
     * colorDialogBtnRight is 2130772087. colorDialogVerticalMiddle and colorDialogVerticalBottom
     * follow at 2130772088 and 2130772089. The focus and warning text colours end the run at
     * 2130772090 and 2130772091.
     */
    public static final int colorDialogBtnLeft = 2130772086;
    public static final int colorDialogBtnRight = 2130772087;
    public static final int colorDialogFocusTextColor = 2130772090;
    public static final int colorDialogVerticalBottom = 2130772089;
    public static final int colorDialogVerticalMiddle = 2130772088;
    public static final int colorDialogWarningTextColor = 2130772091;
    public static final int colorDividerDrawable = 2130772188;
    public static final int colorDivisionSubtitleHeighterStyle = 2130771991;
    public static final int colorDivisionSubtitleStyle = 2130771992;
    public static final int colorDivisionSubtitleType = 2130772117;
    public static final int colorEditTextDefaultBackground = 2130771993;
    public static final int colorEditTextWarningBackground = 2130771994;
    public static final int colorExpandIcon = 2130772217;
    public static final int colorExpandIconMargin = 2130772218;
    public static final int colorFocusTextColor = 2130772182;
    public static final int colorHasBorder = 2130772191;
    public static final int colorHasDefaultPic = 2130772192;
    public static final int colorHint = 2130772125;
    /**
     * The red-dot hint fields sit between 2130772119 and 2130772123. colorHintRedDotColor is
     * 2130772119 and colorHintRedDotTextColor is 2130772120. colorSmallTextSize and
     * colorLargeTextSize come next, and colorHintRedDotType is 2130772123. colorHintRedDotStyle
     * lies apart at 2130771995, in the low range described above.
     */
    public static final int colorHintRedDotColor = 2130772119;
    public static final int colorHintRedDotStyle = 2130771995;
    public static final int colorHintRedDotTextColor = 2130772120;
    public static final int colorHintRedDotType = 2130772123;
    public static final int colorIconItemMarginTop = 2130772099;
    public static final int colorInputPreferenceStyle = 2130771996;
    /**
     * The install fields occupy 2130772127 to 2130772136 in this order: Textview, Textsize,
     * LoadBg, LoadProgress, FailBg, GiftBg, ViewHeight, ViewWidth, Padding and DefaultColor. The
     * Style-suffixed install fields are separate, at 2130771997 to 2130772000.
     */
    public static final int colorInstallDefaultColor = 2130772136;
    public static final int colorInstallFailBg = 2130772131;
    public static final int colorInstallGiftBg = 2130772132;
    public static final int colorInstallHaveGiftLargeStyle = 2130771997;
    public static final int colorInstallHaveGiftStyle = 2130771998;
    public static final int colorInstallLoadBg = 2130772129;
    public static final int colorInstallLoadProgress = 2130772130;
    public static final int colorInstallLoadProgressLargeStyle = 2130771999;
    public static final int colorInstallLoadProgressStyle = 2130772000;
    public static final int colorInstallPadding = 2130772135;
    public static final int colorInstallTextsize = 2130772128;
    public static final int colorInstallTextview = 2130772127;
    public static final int colorInstallViewHeight = 2130772133;
    public static final int colorInstallViewWidth = 2130772134;
    public static final int colorInternetLabelStyle = 2130772001;
    public static final int colorIsGroupMode = 2130772187;
    public static final int colorIsSplitActionBarOverlay = 2130772243;
    public static final int colorIsSplitHideWithActionBar = 2130772244;
    public static final int colorItemTextColor = 2130772093;
    public static final int colorItemTextSize = 2130772092;
    public static final int colorJumpPreferenceStyle = 2130772002;
    public static final int colorLargeTextSize = 2130772122;
    public static final int colorLoadProgressStyle = 2130772003;
    /**
     * The colorLoadingView size, colour and type fields hold 2130772425 to 2130772428: Width,
     * Height, Color, then Type. colorLoadingViewType at 2130772428 is the highest value in the
     * class.
     */
    public static final int colorLoadingViewColor = 2130772427;
    public static final int colorLoadingViewHeight = 2130772426;
    public static final int colorLoadingViewLargeStyle = 2130772004;
    public static final int colorLoadingViewMediumStyle = 2130772005;
    public static final int colorLoadingViewRefreshStyle = 2130772006;
    public static final int colorLoadingViewStyle = 2130772007;
    public static final int colorLoadingViewType = 2130772428;
    public static final int colorLoadingViewWidth = 2130772425;
    public static final int colorMarkPreferenceStyle = 2130772008;
    public static final int colorMarkStyle = 2130772162;
    public static final int colorNOPickerPaddingLeft = 2130772183;
    public static final int colorNOPickerPaddingRight = 2130772184;
    public static final int colorNoDivider = 2130772126;
    public static final int colorNormalTextColor = 2130772181;
    public static final int colorNumberPickerStyle = 2130772009;
    public static final int colorPickerAlignPosition = 2130772180;
    public static final int colorPickerRowNumber = 2130772177;
    public static final int colorPickerVisualWidth = 2130772179;
    /**
     * colorPreferencePosition is 2130772185 and colorShowDivider is 2130772186. They begin a run
     * that ends at colorProgressType, 2130772198. That run includes colorIsGroupMode,
     * colorBorderRadius, colorType, colorHasBorder, colorHasDefaultPic, colorDefaultProgress, the
     * cut and thumb drawables, and the view width and height.
     */
    public static final int colorPreferencePosition = 2130772185;
    public static final int colorProgress = 2130772157;
    public static final int colorProgressLayout = 2130772074;
    public static final int colorProgressType = 2130772198;
    public static final int colorScaleProgressBarStyle = 2130772010;
    public static final int colorScrollingTabContainerViewStyle = 2130772011;
    public static final int colorScrollingTabViewBackground = 2130772213;
    public static final int colorScrollingTabViewFocusLineColor = 2130772216;
    public static final int colorScrollingTabViewFocusLineHeight = 2130772215;
    public static final int colorScrollingTabViewHeight = 2130772214;
    public static final int colorScrollingTabViewStyle = 2130772012;
    public static final int colorScrollingTabViewTextStyle = 2130772013;
    public static final int colorShowDivider = 2130772186;
    public static final int colorSmallButtonColorStyle = 2130772014;
    public static final int colorSmallTextSize = 2130772121;
    public static final int colorSpinnerActivityDialog = 2130772015;
    /**
     * colorState is 2130772156. It sits between colorDefaultDrawable at 2130772155 and
     * colorProgress at 2130772157. The four color_state fields then take 2130772158 to 2130772161
     * in the order default, ing, wait, fail. colorMarkStyle and the two colorWarningPoint fields
     * end this group at 2130772164.
     */
    public static final int colorState = 2130772156;
    public static final int colorStepLessSmallStyle = 2130772016;
    public static final int colorStepLesslargeStyle = 2130772017;
    public static final int colorSwitchLoadPreferenceStyle = 2130772018;
    public static final int colorTabButtonTextColor = 2130772095;
    public static final int colorTabButtonTextSize = 2130772094;
    public static final int colorThumbDrawable = 2130772195;
    public static final int colorTintControlDisabled = 2130772019;
    public static final int colorTintControlNormal = 2130772020;
    public static final int colorTintControlPressed = 2130772021;
    public static final int colorToolTabTextColor = 2130772096;
    public static final int colorTranslucentDecorBackground = 2130772022;
    public static final int colorType = 2130772190;
    public static final int colorUploadProgressStyle = 2130772023;
    public static final int colorViewHeight = 2130772196;
    public static final int colorViewWidth = 2130772197;
    public static final int colorWarningPointMode = 2130772163;
    public static final int colorWarningPointNum = 2130772164;
    public static final int colorWhiteButton = 2130772139;
    public static final int colorWindowActionBarFullscreenDecorLayout = 2130772024;
    public static final int colorWindowGravity = 2130772075;
    public static final int colorWindowLayoutHeight = 2130772077;
    public static final int colorWindowLayoutWidth = 2130772076;
    /**
     * The color_jump fields go from 2130772140 for the mark to 2130772143 for status3, with
     * status1 and status2 in between. They follow colorButtonTextSize, colorButtonTextColor and
     * colorWhiteButton at 2130772137 to 2130772139. colorClickStyle at 2130772144 comes right
     * after them.
     */
    public static final int color_jump_mark = 2130772140;
    public static final int color_jump_status1 = 2130772141;
    public static final int color_jump_status2 = 2130772142;
    public static final int color_jump_status3 = 2130772143;
    public static final int color_state_default = 2130772158;
    public static final int color_state_fail = 2130772161;
    public static final int color_state_ing = 2130772159;
    public static final int color_state_wait = 2130772160;
    public static final int crossEnabled = 2130772152;
    public static final int datePickerMode = 2130772116;
    public static final int dayOfWeekBackground = 2130772107;
    public static final int dayOfWeekTextAppearance = 2130772108;
    public static final int dividerItemHeight = 2130772150;
    public static final int dragdrop_background = 2130772147;
    public static final int endTextSize = 2130772174;
    public static final int endYear = 2130772101;
    public static final int evenItemColor = 2130772154;
    public static final int fillDivider = 2130772149;
    public static final int focusTextSize = 2130772176;
    public static final int headSelected = 2130772201;
    public static final int headerDayOfMonthTextAppearance = 2130772110;
    public static final int headerMonthTextAppearance = 2130772109;
    public static final int headerYearTextAppearance = 2130772111;
    public static final int internalLayout = 2130772106;
    public static final int internalMaxHeight = 2130772168;
    public static final int internalMaxWidth = 2130772170;
    public static final int internalMinHeight = 2130772167;
    public static final int internalMinWidth = 2130772169;
    /**
     * internalspace_between_point is 2130772260. pointWidth and pointHeight follow at 2130772261
     * and 2130772262, so this field sorts among the internal size names but sits by value next to
     * the point fields.
     */
    public static final int internalspace_between_point = 2130772260;
    public static final int isBold = 2130772178;
    public static final int isOppoTheme = 2130772241;
    public static final int item_expand_height = 2130772146;
    public static final int item_normal_height = 2130772145;
    /**
     * layoutManager, spanCount, reverseLayout and stackFromEnd hold the consecutive values
     * 2130772266 to 2130772269.
     */
    public static final int layoutManager = 2130772266;
    public static final int maxDate = 2130772105;
    public static final int middleSelected = 2130772202;
    public static final int minDate = 2130772104;
    public static final int moveTab = 2130772200;
    public static final int nomalUnselected = 2130772206;
    public static final int numberPickerStyle = 2130772025;
    public static final int numberTextSize = 2130772171;
    public static final int oddItemColor = 2130772153;
    public static final int offsetHeight = 2130772172;
    public static final int oppoBackgroundAlignMode = 2130772246;
    public static final int oppoButton = 2130772239;
    public static final int oppoCheckBoxStyle = 2130772026;
    public static final int oppoDatePickerStyle = 2130772027;
    public static final int oppoEmptyHint = 2130772242;
    public static final int oppoFirstIsCharacter = 2130772259;
    public static final int oppoKeyBackground = 2130772245;
    public static final int oppoKeyCollect = 2130772255;
    public static final int oppoKeyTextColor = 2130772258;
    public static final int oppoKeyTextSize = 2130772257;
    public static final int oppoListViewStyle = 2130772028;
    public static final int oppoMarginLeft = 2130772248;
    public static final int oppoMarginRigh = 2130772247;
    public static final int oppoPopupWinHeight = 2130772251;
    public static final int oppoPopupWinMinTop = 2130772252;
    public static final int oppoPopupWinTextColor = 2130772254;
    public static final int oppoPopupWinTextSize = 2130772253;
    public static final int oppoPopupWinWidth = 2130772250;
    public static final int oppoState = 2130772240;
    public static final int oppoTimePickerStyle = 2130772029;
    public static final int oppoTouchSearchViewStyle = 2130772030;
    public static final int oppoTouchWell = 2130772256;
    public static final int oppoUnionEnable = 2130772249;
    public static final int oppoWindowContentOverlay = 2130772031;
    public static final int oppo_state_allSelect = 2130772032;
    public static final int oppo_state_partSelect = 2130772033;
    public static final int pointHeight = 2130772262;
    public static final int pointWidth = 2130772261;
    public static final int quickDelete = 2130772118;
    public static final int reverseLayout = 2130772268;
    public static final int scrollingTabBackground = 2130772199;
    public static final int selectionDivider = 2130772165;
    public static final int selectionDividerHeight = 2130772166;
    public static final int solidColor = 2130772238;
    public static final int spanCount = 2130772267;
    public static final int spinnerShown = 2130772102;
    public static final int springEnabled = 2130772151;
    public static final int stackFromEnd = 2130772269;
    public static final int startTextSize = 2130772175;
    /**
     * These three state ids are fields of this class, separate from any same-named constants in
     * android.R.attr. Code that imports both must qualify which one it means. Their values are
     * 2130772227 for pressed, 2130772228 for window focused and 2130772229 for enabled.
     */
    public static final int state_enabled = 2130772229;
    public static final int state_pressed = 2130772227;
    public static final int state_window_focused = 2130772228;
    /**
     * The action bar theme fields span 2130772306 to 2130772318. The run starts with the three tab
     * styles at 2130772306 to 2130772308. The overflow button and menu styles, the popup theme,
     * the bar, split, theme and widget-theme entries, and the size come next.
     * supportActionBarDivider at 2130772317 and supportActionBarItemBackground at 2130772318 close
     * the run.
     */
    public static final int supportActionBarDivider = 2130772317;
    public static final int supportActionBarItemBackground = 2130772318;
    public static final int supportActionBarPopupTheme = 2130772311;
    public static final int supportActionBarSize = 2130772316;
    public static final int supportActionBarSplitStyle = 2130772313;
    public static final int supportActionBarStyle = 2130772312;
    public static final int supportActionBarTabBarStyle = 2130772307;
    public static final int supportActionBarTabStyle = 2130772306;
    public static final int supportActionBarTabTextStyle = 2130772308;
    public static final int supportActionBarTheme = 2130772314;
    public static final int supportActionBarWidgetTheme = 2130772315;
    public static final int supportActionButtonStyle = 2130772343;
    public static final int supportActionDropDownStyle = 2130772339;
    public static final int supportActionLayout = 2130772234;
    public static final int supportActionMenuTextAppearance = 2130772319;
    public static final int supportActionMenuTextColor = 2130772320;
    public static final int supportActionModeBackground = 2130772323;
    public static final int supportActionModeCloseButtonStyle = 2130772322;
    /**
     * The action-mode drawables run from 2130772325 to 2130772332 in the order Close, Cut, Copy,
     * Paste, SelectAll, Share, Find, WebSearch. They lie between supportActionModeSplitBackground
     * at 2130772324 and supportActionModePopupWindowStyle at 2130772333.
     */
    public static final int supportActionModeCloseDrawable = 2130772325;
    public static final int supportActionModeCopyDrawable = 2130772327;
    public static final int supportActionModeCutDrawable = 2130772326;
    public static final int supportActionModeFindDrawable = 2130772331;
    public static final int supportActionModePasteDrawable = 2130772328;
    public static final int supportActionModePopupWindowStyle = 2130772333;
    public static final int supportActionModeSelectAllDrawable = 2130772329;
    public static final int supportActionModeShareDrawable = 2130772330;
    public static final int supportActionModeSplitBackground = 2130772324;
    public static final int supportActionModeStyle = 2130772321;
    public static final int supportActionModeWebSearchDrawable = 2130772332;
    public static final int supportActionOverflowButtonStyle = 2130772309;
    public static final int supportActionOverflowMenuStyle = 2130772310;
    public static final int supportActionProviderClass = 2130772236;
    public static final int supportActionViewClass = 2130772235;
    public static final int supportActivityChooserViewStyle = 2130772351;
    /**
     * The alert-dialog fields lie between 2130772383 and 2130772390. supportAlertDialogStyle is
     * 2130772383, ButtonGroupStyle 2130772384, CenterButtons 2130772385 and Theme 2130772386.
     * supportTextColorAlertDialogListItem is 2130772387. The positive, negative and neutral
     * button-bar styles then take 2130772388, 2130772389 and 2130772390.
     */
    public static final int supportAlertDialogButtonGroupStyle = 2130772384;
    public static final int supportAlertDialogCenterButtons = 2130772385;
    public static final int supportAlertDialogStyle = 2130772383;
    public static final int supportAlertDialogTheme = 2130772386;
    public static final int supportAutoCompleteTextViewStyle = 2130772391;
    /**
     * supportBackground is 2130772049, inside the action bar layout run from supportNavigationMode
     * at 2130772041 to supportTextAllCaps at 2130772073. The stacked background comes before the
     * split one here, 2130772050 against 2130772051, even though split sorts first by name.
     */
    public static final int supportBackground = 2130772049;
    public static final int supportBackgroundSplit = 2130772051;
    public static final int supportBackgroundStacked = 2130772050;
    public static final int supportBackgroundTint = 2130772416;
    public static final int supportBackgroundTintMode = 2130772417;
    public static final int supportBarSize = 2130772225;
    public static final int supportBorderlessButtonStyle = 2130772348;
    public static final int supportButtonBarButtonStyle = 2130772345;
    public static final int supportButtonBarNegativeButtonStyle = 2130772389;
    public static final int supportButtonBarNeutralButtonStyle = 2130772390;
    public static final int supportButtonBarPositiveButtonStyle = 2130772388;
    public static final int supportButtonBarStyle = 2130772344;
    public static final int supportButtonPanelSideLayout = 2130772068;
    public static final int supportButtonStyle = 2130772392;
    public static final int supportButtonStyleSmall = 2130772393;
    public static final int supportCheckboxStyle = 2130772394;
    public static final int supportCheckedTextViewStyle = 2130772395;
    /**
     * The search view fields take 2130772270 to 2130772284. supportLayout at 2130772270 and
     * supportIconifiedByDefault at 2130772271 start the run. The query hints and the close, go,
     * search, hint, voice and commit icons follow. supportSearchIamgeBg at 2130772283 and
     * supportSearchIamgeVi at 2130772284 end it.
     */
    public static final int supportCloseIcon = 2130772274;
    public static final int supportCloseItemLayout = 2130772065;
    public static final int supportCollapseContentDescription = 2130772410;
    public static final int supportCollapseIcon = 2130772409;
    /**
     * The drawer-arrow fields fill 2130772219 to 2130772226. supportColor is 2130772219, then
     * SpinBars, DrawableSize, GapBetweenBars, TopBottomBarArrowSize and MiddleBarArrowSize.
     * supportBarSize is 2130772225 and supportThickness is 2130772226. supportDrawerArrowStyle
     * sits apart at 2130772034.
     */
    public static final int supportColor = 2130772219;
    /**
     * The palette fields span 2130772375 to 2130772382. supportColorPrimary is 2130772375,
     * PrimaryDark 2130772376, Accent 2130772377, ControlNormal 2130772378, ControlActivated
     * 2130772379, ControlHighlight 2130772380, ButtonNormal 2130772381 and SwitchThumbNormal
     * 2130772382.
     */
    public static final int supportColorAccent = 2130772377;
    public static final int supportColorButtonNormal = 2130772381;
    public static final int supportColorControlActivated = 2130772379;
    public static final int supportColorControlHighlight = 2130772380;
    public static final int supportColorControlNormal = 2130772378;
    public static final int supportColorPrimary = 2130772375;
    public static final int supportColorPrimaryDark = 2130772376;
    public static final int supportColorSwitchThumbNormal = 2130772382;
    public static final int supportCommitIcon = 2130772279;
    /**
     * The content insets run by value as Start 2130772059, End 2130772060, Left 2130772061, then
     * Right 2130772062. This differs from their name order, End, Left, Right, Start.
     */
    public static final int supportContentInsetEnd = 2130772060;
    public static final int supportContentInsetLeft = 2130772061;
    public static final int supportContentInsetRight = 2130772062;
    public static final int supportContentInsetStart = 2130772059;
    public static final int supportCustomNavigationLayout = 2130772052;
    public static final int supportDefaultQueryHint = 2130772273;
    public static final int supportDialogPreferredPadding = 2130772337;
    public static final int supportDialogTheme = 2130772336;
    public static final int supportDisableChildrenWhenDisabled = 2130772288;
    public static final int supportDisplayOptions = 2130772042;
    public static final int supportDivider = 2130772048;
    public static final int supportDividerHorizontal = 2130772350;
    public static final int supportDividerPadding = 2130772232;
    public static final int supportDividerVertical = 2130772349;
    public static final int supportDrawableSize = 2130772221;
    public static final int supportDrawerArrowStyle = 2130772034;
    public static final int supportDropDownListViewStyle = 2130772367;
    public static final int supportDropdownListPreferredItemHeight = 2130772340;
    public static final int supportEditTextBackground = 2130772357;
    public static final int supportEditTextColor = 2130772356;
    public static final int supportEditTextStyle = 2130772396;
    public static final int supportElevation = 2130772063;
    public static final int supportExpandActivityOverflowButtonDrawable = 2130772067;
    public static final int supportGapBetweenBars = 2130772222;
    public static final int supportGoIcon = 2130772275;
    public static final int supportHeight = 2130772035;
    public static final int supportHideOnContentScroll = 2130772058;
    public static final int supportHomeAsUpIndicator = 2130772342;
    public static final int supportHomeLayout = 2130772053;
    public static final int supportIcon = 2130772046;
    public static final int supportIconifiedByDefault = 2130772271;
    public static final int supportIndeterminateProgressStyle = 2130772055;
    public static final int supportInitialActivityCount = 2130772066;
    public static final int supportIsLightTheme = 2130772036;
    public static final int supportItemPadding = 2130772057;
    public static final int supportLayout = 2130772270;
    public static final int supportListChoiceBackgroundIndicator = 2130772374;
    public static final int supportListDividerAlertDialog = 2130772338;
    public static final int supportListItemLayout = 2130772072;
    public static final int supportListLayout = 2130772069;
    public static final int supportListPopupWindowStyle = 2130772368;
    public static final int supportListPreferredItemHeight = 2130772362;
    public static final int supportListPreferredItemHeightLarge = 2130772364;
    public static final int supportListPreferredItemHeightSmall = 2130772363;
    public static final int supportListPreferredItemPaddingLeft = 2130772365;
    public static final int supportListPreferredItemPaddingRight = 2130772366;
    public static final int supportLogo = 2130772047;
    public static final int supportMaxButtonHeight = 2130772408;
    public static final int supportMeasureWithLargestChild = 2130772230;
    public static final int supportMiddleBarArrowSize = 2130772224;
    public static final int supportMultiChoiceItemLayout = 2130772070;
    public static final int supportNavigationContentDescription = 2130772412;
    public static final int supportNavigationIcon = 2130772411;
    public static final int supportNavigationMode = 2130772041;
    /**
     * supportOverlapAnchor at 2130772263, supportState_above_anchor at 2130772264 and
     * supportPopupElevation at 2130772265 form one run between the point fields and layoutManager.
     */
    public static final int supportOverlapAnchor = 2130772263;
    public static final int supportPaddingEnd = 2130772414;
    public static final int supportPaddingStart = 2130772413;
    public static final int supportPanelBackground = 2130772371;
    public static final int supportPanelMenuListTheme = 2130772373;
    public static final int supportPanelMenuListWidth = 2130772372;
    public static final int supportPopupElevation = 2130772265;
    public static final int supportPopupMenuStyle = 2130772354;
    public static final int supportPopupPromptView = 2130772287;
    public static final int supportPopupTheme = 2130772064;
    public static final int supportPopupWindowStyle = 2130772355;
    public static final int supportPreserveIconSpacing = 2130772237;
    public static final int supportProgressBarPadding = 2130772056;
    public static final int supportProgressBarStyle = 2130772054;
    public static final int supportPrompt = 2130772285;
    public static final int supportQueryBackground = 2130772281;
    public static final int supportQueryHint = 2130772272;
    public static final int supportRadioButtonStyle = 2130772397;
    public static final int supportRatingBarStyle = 2130772398;
    /**
     * The widget style fields take 2130772391 to 2130772400 in name order: AutoCompleteTextView,
     * Button, ButtonSmall, Checkbox, CheckedTextView, EditText, RadioButton, RatingBar, Spinner,
     * Switch. Each style here is one value above the one before.
     */
    public static final int supportSearchHintIcon = 2130772277;
    public static final int supportSearchIamgeBg = 2130772283;
    public static final int supportSearchIamgeVi = 2130772284;
    public static final int supportSearchIcon = 2130772276;
    public static final int supportSearchViewStyle = 2130772361;
    public static final int supportSelectableItemBackground = 2130772346;
    public static final int supportSelectableItemBackgroundBorderless = 2130772347;
    public static final int supportShowAsAction = 2130772233;
    public static final int supportShowDividers = 2130772231;
    public static final int supportShowText = 2130772295;
    public static final int supportSingleChoiceItemLayout = 2130772071;
    public static final int supportSpinBars = 2130772220;
    public static final int supportSpinnerDropDownItemStyle = 2130772341;
    public static final int supportSpinnerMode = 2130772286;
    public static final int supportSpinnerStyle = 2130772399;
    public static final int supportSplitTrack = 2130772294;
    public static final int supportState_above_anchor = 2130772264;
    public static final int supportSubmitBackground = 2130772282;
    public static final int supportSubtitle = 2130772043;
    public static final int supportSubtitleTextAppearance = 2130772402;
    public static final int supportSubtitleTextStyle = 2130772045;
    public static final int supportSuggestionRowLayout = 2130772280;
    public static final int supportSwitchMinWidth = 2130772292;
    public static final int supportSwitchPadding = 2130772293;
    public static final int supportSwitchStyle = 2130772400;
    public static final int supportSwitchTextAppearance = 2130772291;
    public static final int supportTextAllCaps = 2130772073;
    public static final int supportTextAppearanceLargePopupMenu = 2130772334;
    public static final int supportTextAppearanceListItem = 2130772369;
    public static final int supportTextAppearanceListItemSmall = 2130772370;
    public static final int supportTextAppearanceSearchResultSubtitle = 2130772359;
    public static final int supportTextAppearanceSearchResultTitle = 2130772358;
    public static final int supportTextAppearanceSmallPopupMenu = 2130772335;
    public static final int supportTextColorAlertDialogListItem = 2130772387;
    public static final int supportTextColorSearchUrl = 2130772360;
    public static final int supportTheme = 2130772415;
    public static final int supportThickness = 2130772226;
    public static final int supportThumbTextPadding = 2130772290;
    public static final int supportTitle = 2130772037;
    public static final int supportTitleMarginBottom = 2130772407;
    public static final int supportTitleMarginEnd = 2130772405;
    public static final int supportTitleMarginStart = 2130772404;
    public static final int supportTitleMarginTop = 2130772406;
    public static final int supportTitleMargins = 2130772403;
    /**
     * The toolbar fields run from supportTitleTextAppearance at 2130772401 to
     * supportNavigationContentDescription at 2130772412. The margins take 2130772403 for the
     * combined field, then 2130772404 to 2130772407 for start, end, top and bottom.
     * supportPaddingStart and supportPaddingEnd, the theme and the background tint and tint mode
     * continue up to 2130772417.
     */
    public static final int supportTitleTextAppearance = 2130772401;
    public static final int supportTitleTextStyle = 2130772044;
    public static final int supportToolbarNavigationButtonStyle = 2130772353;
    public static final int supportToolbarStyle = 2130772352;
    public static final int supportTopBottomBarArrowSize = 2130772223;
    public static final int supportTrack = 2130772289;
    public static final int supportVoiceIcon = 2130772278;
    /**
     * The window fields fill 2130772296 to 2130772305. supportWindowActionBar is 2130772296,
     * NoTitle 2130772297, and the two overlays 2130772298 and 2130772299. The fixed width and
     * height fields take 2130772300 to 2130772303, supportWndowFixedWidthMinor among them at
     * 2130772302. The two min widths end the run at 2130772304 and 2130772305.
     */
    public static final int supportWindowActionBar = 2130772296;
    public static final int supportWindowActionBarOverlay = 2130772298;
    public static final int supportWindowActionModeOverlay = 2130772299;
    public static final int supportWindowFixedHeightMajor = 2130772303;
    public static final int supportWindowFixedHeightMinor = 2130772301;
    public static final int supportWindowFixedWidthMajor = 2130772300;
    public static final int supportWindowMinWidthMajor = 2130772304;
    public static final int supportWindowMinWidthMinor = 2130772305;
    public static final int supportWindowNoTitle = 2130772297;
    public static final int supportWndowFixedWidthMinor = 2130772302;
    public static final int tailSelected = 2130772203;
    public static final int textAppearanceDialogLarge = 2130772038;
    public static final int textAppearanceDialogSmall = 2130772039;
    public static final int textAppearanceSubSmall = 2130772040;
    public static final int yearListItemTextAppearance = 2130772112;
    public static final int yearListSelectorColor = 2130772113;

    /**
     * The constructor takes no arguments and does no work. An instance carries nothing, since
     * every member is static and is read through the class name.
     */
    public R$attr() {
    }
}
