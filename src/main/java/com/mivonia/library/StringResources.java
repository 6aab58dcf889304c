/*
 * Constant int IDs for string resources, grouped by name prefix. In the code shown, only
 * general_feedback_short is read, by SendFeedbackListener, which hands it to Toast.makeText as a
 * string resource ID. No two constants share a value, so each name resolves to a distinct string.
 * The class holds nothing but constants and is never instantiated.
 */
package com.mivonia.library;

public final class StringResources
{
	/**
	 * These values are consecutive and declared in ascending order. Order and grouping in this
	 * class have no effect, because every lookup goes by the int value alone.
	 */
	public static final int abc_action_bar_home_description = 2131165184;
	public static final int abc_action_bar_up_description = 2131165185;
	public static final int abc_action_menu_overflow_description = 2131165186;
	public static final int abc_action_mode_done = 2131165187;
	public static final int abc_activity_chooser_view_see_all = 2131165188;
	public static final int abc_activitychooserview_choose_application = 2131165189;
	public static final int abc_searchview_description_clear = 2131165190;
	public static final int abc_searchview_description_query = 2131165191;
	public static final int abc_searchview_description_search = 2131165192;
	public static final int abc_searchview_description_submit = 2131165193;
	public static final int abc_searchview_description_voice = 2131165194;
	public static final int abc_shareactionprovider_share_with = 2131165195;
	public static final int abc_shareactionprovider_share_with_application = 2131165196;

	/**
	 * Each value must equal the ID of an existing string resource. Toast.makeText(Context, int,
	 * int) throws Resources.NotFoundException for an ID that names no string.
	 */
	public static final int general_important = 2131165397;
	public static final int general_important_killers = 2131165398;

	public static final int general_rate_cancel = 2131165399;
	public static final int general_rate_text = 2131165400;
	public static final int general_rate_title = 2131165401;

	/**
	 * In this group, declaration order differs from value order: cancel holds the lowest value and
	 * title the highest. Reordering the lines changes nothing.
	 */
	public static final int general_feedback_send = 2131165388;
	public static final int general_feedback_title = 2131165391;
	public static final int general_feedback_cancel = 2131165387;
	public static final int general_feedback_text = 2131165390;
	/**
	 * Read by SendFeedbackListener to show a toast when the typed feedback is 10 characters or
	 * fewer.
	 */
	public static final int general_feedback_short = 2131165389;

	public static final int general_follow_title = 2131165396;
	public static final int general_follow_text = 2131165395;
	public static final int general_follow_cancel = 2131165392;
	public static final int general_follow_facebook = 2131165393;
	public static final int general_follow_googleplus = 2131165394;

	public static final int general_share_title = 2131165405;
	public static final int general_share_text = 2131165404;
	public static final int general_share_body = 2131165402;
	public static final int general_share_cancel = 2131165403;

	public static final int general_translation_title = 2131165409;
	public static final int general_translation_text = 2131165408;
	public static final int general_translation_cancel = 2131165406;
	public static final int general_translation_continue = 2131165407;

	public static final int general_whatisnew_title = 2131165415;
	public static final int general_whatisnew_text = 2131165414;
	public static final int general_whatisnew_googleplus = 2131165413;
	public static final int general_whatisnew_facebook = 2131165412;
	public static final int general_whatisnew_cancel = 2131165411;

	public static final int general_understand = 2131165410;

	/**
	 * These names carry their own spelling. Renaming one means updating every class that refers to
	 * it.
	 */
	public static final int SharedErrorReporing = 2131165376;
	public static final int SharedErrorReporingOf = 2131165377;
	public static final int SharedErrorReporingOn = 2131165378;

	/**
	 * Like every constant here, these are compile-time constants, which Java inlines into each
	 * class that uses them. Changing a value therefore takes effect only once those classes are
	 * recompiled.
	 */
	public static final int general_applications = 2131165455;
	public static final int general_applications_menu = 2131165458;
	public static final int general_applications_musicplayer_title = 2131165460;
	public static final int general_applications_datacounter_title = 2131165457;
	public static final int general_applications_pictureviewer_title = 2131165462;
	public static final int general_applications_musicplayer_description = 2131165459;
	public static final int general_applications_datacounter_description = 2131165456;
	public static final int general_applications_pictureviewer_description = 2131165461;

	/**
	 * A standalone entry between the applications and donate groups. As with the rest, nothing in
	 * the shown code reads it.
	 */
	public static final int general_color_pallete = 2131165463;

	public static final int general_donate_title = 2131165469;
	public static final int general_donate_text = 2131165468;
	public static final int general_donate_cancel = 2131165464;
	public static final int general_donate_level1 = 2131165465;
	public static final int general_donate_level2 = 2131165466;
	public static final int general_donate_level3 = 2131165467;

	public static final int general_promote_title = 2131165474;
	public static final int general_promote_text = 2131165473;
	public static final int general_promote_photo_viewer = 2131165472;
	public static final int general_promote_music_player = 2131165471;

	/**
	 * The values in this block and the next do not continue the run above, and no rule requires
	 * them to. Only uniqueness matters.
	 */
	public static final int general_search = 2131165475;
	public static final int general_permission_denied = 2131165470;
	public static final int general_tip_title = 2131165476;
	public static final int general_tip_understand = 2131165477;

	/**
	 * These four are spaced apart from the earlier abc constants. Any new constant must also avoid
	 * reusing a value already present in the class.
	 */
	public static final int abc_search_hint = 2131165448;
	public static final int abc_action_bar_home_description_format = 2131165446;
	public static final int abc_action_bar_home_subtitle_description_format = 2131165447;
	public static final int abc_toolbar_collapse_description = 2131165449;
}
