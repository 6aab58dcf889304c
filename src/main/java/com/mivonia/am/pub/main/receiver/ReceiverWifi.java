/*
 * Watches for Wi-Fi changes and starts ServiceApps only when the Wi-Fi state differs from the one
 * stored under the mobile connection key, saving the new state first.
 */
package com.mivonia.am.pub.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.data.NetworkChecker;
import com.mivonia.am.pub.main.service.ServiceApps;
import com.mivonia.am.pub.main.settings.PrefKeys;

public class ReceiverWifi extends BroadcastReceiver {

    // ServiceApps stores the connection it recorded on under this key.
    private static String wifiStatusKey = PrefKeys.mobileConnectionKey;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With nothing stored yet, the default is the current Wi-Fi state, so nothing starts.
        boolean currentStatus = PreferenceManager.getDefaultSharedPreferences(
                context).getBoolean(wifiStatusKey,
                NetworkChecker.isWifiConnected(context));
        boolean newStatus = NetworkChecker.isWifiConnected(context);
        // For example, stored true and now false: false is written, then ServiceApps starts; equal
        // states leave both untouched.
        if (!(currentStatus == newStatus)) {
            // commit writes synchronously, so the new state is saved before the service is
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
