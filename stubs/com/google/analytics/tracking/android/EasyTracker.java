/*
 * Stand-in for the analytics library's EasyTracker, which no package registry serves. It sends
 * nothing anywhere: each call is written to the log.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        // Only logs here, where the library reports the screen to Google Analytics.
        Log.d("EasyTracker", "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.d("EasyTracker", "stop " + activity.getClass().getSimpleName());
    }

    public void send(Map<String, String> params) {
        Log.d("EasyTracker", "send " + params);
    }
}
