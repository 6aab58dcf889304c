package com.mivonia.am.pub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.main.service.ServiceLogs;

public class LocalReceiverStop extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Sends ServiceLogs the same extra-free start request as the roaming receiver.
		Intent service = new Intent(context, ServiceLogs.class);
		context.startService(service);
	}

}
