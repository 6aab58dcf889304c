/*
 * On each broadcast, starts the data service, records whether the phone is roaming under
 * roamingStatusKey, then starts the logs and apps services.
 */
package com.mivonia.am.pub.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.mivonia.am.pub.main.service.ServiceApps;
import com.mivonia.am.pub.main.service.ServiceLogs;
import com.mivonia.am.pub.shared.counterdata.service2.ServiceStarter;

public class ReceiverChecker extends BroadcastReceiver {

    public static String roamingStatusKey = "ReceiverRoamingStatus";

    @Override
    public void onReceive(Context context, Intent intent) {

        // This ServiceStarter is the instance-based one from service2, not the static helper in
        // the data package that ReceiverBoot uses.
        ServiceStarter serviceStarter = new ServiceStarter(context);
        serviceStarter.startDataService();

        // Any exception in the roaming check is swallowed, so the two service starts below still
        // run.
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean currentRoamingStatus = preferences.getBoolean(roamingStatusKey, false);
            boolean roaming = false;
            if (telephonyManager.isNetworkRoaming()) {
                roaming = true;
            }
            // Writes only when the state changed; with no stored value the default is false, so a
            // first non-roaming check writes nothing.
            if (roaming != currentRoamingStatus) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(roamingStatusKey, roaming).apply();
            }
        } catch (Exception e) {
        }

        context.startService(new Intent(context, ServiceLogs.class));
        context.startService(new Intent(context, ServiceApps.class));

    }
}
