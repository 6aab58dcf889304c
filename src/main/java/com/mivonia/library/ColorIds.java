/*
 * Holds int identifiers named for colors and color roles as compile-time constants, with no
 * methods or state, read statically through the class name. Every value has the upper half 0x7f0d
 * and differs only in the low 16 bits, and no two fields share a value. Because LayoutIds uses
 * 0x7f04 and ViewIds 0x7f0e, a color id never equals a layout or view id. As constant expressions,
 * these numbers are copied by javac into each class that reads them, so a changed value reaches
 * those classes only after they are recompiled.
 */
package com.mivonia.library;

/**
 * Fields are listed by name, not by value, and the numbering is not contiguous, so neither a
 * field's position nor a neighbor's value predicts its own. Because they are constant expressions
 * with distinct values, any of them can appear together as case labels in one switch statement
 * without a duplicate-label error.
 */
public final class ColorIds {
    /**
     * The first fifteen fields, through MarketingColor4, take the consecutive values 0x7f0d0000 to
     * 0x7f0d000e in listing order. GeneralButtonShapeAmber, at 0x7f0d0000 (32525 times 65536 =
     * 2131558400 in decimal), is the smallest value in the class.
     */
    public static final int GeneralButtonShapeAmber = 0x7f0d0000;
    public static final int GeneralButtonShapeBlue = 0x7f0d0001;
    public static final int GeneralButtonShapeGrey = 0x7f0d0002;
    public static final int GeneralButtonShapeOrange = 0x7f0d0003;
    public static final int GeneralButtonShapeRed = 0x7f0d0004;
    /**
     * In every Dark and Light pair in this class, including the android* and
     * _material_dark/_material_light fields below, the Light value is the Dark value plus one,
     * e.g. 0x7f0d0005 and 0x7f0d0006 here. That holds only as the numbers are written; nothing in
     * the language ties the two fields together.
     */
    public static final int GeneralDialogBackgroundDark = 0x7f0d0005;
    public static final int GeneralDialogBackgroundLight = 0x7f0d0006;
    public static final int GeneralDialogColor1 = 0x7f0d0007;
    public static final int GeneralDialogColor2 = 0x7f0d0008;
    public static final int GeneralDialogColor3 = 0x7f0d0009;
    public static final int GeneralDialogColor4 = 0x7f0d000a;
    /**
     * MarketingColor1 is 0x7f0d000b, which is 2131558400 + 11 = 2131558411 in decimal, the form in
     * which such ids appear when printed as plain ints.
     */
    public static final int MarketingColor1 = 0x7f0d000b;
    public static final int MarketingColor2 = 0x7f0d000c;
    public static final int MarketingColor3 = 0x7f0d000d;
    public static final int MarketingColor4 = 0x7f0d000e;
    /**
     * Most abc_ fields sit at 0x00fc to 0x0104, above every other value except the
     * switch_thumb_material pair. abc_input_method_navigation_guard and the three
     * abc_search_url_text_ states sit low, at 0x000f to 0x0012, straight after MarketingColor4.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0d00fc;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0d00fd;
    public static final int abc_input_method_navigation_guard = 0x7f0d000f;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0d00fe;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0d00ff;
    public static final int abc_primary_text_material_dark = 0x7f0d0100;
    public static final int abc_primary_text_material_light = 0x7f0d0101;
    /**
     * abc_search_url_text is 0x7f0d0102, far from its _normal, _pressed and _selected variants at
     * 0x7f0d0010 to 0x7f0d0012, so no fixed offset links the plain name to its states.
     */
    public static final int abc_search_url_text = 0x7f0d0102;
    public static final int abc_search_url_text_normal = 0x7f0d0010;
    public static final int abc_search_url_text_pressed = 0x7f0d0011;
    public static final int abc_search_url_text_selected = 0x7f0d0012;
    public static final int abc_secondary_text_material_dark = 0x7f0d0103;
    public static final int abc_secondary_text_material_light = 0x7f0d0104;
    /**
     * accent_material_dark and _light (0x0013, 0x0014) continue the low run directly after the
     * abc_search_url_text states.
     */
    public static final int accent_material_dark = 0x7f0d0013;
    public static final int accent_material_light = 0x7f0d0014;
    /**
     * The android* colors follow name order but not a single run: Black through Green fill 0x0016
     * to 0x001b, then Grey resumes at 0x0021, Orange at 0x0025 and Transparent at 0x002d. A
     * field's value therefore cannot be inferred from the one above it.
     */
    public static final int androidBlackDark = 0x7f0d0016;
    public static final int androidBlackLight = 0x7f0d0017;
    public static final int androidBlueDark = 0x7f0d0018;
    public static final int androidBlueLight = 0x7f0d0019;
    public static final int androidGreenDark = 0x7f0d001a;
    public static final int androidGreenLight = 0x7f0d001b;
    public static final int androidGreyDark = 0x7f0d0021;
    public static final int androidGreyLight = 0x7f0d0022;
    public static final int androidOrangeDark = 0x7f0d0025;
    public static final int androidOrangeLight = 0x7f0d0026;
    public static final int androidPurpleDark = 0x7f0d0027;
    public static final int androidPurpleLight = 0x7f0d0028;
    public static final int androidRedDark = 0x7f0d0029;
    public static final int androidRedLight = 0x7f0d002a;
    /**
     * androidTransparent and androidWhite are single values without Dark or Light partners.
     * androidWhite (0x002e) is a separate id from androidWhiteDark (0x0031) and androidWhiteLight
     * (0x0032).
     */
    public static final int androidTransparent = 0x7f0d002d;
    public static final int androidWhite = 0x7f0d002e;
    public static final int androidWhiteDark = 0x7f0d0031;
    public static final int androidWhiteLight = 0x7f0d0032;
    public static final int androidWhiteTextDark = 0x7f0d0033;
    public static final int androidWhiteTextLight = 0x7f0d0034;
    public static final int androidYellowDark = 0x7f0d0035;
    public static final int androidYellowLight = 0x7f0d0036;
    /**
     * From here to button_material_light the pairs take 0x0037 to 0x003a and then 0x003e to
     * 0x0045, with each _dark value one below its _light value.
     */
    public static final int background_floating_material_dark = 0x7f0d0037;
    public static final int background_floating_material_light = 0x7f0d0038;
    public static final int background_material_dark = 0x7f0d0039;
    public static final int background_material_light = 0x7f0d003a;
    public static final int bright_foreground_disabled_material_dark = 0x7f0d003e;
    public static final int bright_foreground_disabled_material_light = 0x7f0d003f;
    public static final int bright_foreground_inverse_material_dark = 0x7f0d0040;
    public static final int bright_foreground_inverse_material_light = 0x7f0d0041;
    public static final int bright_foreground_material_dark = 0x7f0d0042;
    public static final int bright_foreground_material_light = 0x7f0d0043;
    public static final int button_material_dark = 0x7f0d0044;
    public static final int button_material_light = 0x7f0d0045;
    /**
     * The dim_, highlighted_, hint_ and link_ pairs jump ahead to 0x0055 through 0x0065, still in
     * dark-then-light order.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f0d0055;
    public static final int dim_foreground_disabled_material_light = 0x7f0d0056;
    public static final int dim_foreground_material_dark = 0x7f0d0057;
    public static final int dim_foreground_material_light = 0x7f0d0058;
    public static final int highlighted_text_material_dark = 0x7f0d005c;
    public static final int highlighted_text_material_light = 0x7f0d005d;
    public static final int hint_foreground_material_dark = 0x7f0d005e;
    public static final int hint_foreground_material_light = 0x7f0d005f;
    public static final int link_text_material_dark = 0x7f0d0064;
    public static final int link_text_material_light = 0x7f0d0065;
    /**
     * From materialPrimaryColorBlack to materialPrimaryColorYellow900 the values run unbroken from
     * 0x0066 to 0x00d6, covering 113 fields. The order is Black, Black500, then eleven hues of ten
     * shades each in the order 050, 100, 200 up to 900, with White placed between Red and Yellow.
     */
    public static final int materialPrimaryColorBlack = 0x7f0d0066;
    public static final int materialPrimaryColorBlack500 = 0x7f0d0067;
    /**
     * Within one hue, the shade at position k in that order (050 is 0, 900 is 9) is the hue's 050
     * value plus k. For example, Blue050 is 0x7f0d0068, so Blue500 at position 5 is 0x7f0d006d.
     */
    public static final int materialPrimaryColorBlue050 = 0x7f0d0068;
    public static final int materialPrimaryColorBlue100 = 0x7f0d0069;
    public static final int materialPrimaryColorBlue200 = 0x7f0d006a;
    public static final int materialPrimaryColorBlue300 = 0x7f0d006b;
    public static final int materialPrimaryColorBlue400 = 0x7f0d006c;
    public static final int materialPrimaryColorBlue500 = 0x7f0d006d;
    public static final int materialPrimaryColorBlue600 = 0x7f0d006e;
    public static final int materialPrimaryColorBlue700 = 0x7f0d006f;
    public static final int materialPrimaryColorBlue800 = 0x7f0d0070;
    public static final int materialPrimaryColorBlue900 = 0x7f0d0071;
    /**
     * Each hue's base is ten above the previous one because every hue has exactly ten shades. For
     * example, BlueGrey050 at 0x0072 is Blue050 (0x0068) plus ten.
     */
    public static final int materialPrimaryColorBlueGrey050 = 0x7f0d0072;
    public static final int materialPrimaryColorBlueGrey100 = 0x7f0d0073;
    public static final int materialPrimaryColorBlueGrey200 = 0x7f0d0074;
    public static final int materialPrimaryColorBlueGrey300 = 0x7f0d0075;
    public static final int materialPrimaryColorBlueGrey400 = 0x7f0d0076;
    public static final int materialPrimaryColorBlueGrey500 = 0x7f0d0077;
    public static final int materialPrimaryColorBlueGrey600 = 0x7f0d0078;
    public static final int materialPrimaryColorBlueGrey700 = 0x7f0d0079;
    public static final int materialPrimaryColorBlueGrey800 = 0x7f0d007a;
    public static final int materialPrimaryColorBlueGrey900 = 0x7f0d007b;
    public static final int materialPrimaryColorGreen050 = 0x7f0d007c;
    public static final int materialPrimaryColorGreen100 = 0x7f0d007d;
    public static final int materialPrimaryColorGreen200 = 0x7f0d007e;
    public static final int materialPrimaryColorGreen300 = 0x7f0d007f;
    public static final int materialPrimaryColorGreen400 = 0x7f0d0080;
    public static final int materialPrimaryColorGreen500 = 0x7f0d0081;
    public static final int materialPrimaryColorGreen600 = 0x7f0d0082;
    public static final int materialPrimaryColorGreen700 = 0x7f0d0083;
    public static final int materialPrimaryColorGreen800 = 0x7f0d0084;
    public static final int materialPrimaryColorGreen900 = 0x7f0d0085;
    public static final int materialPrimaryColorGrey050 = 0x7f0d0086;
    public static final int materialPrimaryColorGrey100 = 0x7f0d0087;
    public static final int materialPrimaryColorGrey200 = 0x7f0d0088;
    public static final int materialPrimaryColorGrey300 = 0x7f0d0089;
    public static final int materialPrimaryColorGrey400 = 0x7f0d008a;
    public static final int materialPrimaryColorGrey500 = 0x7f0d008b;
    public static final int materialPrimaryColorGrey600 = 0x7f0d008c;
    public static final int materialPrimaryColorGrey700 = 0x7f0d008d;
    public static final int materialPrimaryColorGrey800 = 0x7f0d008e;
    public static final int materialPrimaryColorGrey900 = 0x7f0d008f;
    public static final int materialPrimaryColorIndigo050 = 0x7f0d0090;
    public static final int materialPrimaryColorIndigo100 = 0x7f0d0091;
    public static final int materialPrimaryColorIndigo200 = 0x7f0d0092;
    public static final int materialPrimaryColorIndigo300 = 0x7f0d0093;
    public static final int materialPrimaryColorIndigo400 = 0x7f0d0094;
    public static final int materialPrimaryColorIndigo500 = 0x7f0d0095;
    public static final int materialPrimaryColorIndigo600 = 0x7f0d0096;
    public static final int materialPrimaryColorIndigo700 = 0x7f0d0097;
    public static final int materialPrimaryColorIndigo800 = 0x7f0d0098;
    public static final int materialPrimaryColorIndigo900 = 0x7f0d0099;
    public static final int materialPrimaryColorLightGreen050 = 0x7f0d009a;
    public static final int materialPrimaryColorLightGreen100 = 0x7f0d009b;
    public static final int materialPrimaryColorLightGreen200 = 0x7f0d009c;
    public static final int materialPrimaryColorLightGreen300 = 0x7f0d009d;
    public static final int materialPrimaryColorLightGreen400 = 0x7f0d009e;
    public static final int materialPrimaryColorLightGreen500 = 0x7f0d009f;
    public static final int materialPrimaryColorLightGreen600 = 0x7f0d00a0;
    public static final int materialPrimaryColorLightGreen700 = 0x7f0d00a1;
    public static final int materialPrimaryColorLightGreen800 = 0x7f0d00a2;
    public static final int materialPrimaryColorLightGreen900 = 0x7f0d00a3;
    public static final int materialPrimaryColorLime050 = 0x7f0d00a4;
    public static final int materialPrimaryColorLime100 = 0x7f0d00a5;
    public static final int materialPrimaryColorLime200 = 0x7f0d00a6;
    public static final int materialPrimaryColorLime300 = 0x7f0d00a7;
    public static final int materialPrimaryColorLime400 = 0x7f0d00a8;
    public static final int materialPrimaryColorLime500 = 0x7f0d00a9;
    public static final int materialPrimaryColorLime600 = 0x7f0d00aa;
    public static final int materialPrimaryColorLime700 = 0x7f0d00ab;
    public static final int materialPrimaryColorLime800 = 0x7f0d00ac;
    public static final int materialPrimaryColorLime900 = 0x7f0d00ad;
    public static final int materialPrimaryColorOrange050 = 0x7f0d00ae;
    public static final int materialPrimaryColorOrange100 = 0x7f0d00af;
    public static final int materialPrimaryColorOrange200 = 0x7f0d00b0;
    public static final int materialPrimaryColorOrange300 = 0x7f0d00b1;
    public static final int materialPrimaryColorOrange400 = 0x7f0d00b2;
    public static final int materialPrimaryColorOrange500 = 0x7f0d00b3;
    public static final int materialPrimaryColorOrange600 = 0x7f0d00b4;
    public static final int materialPrimaryColorOrange700 = 0x7f0d00b5;
    public static final int materialPrimaryColorOrange800 = 0x7f0d00b6;
    public static final int materialPrimaryColorOrange900 = 0x7f0d00b7;
    public static final int materialPrimaryColorPurple050 = 0x7f0d00b8;
    public static final int materialPrimaryColorPurple100 = 0x7f0d00b9;
    public static final int materialPrimaryColorPurple200 = 0x7f0d00ba;
    public static final int materialPrimaryColorPurple300 = 0x7f0d00bb;
    public static final int materialPrimaryColorPurple400 = 0x7f0d00bc;
    public static final int materialPrimaryColorPurple500 = 0x7f0d00bd;
    public static final int materialPrimaryColorPurple600 = 0x7f0d00be;
    public static final int materialPrimaryColorPurple700 = 0x7f0d00bf;
    public static final int materialPrimaryColorPurple800 = 0x7f0d00c0;
    public static final int materialPrimaryColorPurple900 = 0x7f0d00c1;
    public static final int materialPrimaryColorRed050 = 0x7f0d00c2;
    public static final int materialPrimaryColorRed100 = 0x7f0d00c3;
    public static final int materialPrimaryColorRed200 = 0x7f0d00c4;
    public static final int materialPrimaryColorRed300 = 0x7f0d00c5;
    public static final int materialPrimaryColorRed400 = 0x7f0d00c6;
    public static final int materialPrimaryColorRed500 = 0x7f0d00c7;
    public static final int materialPrimaryColorRed600 = 0x7f0d00c8;
    public static final int materialPrimaryColorRed700 = 0x7f0d00c9;
    public static final int materialPrimaryColorRed800 = 0x7f0d00ca;
    public static final int materialPrimaryColorRed900 = 0x7f0d00cb;
    /**
     * Because materialPrimaryColorWhite takes 0x00cc between Red900 (0x00cb) and Yellow050
     * (0x00cd), Yellow's base is Red050's 0x00c2 plus eleven, not plus ten.
     */
    public static final int materialPrimaryColorWhite = 0x7f0d00cc;
    public static final int materialPrimaryColorYellow050 = 0x7f0d00cd;
    public static final int materialPrimaryColorYellow100 = 0x7f0d00ce;
    public static final int materialPrimaryColorYellow200 = 0x7f0d00cf;
    public static final int materialPrimaryColorYellow300 = 0x7f0d00d0;
    public static final int materialPrimaryColorYellow400 = 0x7f0d00d1;
    public static final int materialPrimaryColorYellow500 = 0x7f0d00d2;
    public static final int materialPrimaryColorYellow600 = 0x7f0d00d3;
    public static final int materialPrimaryColorYellow700 = 0x7f0d00d4;
    public static final int materialPrimaryColorYellow800 = 0x7f0d00d5;
    public static final int materialPrimaryColorYellow900 = 0x7f0d00d6;
    /**
     * These five material_ values continue directly after Yellow900, at 0x00d7 to 0x00db. They are
     * distinct ids from the materialPrimaryColorBlueGrey fields, despite the similar names.
     */
    public static final int material_blue_grey_800 = 0x7f0d00d7;
    public static final int material_blue_grey_900 = 0x7f0d00d8;
    public static final int material_blue_grey_950 = 0x7f0d00d9;
    public static final int material_deep_teal_200 = 0x7f0d00da;
    public static final int material_deep_teal_500 = 0x7f0d00db;
    /**
     * From here to switch_thumb_disabled_material_light the _dark/_light pairs use 0x00dd to
     * 0x00e4, then 0x00e7 to 0x00ec, then 0x00ee and 0x00ef. Each pair is adjacent, but the pairs
     * are not packed against one another.
     */
    public static final int primary_dark_material_dark = 0x7f0d00dd;
    public static final int primary_dark_material_light = 0x7f0d00de;
    public static final int primary_material_dark = 0x7f0d00df;
    public static final int primary_material_light = 0x7f0d00e0;
    public static final int primary_text_default_material_dark = 0x7f0d00e1;
    public static final int primary_text_default_material_light = 0x7f0d00e2;
    public static final int primary_text_disabled_material_dark = 0x7f0d00e3;
    public static final int primary_text_disabled_material_light = 0x7f0d00e4;
    public static final int ripple_material_dark = 0x7f0d00e7;
    public static final int ripple_material_light = 0x7f0d00e8;
    public static final int secondary_text_default_material_dark = 0x7f0d00e9;
    public static final int secondary_text_default_material_light = 0x7f0d00ea;
    public static final int secondary_text_disabled_material_dark = 0x7f0d00eb;
    public static final int secondary_text_disabled_material_light = 0x7f0d00ec;
    public static final int switch_thumb_disabled_material_dark = 0x7f0d00ee;
    public static final int switch_thumb_disabled_material_light = 0x7f0d00ef;
    /**
     * switch_thumb_material_dark and _light, at 0x7f0d0105 and 0x7f0d0106, are the two largest
     * values in the class. They are nevertheless listed between the switch_thumb_disabled pair
     * (0x00ee, 0x00ef) and the switch_thumb_normal pair (0x00f0, 0x00f1).
     */
    public static final int switch_thumb_material_dark = 0x7f0d0105;
    public static final int switch_thumb_material_light = 0x7f0d0106;
    public static final int switch_thumb_normal_material_dark = 0x7f0d00f0;
    public static final int switch_thumb_normal_material_light = 0x7f0d00f1;
}
