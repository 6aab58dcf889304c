/*
 * Logs an error to logcat, then sends it as an analytics event whose category is "ERROR:" plus the
 * tag and whose action is the description.
 */
package com.mivonia.am.pub.shared.analytics;

import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class ErrorReporter {
    public static void logError(Context context, String TAG, String Description) {
        try {
            //CALL LOG
            Log.e(TAG, Description);
            //CALL EVENT
            EasyTracker g = EasyTracker.getInstance(context);
            g.send(MapBuilder.createEvent("ERROR:" + TAG, Description, "", null).build());
        } catch (Exception e) {
            // Failures while sending are swallowed here, so reporting never throws back to the
            // caller.
            Log.e("AnalyticsGoogle", "Error");
        }
    }
}
