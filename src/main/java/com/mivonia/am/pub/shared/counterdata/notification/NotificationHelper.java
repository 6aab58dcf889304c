/*
 * Builds the ongoing speed notification: a custom RemoteViews layout, oval or rectangle, shows
 * time, mobile and Wi-Fi figures and a quota number, while the status-bar icon is a drawable
 * picked by name from the speed or the quota progress. getSpeedIconId and getProgressIconId turn
 * numbers into zero-padded drawable names resolved through Resources.getIdentifier;
 * showNotification posts under Constants.notifSpeedId and cancelNotification removes it. Build
 * errors are reported through ErrorReporter instead of thrown.
 */
package com.mivonia.am.pub.shared.counterdata.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.RemoteViews;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.main.data.UsageHelper;

public class NotificationHelper {
    /**
     * Combined with the suffix in the catch block, errors are reported under the tag
     * "NotificationData.NotificationData".
     */
    private static String TAG = "NotificationData";

    public static int getProgressIconId(Context appContext, long ProgressValue) {
        String ProgressIconId = "";
        int ProgressIcon = 0;
        // Values are zero-padded to three digits: 7 gives "ic_progress_circle_007", 45 gives
        // "ic_progress_circle_045" and 100 gives "ic_progress_circle_100".
        if (ProgressValue < 10)
            ProgressIconId = "ic_progress_circle_00" + ProgressValue;
        else if (ProgressValue < 100)
            ProgressIconId = "ic_progress_circle_0" + ProgressValue;
        else
            ProgressIconId = "ic_progress_circle_" + ProgressValue;

        // getIdentifier returns 0 when no drawable has that name, and that 0 is passed back
        // unchanged.
        ProgressIcon = appContext.getResources().getIdentifier(ProgressIconId, "drawable", appContext.getPackageName());
        return ProgressIcon;
    }

    public static void cancelNotification(Context appContext) {

        NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(Constants.notifSpeedId);
    }

    /**
     * ShowsIndex 1 picks the oval layout and any other value the rectangle; SpeedValue is bytes
     * per second for the speed icon, and Progress fills the quota text and, when ProgressIndex is
     * true, the small icon.
     */
    public static void showNotification(Context appContext, int ShowsIndex, long SpeedValue, String Mobile, String Wifi, int Progress, boolean ProgressIndex, String TimeNow, String TimeAmPm, boolean MobileNetIndicator, boolean colorIsWhite) {
        try {
            RemoteViews contentView;
            if (ShowsIndex == 1)
                contentView = new RemoteViews(appContext.getPackageName(), R.layout.notification_oval);
            else
                contentView = new RemoteViews(appContext.getPackageName(), R.layout.notification_rectangle);

            contentView.setImageViewResource(R.id.ivSpeed, getSpeedIconId(appContext, SpeedValue));

            // The background colour is set only on Lollipop and later; colorIsWhite selects the
            // fixed value -2301727, otherwise plain Color.WHITE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (colorIsWhite) {
                    contentView.setInt(R.id.widget, "setBackgroundColor", -2301727);
                } else {
                    contentView.setInt(R.id.widget, "setBackgroundColor", Color.WHITE);
                }
            }

            contentView.setTextViewText(R.id.tvTimeValue, TimeNow);
            contentView.setTextViewText(R.id.tvTimeUnit, TimeAmPm);
            contentView.setTextViewText(R.id.tvMobileValue, Mobile);
            contentView.setTextViewText(R.id.tvWifiValue, Wifi);
            contentView.setTextViewText(R.id.tvQuotaValue, Integer.toString(Progress));

