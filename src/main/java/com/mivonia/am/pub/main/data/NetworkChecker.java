/*
 * Answers whether the device is on Wi-Fi right now by asking the system connectivity service for
 * its active network; it keeps no state, so each call checks afresh.
 */
package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	/**
	 * True only while the active network is a connected Wi-Fi network. No network, a mobile
	 * network or a network still connecting all give false.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
