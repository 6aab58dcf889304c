package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.settings.PrefKeys;

public class DataLimitChecker {
	
	/**
	 * Turns mobile data off once each time monthly usage crosses 100%. The
	 * "ClassLimitDataNotDisabled" flag, set only when the switch succeeded, stops a repeat while
	 * usage stays at or above 100. It is set back to true once usage drops below 100, so the next
	 * crossing acts again. Data is never switched back on here.
	 */
	public static void checkDataLimit(Context context) {
		
		boolean isDataLimitExceeded = false;
		boolean classOneTimeLimitNotDisabled = true;
		int dataMobileMonthPc = 0;
		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Switch mobile data off once when the monthly usage reaches 100%
		if (sharedPreferences.getBoolean(
				PrefKeys.cfgDisableDataKey, false)) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
					context).edit();
			classOneTimeLimitNotDisabled = sharedPreferences.getBoolean(
					"ClassLimitDataNotDisabled", true);
			dataMobileMonthPc = sharedPreferences.getInt(
					PrefKeys.dataType + PrefKeys.ptPeriodKey, 0);
			if (dataMobileMonthPc >= 100 && classOneTimeLimitNotDisabled) {
				isDataLimitExceeded = true;
				if (MobileDataToggle.setMobileDataEnabled(context, !isDataLimitExceeded))
					editor.putBoolean("ClassLimitDataNotDisabled",
							!isDataLimitExceeded).commit();
			} else if (dataMobileMonthPc < 100
					&& !classOneTimeLimitNotDisabled) {
				isDataLimitExceeded = false;
				editor.putBoolean("ClassLimitDataNotDisabled",
						!isDataLimitExceeded).commit();
			}
		}
	}

}