            if (MobileNetIndicator)
                contentView.setTextViewText(R.id.tvMobileTitle, appContext.getString(R.string.title_mobile));
            else
                contentView.setTextViewText(R.id.tvMobileTitle, appContext.getString(R.string.title_mobile));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext);
            // ProgressIndex decides whether the status-bar icon shows quota progress or current
            // speed; the layout shows the speed icon either way.
            if (ProgressIndex) {
                mBuilder.setSmallIcon(getProgressIconId(appContext, Progress)).setContent(contentView);
            } else {
                mBuilder.setSmallIcon(getSpeedIconId(appContext, SpeedValue)).setContent(contentView);
            }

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

            // Creates an Intent for the Activity
            Intent notificationIntent = new Intent(appContext, ActivityMain.class);
            // The task stack adds ActivityMain's declared parent activities, so Back from the
            // opened activity follows that hierarchy; request code 0 with FLAG_UPDATE_CURRENT
            // reuses one PendingIntent across posts.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
            stackBuilder.addParentStack(ActivityMain.class);
            stackBuilder.addNextIntent(notificationIntent);
            PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(notificationPendingIntent);

            NotificationManager notificationManager = (NotificationManager)appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            android.app.Notification notification = mBuilder.build();

            // Jelly Bean and later get maximum priority; older releases get a when of 0 instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                notification.priority = Notification.PRIORITY_MAX;
            else
                notification.when = 0;
            // Posting under notifSpeedId replaces the previous speed notification instead of
            // stacking a new one.
            notificationManager.notify(Constants.notifSpeedId, notification);

        } catch (Exception e) {
            // Any exception up to and including notify is logged and reported, and this call then
            // posts nothing.
            com.mivonia.am.pub.shared.analytics.ErrorReporter.logError(appContext, TAG + ".NotificationData", e.toString());
        }
    }

    /**
     * SpeedValue is bytes per second and the integer divisions truncate, so 5000 bytes gives
     * SpeedK 4 and "counterdata_speed_kb_004", and 150000 gives 146 and
     * "counterdata_speed_kb_146".
     */
    public static int getSpeedIconId(Context appContext, long SpeedValue) {
        int iconId = 0;
        String iconIdString = "";
        float SpeedActual = SpeedValue;
        long SpeedK = SpeedValue / 1024;

        if (SpeedK < 1024) { //kB/s
            if (SpeedK < 10) {
                iconIdString = "counterdata_speed_kb_00" + SpeedK;
            } else if (SpeedK < 100) { // 10-99
                iconIdString = "counterdata_speed_kb_0" + SpeedK;
            } else { // 100-1023
                iconIdString = "counterdata_speed_kb_" + SpeedK;
            }
        } else { //MB/s
            // Only 1 to 9 MB/s reaches the first branch, since SpeedK is at least 1024; these keep
            // one decimal, so if rounding gives 3.0 the text "3_0" yields
            // "counterdata_speed_mb_003_0".
            long SpeedM = SpeedK / 1024;
            if (SpeedM < 10) { // 0-9,9
                SpeedActual = SpeedActual / 1024 / 1024;
                SpeedActual = UsageHelper.roundHalfUp(SpeedActual, 1);
                String SpeedStringLow = Float.toString(SpeedActual).replace(".", "_");
                iconIdString = "counterdata_speed_mb_00" + SpeedStringLow;
                // Names here are 26 characters; if rounding pushes a value to "10_0" the
                // double-zero prefix makes 27, so one zero is dropped to get
                // "counterdata_speed_mb_010_0".
                if (iconIdString.length() > 26) {
                    iconIdString = "counterdata_speed_mb_0" + SpeedStringLow;
                }
            } else if (SpeedM < 100) { // 10-99
                // From 10 MB/s upward the fraction is fixed at "_0", so 45 MB/s gives
                // "counterdata_speed_mb_045_0".
                iconIdString = "counterdata_speed_mb_0" + SpeedM + "_0";
            } else { // 100 and more
                iconIdString = "counterdata_speed_mb_" + SpeedM + "_0";
            }
            // A speed of 1000 MB/s or more yields a 27-character name, which is only logged;
            // lookup is still attempted with it.
            if (iconIdString.length() != 26) {
                Log.e("IconSpeedInteger", iconIdString);
            }
        }

        // As with progress icons, a name with no matching drawable resolves to 0.
        iconId = appContext.getResources().getIdentifier(iconIdString, "drawable", appContext.getPackageName());
        return iconId;
    }
}
