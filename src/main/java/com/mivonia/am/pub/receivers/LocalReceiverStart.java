/*
 * Initializes app state, starts monitoring and then registers logs through AppConfig, in that
 * order, on every broadcast it receives.
 */
package com.mivonia.am.pub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.util.AppConfig;

public class LocalReceiverStart extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppConfig.initAppState(context);
		AppConfig.startMonitoring(context);
		AppConfig.registerLogs(context);
	}

}
