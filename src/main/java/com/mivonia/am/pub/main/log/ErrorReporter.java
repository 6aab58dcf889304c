/*
 * Sends error reports as analytics events, or writes them to the log on a DEV build. reportError
 * is the single entry point. It checks the build string, then the network, the reporting
 * preference and the package name. It then builds one event that carries the version from
 * getAppVersion and a device description. Every exception inside is swallowed, so a failed report
 * never reaches the caller.
 */
package com.mivonia.am.pub.main.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;

public class ErrorReporter {

    /**
     * Falls back to "versionError" when the package lookup throws, so the event category can still
     * be built.
     */
    private static String getAppVersion(Context context) {
        String appVersion = "versionError";
        try {
            appVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return appVersion;
    }

    public static void reportError(Context context, String subject, String message) {
        try {
            if (context.getString(R.string.Version).equals(
                    "DEV")) {
                Log.e(subject, message);
            } else {

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                // The guards run in order and any one ends the call quietly: no connected network,
                // reporting turned off (default on), or a package name other than com.mivonia.am.pub.
                if (!isNetworkConnected(context))
                    return;
                if (!preferences.getBoolean(PrefKeys.errorReportingKey,
                        true))
                    return;

                if (!context.getPackageName().equals("com.mivonia.am.pub"))
                    return;

                String androidVersion = Build.VERSION.RELEASE;
                String deviceLanguage = context.getResources()
                        .getConfiguration().locale.toString();

                // The category joins version and subject; for example, version 2.1 and subject
                // "Db" give "#002.1# Db". The label reads like "BRAND Model ; 10 ; en_US", and no
                // event value is sent.
                MapBuilder crashRpt = MapBuilder.createEvent(
                        "#00" + getAppVersion(context) + "# " + subject,
                        message,
                        Build.BRAND.toUpperCase() + " " + Build.MODEL + " ; "
                                + androidVersion + " ; " + deviceLanguage,
                        null);

                EasyTracker.getInstance(context).send(crashRpt.build());

            }
        } catch (Exception e) {
        }
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null result means there is no active network; both that and a network that is not yet
        // connected count as offline.
        NetworkInfo info = mConnectivity.getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }

        return true;
    }

}
