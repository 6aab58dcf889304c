package com.mivonia.am.pub.shared.analytics;

import android.content.Context;
import android.util.Log;

import com.b.a.a.a.au;
import com.b.a.a.a.p;

public class ErrorReporter {
    public static void logError(Context context, String TAG, String Description) {
        // Any failure while logging or sending the event is swallowed here, and only a fixed line
        // is logged, without the exception text.
        try {
            //CALL LOG
            Log.e(TAG, Description);
            //CALL EVENT
            p g = p.a(context);
            // The event name gets an "ERROR:" prefix, so the tag "Sync" becomes "ERROR:Sync".
            g.a(au.a("ERROR:" + TAG, Description, "", null).a());
        } catch (Exception e) {
            Log.e("AnalyticsGoogle", "Error");
        }
    }
}
