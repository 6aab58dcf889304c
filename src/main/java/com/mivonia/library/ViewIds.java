/*
 * Holds int identifiers for views and view-related names as compile-time constants, with no
 * methods or state. Every value has the upper half 0x7f0e, and none repeats within the class.
 * Since ColorIds and LayoutIds use 0x7f0d and 0x7f04, an id from here never equals one from those
 * classes. The listing order is not the value order.
 */
package com.mivonia.library;

public final class ViewIds {
    /**
     * The action bar fields are not numbered together: action_bar is 0x7f0e00b3, while
     * action_bar_activity_content is 0x7f0e0000, the smallest value in the class. Ids therefore
     * cannot be derived from one another by offset.
     */
    public static final int action_bar = 0x7f0e00b3;
    public static final int action_bar_activity_content = 0x7f0e0000;
    public static final int action_bar_container = 0x7f0e00b2;
    public static final int action_bar_root = 0x7f0e00ae;
    public static final int action_bar_spinner = 0x7f0e0001;
    public static final int action_bar_subtitle = 0x7f0e0097;
    public static final int action_bar_title = 0x7f0e0096;
    public static final int action_context_bar = 0x7f0e00b4;
    public static final int action_menu_divider = 0x7f0e0002;
    public static final int action_menu_presenter = 0x7f0e0003;
    public static final int action_mode_bar = 0x7f0e00b0;
    public static final int action_mode_bar_stub = 0x7f0e00af;
    public static final int action_mode_close_button = 0x7f0e0098;
    public static final int activity_chooser_view_content = 0x7f0e0099;
    public static final int alertTitle = 0x7f0e00a3;
    /**
     * always, collapseActionView, ifRoom, never and withText take the adjacent values 0x0017
     * through 0x001b in that order, though they are spread across the listing.
     */
    public static final int always = 0x7f0e0017;
    /**
     * beginning, end and middle are 0x0014, 0x0015 and 0x0016, immediately before that run.
     */
    public static final int beginning = 0x7f0e0014;
    public static final int buttonPanel = 0x7f0e00a9;
    public static final int calligraphy_tag_id = 0x7f0e0004;
    public static final int checkbox = 0x7f0e00ab;
    public static final int collapseActionView = 0x7f0e0018;
    public static final int contentPanel = 0x7f0e00a4;
    public static final int custom = 0x7f0e00a8;
    public static final int customPanel = 0x7f0e00a7;
    public static final int decor_content_parent = 0x7f0e00b1;
    public static final int default_activity_button = 0x7f0e009c;
    public static final int dialog = 0x7f0e001c;
    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo occupy 0x000d to
     * 0x0013 in that order. They come right after listMode, normal and tabMode at 0x000a to
     * 0x000c.
     */
    public static final int disableHome = 0x7f0e000d;
    public static final int dropdown = 0x7f0e001d;
    public static final int edit_query = 0x7f0e00b5;
    public static final int et = 0x7f0e002b;
    /**
     * llDialog (0x7f0e00ed) and the eight fields tvA through tvUnderstand (0x00ee to 0x00f5) form
     * one consecutive block holding the largest ids in the class.
     */
    public static final int llDialog = 0x7f0e00ed;
    public static final int end = 0x7f0e0015;
    public static final int expand_activities_button = 0x7f0e009a;
    public static final int expanded_menu = 0x7f0e00aa;
    public static final int home = 0x7f0e0005;
    public static final int homeAsUp = 0x7f0e000e;
    public static final int icon = 0x7f0e009e;
    public static final int ifRoom = 0x7f0e0019;
    public static final int image = 0x7f0e009b;
    public static final int listMode = 0x7f0e000a;
    public static final int list_item = 0x7f0e009d;
    public static final int middle = 0x7f0e0016;
    /**
     * multiply, screen, src_atop, src_in and src_over run from 0x001f to 0x0023.
     */
    public static final int multiply = 0x7f0e001f;
    public static final int never = 0x7f0e001a;
    public static final int none = 0x7f0e000f;
    public static final int normal = 0x7f0e000b;
    public static final int parentPanel = 0x7f0e00a0;
    public static final int progress_circular = 0x7f0e0006;
    public static final int progress_horizontal = 0x7f0e0007;
    public static final int radio = 0x7f0e00ad;
    public static final int screen = 0x7f0e0020;
    public static final int scrollView = 0x7f0e00a5;
    /**
     * The search_ ids, together with edit_query at 0x00b5 and submit_area at 0x00be, fill 0x00b5
     * to 0x00c0 without a break. Their order there is unrelated to the alphabetical one here; e.g.
     * search_bar is 0x00b6 and search_badge is 0x00b7.
     */
    public static final int search_badge = 0x7f0e00b7;
    public static final int search_bar = 0x7f0e00b6;
    public static final int search_button = 0x7f0e00b8;
    public static final int search_close_btn = 0x7f0e00bd;
    public static final int search_edit_frame = 0x7f0e00b9;
    public static final int search_go_btn = 0x7f0e00bf;
    public static final int search_mag_icon = 0x7f0e00ba;
    public static final int search_plate = 0x7f0e00bb;
    public static final int search_src_text = 0x7f0e00bc;
    public static final int search_voice_btn = 0x7f0e00c0;
    public static final int select_dialog_listview = 0x7f0e00c1;
    public static final int shortcut = 0x7f0e00ac;
    public static final int showCustom = 0x7f0e0010;
    public static final int showHome = 0x7f0e0011;
    public static final int showTitle = 0x7f0e0012;
    public static final int split_action_bar = 0x7f0e0008;
    public static final int src_atop = 0x7f0e0021;
    public static final int src_in = 0x7f0e0022;
    public static final int src_over = 0x7f0e0023;
    public static final int submit_area = 0x7f0e00be;
    public static final int tabMode = 0x7f0e000c;
    public static final int textSpacerNoButtons = 0x7f0e00a6;
    public static final int title = 0x7f0e009f;
    public static final int title_template = 0x7f0e00a2;
    public static final int topPanel = 0x7f0e00a1;
    public static final int tv = 0x7f0e002a;
    public static final int tvA = 0x7f0e00ee;
    public static final int tvB = 0x7f0e00ef;
    public static final int tvC = 0x7f0e00f0;
    public static final int tvFeedback = 0x7f0e00f1;
    public static final int tvRate = 0x7f0e00f2;
    public static final int tvShare = 0x7f0e00f3;
    public static final int tvTip = 0x7f0e00f4;
    public static final int tvUnderstand = 0x7f0e00f5;
    /**
     * tv1, tv2 and tv3 are spaced two apart, at 0x0024, 0x0026 and 0x0028, so the next one is not
     * found by adding one.
     */
    public static final int tv1 = 0x7f0e0024;
    public static final int tv2 = 0x7f0e0026;
    public static final int tv3 = 0x7f0e0028;
    public static final int up = 0x7f0e0009;
    public static final int useLogo = 0x7f0e0013;
    /**
     * viewGroupMiddle (0x0091) has the lower value of the two viewGroup ids, even though
     * viewGroupBottom is listed first.
     */
    public static final int viewGroupBottom = 0x7f0e0092;
    public static final int viewGroupMiddle = 0x7f0e0091;
    public static final int withText = 0x7f0e001b;
    public static final int wrap_content = 0x7f0e001e;
}
