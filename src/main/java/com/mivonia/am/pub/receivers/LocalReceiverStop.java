package com.mivonia.am.pub.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.services.LocalServiceLog;

public class LocalReceiverStop extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Sends LocalServiceLog the same extra-free start request as the roaming receiver.
		Intent service = new Intent(context, LocalServiceLog.class);
		context.startService(service);
	}

}
