package com.mivonia.am.pub.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.data.NetworkChecker;
import com.mivonia.am.pub.main.service.ServiceApps;

public class ReceiverWifi extends BroadcastReceiver {

    private static String wifiStatusKey = "ReceiverWifiStatus";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With nothing stored, the default is the current Wi-Fi state. The first broadcast
        // therefore counts as no change and starts nothing.
        boolean currentStatus = PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(wifiStatusKey,
                NetworkChecker.isWifiConnected(context));
        boolean newStatus = NetworkChecker.isWifiConnected(context);
        if (!(currentStatus == newStatus)) {
            // commit() writes synchronously, so the new status is saved before ServiceApps is
            // started.
            PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean(wifiStatusKey,
                            newStatus)
                    .commit();
            context.startService(new Intent(context, ServiceApps.class));
        }
    }
}
