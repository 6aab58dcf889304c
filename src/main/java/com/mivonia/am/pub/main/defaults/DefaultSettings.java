/*
 * Seeds the app's default shared preferences with a starting value for each known key, and starts
 * the log and app traffic services on request. The keys come in two groups, one written by
 * loadDefaults and one by updateDefaults. Each group gathers its writes on one editor through the
 * putDefault overloads and saves them with a single apply, so a key already present keeps whatever
 * value it has.
 */
package com.mivonia.am.pub.main.defaults;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.service.ServiceApps;
import com.mivonia.am.pub.main.service.ServiceLogs;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;

/**
 * Stores the default of each setting where no value is stored yet, so every reader sees the same
 * value. A stored value is never changed.
 */
public class DefaultSettings {

	/**
	 * Phone plan and usage warning settings. The warning kinds are read with true on the
	 * notification screen and with false in some warning checks, so storing true joins them.
	 */
	public static void loadDefaults(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// One editor gathers all the puts below, so nothing reaches the preferences until the
		// apply at the end runs.
		SharedPreferences.Editor editor = prefs.edit();
		putDefault(prefs, editor, PrefKeys.cfgPeriodKey, "Month");
		putDefault(prefs, editor, PrefKeys.firstDayForStatisticKey, PrefKeys.firstDayOfMonth);
		putDefault(prefs, editor, PrefKeys.firstDayOfWeekPositionKey, 0);
		putDefault(prefs, editor, PrefKeys.pricing1Key, PrefKeys.defaultPriceOne);
		putDefault(prefs, editor, PrefKeys.pricing2Key, PrefKeys.defaultPriceTwo);
		putDefault(prefs, editor, PrefKeys.callCountIncomingKey, false);
		putDefault(prefs, editor, PrefKeys.callSmsIncomingKey, false);
		putDefault(prefs, editor, PrefKeys.smsMmsSpecialCharsKey, true);
		putDefault(prefs, editor, PrefKeys.cfgDisableDataKey, false);
		// The key is the literal "billingS", not a PrefKeys constant, so any reader has to use the
		// same literal.
		putDefault(prefs, editor, "billingS", PrefKeys.currencyCode);
		putDefault(prefs, editor, PrefKeys.warningModeKey, 1);
		putDefault(prefs, editor, PrefKeys.warningLevelKey, PrefKeys.warningLevelHigh);
		putDefault(prefs, editor, PrefKeys.warningCallKey, true);
		putDefault(prefs, editor, PrefKeys.warningMessKey, true);
		putDefault(prefs, editor, PrefKeys.warningMmsKey, true);
		putDefault(prefs, editor, PrefKeys.warningDataKey, true);
		// apply updates the preferences in memory at once and writes them to disk in the
		// background; if no key was missing, the editor holds no changes.
		editor.apply();
	}

	/**
	 * Speed meter, network notification and speed widget settings read by ServiceData.
	 */
	public static void updateDefaults(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		putDefault(prefs, editor, Constants.notificEnabledKey, Constants.notificEnabledDefault);
		putDefault(prefs, editor, Constants.notificPersistKey, Constants.notificPersistDefault);
		putDefault(prefs, editor, Constants.notificShowsKey, Constants.notificShowsDefault);
		putDefault(prefs, editor, Constants.notificShapeKey, Constants.notificShapeDefault);
		putDefault(prefs, editor, Constants.networkStatusKey, Constants.networkStatusDefault);
		putDefault(prefs, editor, Constants.periodTypeSelKey, Constants.periodTypeSelDefault);
		editor.apply();
	}

	/**
	 * Reads new calls, SMS and MMS into their databases and summaries.
	 */
	public static void refreshLogs(Context context) {
		// The intent names ServiceLogs explicitly and carries no extras, so repeated calls just
		// deliver another start to the same service.
		context.startService(new Intent(context, ServiceLogs.class));
	}

	/**
	 * Records the traffic of each app.
	 */
	public static void refreshTraffic(Context context) {
		context.startService(new Intent(context, ServiceApps.class));
	}

	/**
	 * The type of value picks the overload, so a key's stored type follows the type of the default
	 * passed. contains matches a key of any type, so a key stored earlier with another type is
	 * left as it is.
	 */
	private static void putDefault(SharedPreferences prefs, SharedPreferences.Editor editor, String key, int value) {
		if (!prefs.contains(key)) editor.putInt(key, value);
	}

	private static void putDefault(SharedPreferences prefs, SharedPreferences.Editor editor, String key, boolean value) {
		if (!prefs.contains(key)) editor.putBoolean(key, value);
	}

	private static void putDefault(SharedPreferences prefs, SharedPreferences.Editor editor, String key, String value) {
		if (!prefs.contains(key)) editor.putString(key, value);
	}
}
