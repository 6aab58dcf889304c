/*
 * Posts and cancels an ongoing status notification for the current mobile network type.
 * showNetworkNotification reads the peak speed stored for that type in SharedPreferences, formats
 * it in kB/s or MB/s, titles it through NetworkTypeNames and picks a matching icon. Both methods
 * use Constants.notifNetworkId, so a new post replaces the old one and cancel removes it.
 */
package com.mivonia.am.pub.shared.counterdata.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.network.NetworkTypeNames;
import com.mivonia.library.general.format.NumberFormatter;

public class NetworkNotification {
    public static void cancelNetworkNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Constants.notifNetworkId);
    }

    /**
     * NetworkType is a TelephonyManager network type code; it selects the stored speed key, the
     * title and the small icon.
     */
    public static void showNetworkNotification(Context context, SharedPreferences sp, int NetworkType) {
        float SpeedFloat;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // Placeholder text; both branches of the speed check below overwrite it.
        mBuilder.setContentText(context.getString(R.string.fragment_used));

        // With setOngoing below, the user cannot swipe the notification away and tapping it does
        // not dismiss it.
        mBuilder.setAutoCancel(false);

        /*
        Priorities can also be affected by various "category" flags attached
        to a notification, and apps should try to be good citizens when choosing
        the proper combination of priority and category tags when posting
        to the notification system.
        CATEGORY_CALL     categorize phone calls or other
                          real-time interaction or communication
        CATEGORY_ALARM    categorize alarm or timer expirations
        CATEGORY_PROGRESS categorize the progress of long-running tasks
        CATEGORY_STATUS   protracted ongoing status or sync state: device status, resource usage
        CATEGORY_ERROR    asynchronous operation errors
        */

        mBuilder.setOngoing(true);
        mBuilder.setCategory(NotificationCompat.CATEGORY_STATUS);
        mBuilder.setColor(Color.WHITE);

        // The peak is stored per type under "savedNetworkDUMa." plus the code, e.g.
        // "savedNetworkDUMa.13" for LTE; a missing entry reads as 0, and the long is widened to
        // float for the divisions.
        float maxSpeed = sp.getLong(Constants.savedNetworkDUMaxKey + "." + NetworkType, 0);
        // 1024 * 1024 = 1048576 bytes per second splits the units: 524288 becomes 512 kB/s,
        // 3145728 takes the else branch and becomes 3 MB/s, and a stored 0 shows in kB/s.
        if (maxSpeed < 1024 * 1024) { //kB/s
            SpeedFloat = maxSpeed / 1024;
            mBuilder.setContentText(context.getString(R.string.maximum_speed) + " " + NumberFormatter.format(SpeedFloat, 1) + " kB/s.");
        } else { //MB/s
            SpeedFloat = maxSpeed / 1024 / 1024;
            mBuilder.setContentText(context.getString(R.string.maximum_speed) + " " + NumberFormatter.format(SpeedFloat, 1) + " MB/s.");

        }

        mBuilder.setContentTitle(NetworkTypeNames.getNetworkTypeName(NetworkType));
        switch (NetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                mBuilder.setSmallIcon(R.drawable.ic_network_2g_1xrtt);
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_cdma);
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                mBuilder.setSmallIcon(R.drawable.ic_network_2g_edge);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_evdo0);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_evdoa);
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                mBuilder.setSmallIcon(R.drawable.ic_network_2g_gprs);
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_hsdpa);
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_hspa);
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_hsupa);
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_umts);
                break;

            case TelephonyManager.NETWORK_TYPE_IDEN:
                mBuilder.setSmallIcon(R.drawable.ic_network_2g_iden);
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_evdob);
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                mBuilder.setSmallIcon(R.drawable.ic_network_4g_lte);
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_ehrpd);
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                mBuilder.setSmallIcon(R.drawable.ic_network_3g_hspap);
                break;
            // For an unknown type the stored peak is discarded and a fixed "0 MB/s" text replaces
            // it, alongside a generic icon and the "UNKNOWN" title.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Generic
                mBuilder.setSmallIcon(R.drawable.ic_network_xg);
                mBuilder.setContentText(context.getString(R.string.maximum_speed) + " 0 MB/s.");
                break;
            // Codes without a case here leave the builder's small icon unset.
            default:
                break;
        }

        // Creates an Intent for the Activity
        Intent notifyIntent = new Intent(context, ActivityMain.class);
        // Creates the PendingIntent
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Puts the PendingIntent into the notification builder
        mBuilder.setContentIntent(notifyPendingIntent);

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = mBuilder.build();

        // Priority is written on the built Notification directly, a field that exists from Jelly
        // Bean; older releases get only the when timestamp, set to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_HIGH;
        } else {
            notification.when = 1;
        }

        // Same id as cancelNetworkNotification, so a repeat call replaces the visible notification
        // in place.
        notificationManager.notify(Constants.notifNetworkId, notification);
    }
}
