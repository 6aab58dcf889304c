/*
 * Holds public int constants under names so other code can refer to each value by name. Every
 * field except fontPath is initialised with a literal. That makes it a compile-time constant that
 * javac copies into each class reading it, so changing a value here means recompiling those
 * readers. fontPath is assigned in the static initializer instead, so it is read from this class
 * at run time. The fields are listed by name, not by value, and the final class cannot be
 * subclassed.
 */
package com.mivonia.library;

public final class LibraryAttr {
  /**
   * Field order does not follow value order. actionBarDivider is 2130772088 and
   * actionBarItemBackground 2130772089, but the next name, actionBarPopupTheme, drops to
   * 2130772082, so a lookup by value cannot rely on where a field sits. The action bar and action
   * mode fields from actionBarTabStyle (2130772077) to actionModePopupWindowStyle (2130772104)
   * fill that range with one value apiece.
   */
  public static final int actionBarDivider = 2130772088;
  public static final int actionBarItemBackground = 2130772089;
  public static final int actionBarPopupTheme = 2130772082;
  public static final int actionBarSize = 2130772087;
  public static final int actionBarSplitStyle = 2130772084;
  public static final int actionBarStyle = 2130772083;
  public static final int actionBarTabBarStyle = 2130772078;
  public static final int actionBarTabStyle = 2130772077;
  public static final int actionBarTabTextStyle = 2130772079;
  public static final int actionBarTheme = 2130772085;
  public static final int actionBarWidgetTheme = 2130772086;
  public static final int actionButtonStyle = 2130772114;
  public static final int actionDropDownStyle = 2130772110;
  /**
   * actionLayout, actionViewClass and actionProviderClass take the consecutive values 2130772018
   * to 2130772020, and showAsAction sits just below at 2130772017, though that name is listed far
   * away.
   */
  public static final int actionLayout = 2130772018;
  public static final int actionMenuTextAppearance = 2130772090;
  public static final int actionMenuTextColor = 2130772091;
  public static final int actionModeBackground = 2130772094;
  public static final int actionModeCloseButtonStyle = 2130772093;
  public static final int actionModeCloseDrawable = 2130772096;
  public static final int actionModeCopyDrawable = 2130772098;
  public static final int actionModeCutDrawable = 2130772097;
  public static final int actionModeFindDrawable = 2130772102;
  public static final int actionModePasteDrawable = 2130772099;
  public static final int actionModePopupWindowStyle = 2130772104;
  public static final int actionModeSelectAllDrawable = 2130772100;
  public static final int actionModeShareDrawable = 2130772101;
  public static final int actionModeSplitBackground = 2130772095;
  public static final int actionModeStyle = 2130772092;
  public static final int actionModeWebSearchDrawable = 2130772103;
  public static final int actionOverflowButtonStyle = 2130772080;
  public static final int actionOverflowMenuStyle = 2130772081;
  public static final int actionProviderClass = 2130772020;
  public static final int actionViewClass = 2130772019;
  public static final int activityChooserViewStyle = 2130772122;
  public static final int alertDialogButtonGroupStyle = 2130772155;
  public static final int alertDialogCenterButtons = 2130772156;
  public static final int alertDialogStyle = 2130772154;
  public static final int alertDialogTheme = 2130772157;
  public static final int autoCompleteTextViewStyle = 2130772162;
  /**
   * By value the order is background 2130771981, backgroundStacked 2130771982, then
   * backgroundSplit 2130771983, which differs from the order listed. backgroundTint and
   * backgroundTintMode sit much higher, at 2130772187 and 2130772188.
   */
  public static final int background = 2130771981;
  public static final int backgroundSplit = 2130771983;
  public static final int backgroundStacked = 2130771982;
  public static final int backgroundTint = 2130772187;
  public static final int backgroundTintMode = 2130772188;
  public static final int barSize = 2130772012;
  /**
   * buttonBarStyle 2130772115 and buttonBarButtonStyle 2130772116 follow actionButtonStyle
   * 2130772114 by value. The positive, negative and neutral button-bar styles run 2130772159 to
   * 2130772161 in that value order, not the order listed here.
   */
  public static final int buttonBarButtonStyle = 2130772116;
  public static final int buttonBarNegativeButtonStyle = 2130772160;
  public static final int buttonBarNeutralButtonStyle = 2130772161;
  public static final int buttonBarPositiveButtonStyle = 2130772159;
  public static final int buttonBarStyle = 2130772115;
  public static final int buttonPanelSideLayout = 2130772000;
  public static final int buttonStyle = 2130772163;
  public static final int buttonStyleSmall = 2130772164;
  public static final int checkboxStyle = 2130772165;
  public static final int checkedTextViewStyle = 2130772166;
  public static final int closeIcon = 2130772047;
  public static final int closeItemLayout = 2130771997;
  public static final int collapseContentDescription = 2130772181;
  public static final int collapseIcon = 2130772180;
  /**
   * color at 2130772006 opens a run that continues through spinBars, drawableSize, gapBetweenBars,
   * topBottomBarArrowSize, middleBarArrowSize and barSize, up to thickness at 2130772013. Those
   * names are spread across this listing.
   */
  public static final int color = 2130772006;
  /**
   * The eight color fields take 2130772146 to 2130772153. colorPrimary has the lowest value and
   * colorSwitchThumbNormal the highest, regardless of their listed places.
   */
  public static final int colorAccent = 2130772148;
  public static final int colorButtonNormal = 2130772152;
  public static final int colorControlActivated = 2130772150;
  public static final int colorControlHighlight = 2130772151;
  public static final int colorControlNormal = 2130772149;
  public static final int colorPrimary = 2130772146;
  public static final int colorPrimaryDark = 2130772147;
  public static final int colorSwitchThumbNormal = 2130772153;
  public static final int commitIcon = 2130772052;
  /**
   * By value the order is contentInsetStart 2130771991, contentInsetEnd 2130771992,
   * contentInsetLeft 2130771993, then contentInsetRight 2130771994.
   */
  public static final int contentInsetEnd = 2130771992;
  public static final int contentInsetLeft = 2130771993;
  public static final int contentInsetRight = 2130771994;
  public static final int contentInsetStart = 2130771991;
  public static final int customNavigationLayout = 2130771984;
  public static final int dialogPreferredPadding = 2130772108;
  public static final int dialogTheme = 2130772107;
  public static final int disableChildrenWhenDisabled = 2130772059;
  public static final int displayOptions = 2130771974;
  public static final int divider = 2130771980;
  public static final int dividerHorizontal = 2130772121;
  public static final int dividerPadding = 2130772016;
  public static final int dividerVertical = 2130772120;
  public static final int drawableSize = 2130772008;
  public static final int drawerArrowStyle = 2130771968;
  public static final int dropDownListViewStyle = 2130772138;
  public static final int dropdownListPreferredItemHeight = 2130772111;
  public static final int editTextBackground = 2130772128;
  public static final int editTextColor = 2130772127;
  public static final int editTextStyle = 2130772167;
  public static final int elevation = 2130771995;
  public static final int expandActivityOverflowButtonDrawable = 2130771999;
  /**
   * Unlike each other field, fontPath is a blank final with no initializer, so it is not a
   * constant variable. It cannot serve as a switch case label or an annotation value, and reading
   * it triggers initialization of this class. The static block gives it 2130771969, between
   * drawerArrowStyle at 2130771968 and height at 2130771970.
   */
  public static final int fontPath;
  public static final int gapBetweenBars = 2130772009;
  public static final int goIcon = 2130772048;
  public static final int height = 2130771970;
  public static final int hideOnContentScroll = 2130771990;
  public static final int homeAsUpIndicator = 2130772113;
  public static final int homeLayout = 2130771985;
  public static final int icon = 2130771978;
  public static final int iconifiedByDefault = 2130772044;
  public static final int indeterminateProgressStyle = 2130771987;
  public static final int initialActivityCount = 2130771998;
  public static final int isLightTheme = 2130771971;
  public static final int itemPadding = 2130771989;
  public static final int layout = 2130772043;
  public static final int listChoiceBackgroundIndicator = 2130772145;
  public static final int listDividerAlertDialog = 2130772109;
  public static final int listItemLayout = 2130772004;
  public static final int listLayout = 2130772001;
  public static final int listPopupWindowStyle = 2130772139;
  /**
   * The three item heights take 2130772133 (default), 2130772134 (small) and 2130772135 (large).
   * The left and right paddings follow at 2130772136 and 2130772137.
   */
  public static final int listPreferredItemHeight = 2130772133;
  public static final int listPreferredItemHeightLarge = 2130772135;
  public static final int listPreferredItemHeightSmall = 2130772134;
  public static final int listPreferredItemPaddingLeft = 2130772136;
  public static final int listPreferredItemPaddingRight = 2130772137;
  public static final int logo = 2130771979;
  public static final int maxButtonHeight = 2130772179;
  public static final int measureWithLargestChild = 2130772014;
  public static final int middleBarArrowSize = 2130772011;
  public static final int multiChoiceItemLayout = 2130772002;
  public static final int navigationContentDescription = 2130772183;
  public static final int navigationIcon = 2130772182;
  public static final int navigationMode = 2130771973;
  public static final int overlapAnchor = 2130772022;
  /**
   * paddingStart is 2130772184 and paddingEnd 2130772185, the reverse of their listed order.
   */
  public static final int paddingEnd = 2130772185;
  public static final int paddingStart = 2130772184;
  public static final int panelBackground = 2130772142;
  public static final int panelMenuListTheme = 2130772144;
  public static final int panelMenuListWidth = 2130772143;
  public static final int popupMenuStyle = 2130772125;
  public static final int popupPromptView = 2130772058;
  public static final int popupTheme = 2130771996;
  public static final int popupWindowStyle = 2130772126;
  public static final int preserveIconSpacing = 2130772021;
  public static final int progressBarPadding = 2130771988;
  public static final int progressBarStyle = 2130771986;
  public static final int prompt = 2130772056;
  public static final int queryBackground = 2130772054;
  public static final int queryHint = 2130772045;
  public static final int radioButtonStyle = 2130772168;
  public static final int ratingBarStyle = 2130772169;
  public static final int searchHintIcon = 2130772050;
  public static final int searchIcon = 2130772049;
  public static final int searchViewStyle = 2130772132;
  public static final int selectableItemBackground = 2130772117;
  public static final int selectableItemBackgroundBorderless = 2130772118;
  public static final int showAsAction = 2130772017;
  public static final int showDividers = 2130772015;
  public static final int showText = 2130772066;
  public static final int singleChoiceItemLayout = 2130772003;
  public static final int spinBars = 2130772007;
  public static final int spinnerDropDownItemStyle = 2130772112;
  public static final int spinnerMode = 2130772057;
  public static final int spinnerStyle = 2130772170;
  public static final int splitTrack = 2130772065;
  public static final int state_above_anchor = 2130772023;
  public static final int submitBackground = 2130772055;
  public static final int subtitle = 2130771975;
  public static final int subtitleTextAppearance = 2130772173;
  public static final int subtitleTextStyle = 2130771977;
  public static final int suggestionRowLayout = 2130772053;
  public static final int switchMinWidth = 2130772063;
  public static final int switchPadding = 2130772064;
  public static final int switchStyle = 2130772171;
  public static final int switchTextAppearance = 2130772062;
  public static final int textAllCaps = 2130772005;
  public static final int textAppearanceLargePopupMenu = 2130772105;
  public static final int textAppearanceListItem = 2130772140;
  public static final int textAppearanceListItemSmall = 2130772141;
  public static final int textAppearanceSearchResultSubtitle = 2130772130;
  public static final int textAppearanceSearchResultTitle = 2130772129;
  public static final int textAppearanceSmallPopupMenu = 2130772106;
  public static final int textColorAlertDialogListItem = 2130772158;
  public static final int textColorSearchUrl = 2130772131;
  public static final int theme = 2130772186;
  public static final int thickness = 2130772013;
  /**
   * track 2130772060, thumbTextPadding 2130772061, switchTextAppearance, switchMinWidth,
   * switchPadding and splitTrack form a run with showText at 2130772066, each one above the last.
   */
  public static final int thumbTextPadding = 2130772061;
  public static final int title = 2130771972;
  public static final int titleMarginBottom = 2130772178;
  public static final int titleMarginEnd = 2130772176;
  public static final int titleMarginStart = 2130772175;
  public static final int titleMarginTop = 2130772177;
  /**
   * titleMargins is 2130772174, and the start, end, top and bottom margins follow it at 2130772175
   * to 2130772178 in that order.
   */
  public static final int titleMargins = 2130772174;
  public static final int titleTextAppearance = 2130772172;
  public static final int titleTextStyle = 2130771976;
  public static final int toolbarNavigationButtonStyle = 2130772124;
  public static final int toolbarStyle = 2130772123;
  public static final int topBottomBarArrowSize = 2130772010;
  public static final int track = 2130772060;
  public static final int voiceIcon = 2130772051;
  /**
   * The window fields span 2130772067 to 2130772076, with windowNoTitle at 2130772068 between
   * windowActionBar and windowActionBarOverlay. The fixed sizes run WidthMajor 2130772071,
   * HeightMinor 2130772072, WidthMinor 2130772073, then HeightMajor 2130772074.
   */
  public static final int windowActionBar = 2130772067;
  public static final int windowActionBarOverlay = 2130772069;
  public static final int windowActionModeOverlay = 2130772070;
  public static final int windowFixedHeightMajor = 2130772074;
  public static final int windowFixedHeightMinor = 2130772072;
  public static final int windowFixedWidthMajor = 2130772071;
  public static final int windowFixedWidthMinor = 2130772073;
  public static final int windowMinWidthMajor = 2130772075;
  public static final int windowMinWidthMinor = 2130772076;
  public static final int windowNoTitle = 2130772068;

  static {
    // Runs once, when the class is initialized. It must assign fontPath exactly once, since Java
    // rejects a blank static final that is left unset or assigned twice.
    fontPath = 2130771969;
  }
}
