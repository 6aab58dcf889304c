package com.mivonia.am.pub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.mivonia.am.pub.main.service.ServiceLogs;

/**
 * Starts ServiceLogs only when the device roaming state differs from the one stored under
 * "roaming", then stores the current state.
 */
public class LocalReceiverRoaming extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any exception ends the handler silently; if it comes before commit, the stored state
		// stays unchanged.
		try {
			SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			boolean prefRoaming;

			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

			// Defaults to false, so the first broadcast starts the service only if the device is
			// already roaming.
			prefRoaming = prefs.getBoolean("roaming", false);
			boolean deviceRoaming;
			if (telephonyManager.isNetworkRoaming()) {
				deviceRoaming = true;
			} else {
				deviceRoaming = false;
			}
			// Restart the log service when the roaming state has changed
			if (deviceRoaming != prefRoaming) {
				Intent service = new Intent(context, ServiceLogs.class);
				context.startService(service);
			}

			// Remember the current roaming state
			prefsEditor.putBoolean("roaming", deviceRoaming);
			prefsEditor.commit();

		} catch (Exception e) {
		}
	}
}
