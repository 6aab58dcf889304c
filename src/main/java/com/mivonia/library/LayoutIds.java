/*
 * Holds int identifiers for layouts as compile-time constants, with no methods or state. Every
 * value has the upper half 0x7f04, so none equals a ColorIds (0x7f0d) or ViewIds (0x7f0e) value.
 * The fields are listed in strictly ascending value order, so no two are equal.
 */
package com.mivonia.library;

public final class LayoutIds {
    /**
     * The abc_ layouts fill 0x0017 through 0x002f with no break, 25 values in all.
     * abc_action_bar_title_item is 0x7f040017, which is 2130968576 + 23 = 2130968599 in decimal.
     */
    public static final int abc_action_bar_title_item = 0x7f040017;
    public static final int abc_action_bar_up_container = 0x7f040018;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f040019;
    public static final int abc_action_menu_item_layout = 0x7f04001a;
    public static final int abc_action_menu_layout = 0x7f04001b;
    public static final int abc_action_mode_bar = 0x7f04001c;
    public static final int abc_action_mode_close_item_material = 0x7f04001d;
    public static final int abc_activity_chooser_view = 0x7f04001e;
    public static final int abc_activity_chooser_view_list_item = 0x7f04001f;
    public static final int abc_alert_dialog_material = 0x7f040020;
    public static final int abc_dialog_title_material = 0x7f040021;
    public static final int abc_expanded_menu_layout = 0x7f040022;
    public static final int abc_list_menu_item_checkbox = 0x7f040023;
    public static final int abc_list_menu_item_icon = 0x7f040024;
    public static final int abc_list_menu_item_layout = 0x7f040025;
    public static final int abc_list_menu_item_radio = 0x7f040026;
    public static final int abc_popup_menu_item_layout = 0x7f040027;
    public static final int abc_screen_content_include = 0x7f040028;
    public static final int abc_screen_simple = 0x7f040029;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f04002a;
    public static final int abc_screen_toolbar = 0x7f04002b;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f04002c;
    public static final int abc_search_view = 0x7f04002d;
    public static final int abc_select_dialog_material = 0x7f04002e;
    public static final int abc_simple_dropdown_hint = 0x7f04002f;
    /**
     * The dialog layouts run consecutively from 0x003c to 0x004f, mostly as a _dark value followed
     * by its _light value one higher, e.g. apps at 0x7f04003c and 0x7f04003d.
     */
    public static final int layout_dialog_apps_dark = 0x7f04003c;
    public static final int layout_dialog_apps_light = 0x7f04003d;
    /**
     * The donate pair is the exception: layout_dialog_donate_levels_dark takes 0x003f between
     * layout_dialog_donate_dark (0x003e) and layout_dialog_donate_light (0x0040). As a result,
     * that light value is two above its dark one.
     */
    public static final int layout_dialog_donate_dark = 0x7f04003e;
    public static final int layout_dialog_donate_levels_dark = 0x7f04003f;
    public static final int layout_dialog_donate_light = 0x7f040040;
    public static final int layout_dialog_feedback_dark = 0x7f040041;
    public static final int layout_dialog_feedback_light = 0x7f040042;
    public static final int layout_dialog_follow_dark = 0x7f040043;
    public static final int layout_dialog_follow_light = 0x7f040044;
    public static final int layout_dialog_promote_dark = 0x7f040045;
    public static final int layout_dialog_promote_light = 0x7f040046;
    public static final int layout_dialog_rate_dark = 0x7f040047;
    public static final int layout_dialog_rate_light = 0x7f040048;
    public static final int layout_dialog_share_dark = 0x7f040049;
    public static final int layout_dialog_share_light = 0x7f04004a;
    /**
     * layout_dialog_tip_light is the one dialog layout listed in a single variant, at 0x004b.
     */
    public static final int layout_dialog_tip_light = 0x7f04004b;
    public static final int layout_dialog_translation_dark = 0x7f04004c;
    public static final int layout_dialog_translation_light = 0x7f04004d;
    public static final int layout_dialog_whatisnew_dark = 0x7f04004e;
    public static final int layout_dialog_whatisnew_light = 0x7f04004f;
    /**
     * The last four values jump ahead to 0x007d through 0x007f and then 0x0088, the largest in the
     * class.
     */
    public static final int select_dialog_item_material = 0x7f04007d;
    public static final int select_dialog_multichoice_material = 0x7f04007e;
    public static final int select_dialog_singlechoice_material = 0x7f04007f;
    public static final int support_simple_spinner_dropdown_item = 0x7f040088;
}
