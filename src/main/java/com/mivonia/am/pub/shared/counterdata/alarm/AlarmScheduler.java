/*
 * Schedules a repeating inexact alarm that starts ServiceData about every fifteen minutes, counted
 * from midnight of the current day. The constructor fills the static application context that
 * scheduleAlarm reads, so an instance must be built first.
 */
package com.mivonia.am.pub.shared.counterdata.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

import java.util.Calendar;

public class AlarmScheduler {
    public static Context appContext = null;

    public AlarmScheduler(Context context) {
        appContext = context.getApplicationContext();
    }

    public void scheduleAlarm() {
        AlarmManager alarmMgr = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        // Only the time fields are reset, so the trigger is today's midnight, normally already
        // past, and AlarmManager then fires the first run promptly.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(appContext, ServiceData.class);
        // The fixed request code yields the same PendingIntent each call, so rescheduling replaces
        // the earlier alarm.
        PendingIntent pending = PendingIntent.getService(appContext, Constants.alarmRequestCode, intent, 0);

        // set interval time (15 minutes)
        long interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        // Repeating alarm starting at midnight, RTC_WAKEUP type
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, pending);
    }
}
