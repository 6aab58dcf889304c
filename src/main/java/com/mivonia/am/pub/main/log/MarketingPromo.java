/*
 * Stamps the time of the app's first run into default shared preferences and opens an FAQ page
 * through a view intent.
 */
package com.mivonia.am.pub.main.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

public class MarketingPromo {

	private static String logTag = "ClassMarketing";

	private static String toiKey = "marketing_toi";
	private static String pdaKey = "marketing_pda";
	private static String pdrKey = "marketing_pdr";
	private static String pdsKey = "marketing_pds";
	private static String ppaKey = "marketing_ppa";
	private static String pprKey = "marketing_ppr";
	private static String ppsKey = "marketing_pps";
	
	private static long dayInMillis = 1000 * 60 * 60 * 24;
		
    private static int promoDelayDays = 19;
    private static int promoRepeatDays = 14;
    private static int promoShortDays = 30;
    private static int promoLongDays = 60;
	
	static String pendingTag = "";
	

	
	/**
	 * Writes the current time only while the stored value is 0, which is also the default for a
	 * missing key, so later calls keep the first timestamp.
	 */
	public static void recordFirstRun(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getLong(
				toiKey, 0) == 0) {
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putLong(toiKey, System.currentTimeMillis()).apply();
		}
	}

	/**
	 * Any failure to start the view intent, such as no app to handle it, is logged and not thrown.
	 */
	public static void openFaqPage(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/activity-monitor-faq"));
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e(logTag + ".MenuApplicatons", e.toString());
		}
	}

}
