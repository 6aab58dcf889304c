/*
 * Mirrors the screen's on/off state into a shared preference and, when the screen turns on, asks
 * DefaultSettings to refresh logs and traffic.
 */
package com.mivonia.am.pub.main.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.main.defaults.DefaultSettings;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Receiver monitors screen on/off broadcasts
 * @see ServiceScreen
 */
class ScreenStateReceiver  extends BroadcastReceiver {
	/**
	 * Owning service; only its prefsEditor is used, so writes go through that service's shared
	 * editor.
	 */
	final ServiceScreen screen;
	
	ScreenStateReceiver(ServiceScreen s) {
		this.screen = s;
	}
	
	@Override public void onReceive(Context context, Intent intent) {
		// Actions other than screen off and screen on are ignored.
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			this.screen.prefsEditor.putBoolean(PrefKeys.screenIsOnKey, false).apply();
		}
		else
		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			this.screen.prefsEditor.putBoolean(PrefKeys.screenIsOnKey, true).apply();
			DefaultSettings.refreshLogs(context);
			DefaultSettings.refreshTraffic(context);
		}
	 }
}
