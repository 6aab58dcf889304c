/*
 * Passes a tap on the SMS report view to the SmsStatsFragment given at construction; the listener
 * holds no other state and does nothing else itself.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

// click listener for the report button
class SmsReportClickListener implements View.OnClickListener {

    final SmsStatsFragment owner;

    SmsReportClickListener(SmsStatsFragment simSmsStatFragment) { this.owner = simSmsStatFragment; }

    // this is a textview tap event
    public void onClick(View v) {
        // Delegates to the fragment so the report intent is built only there.
        this.owner.openReport();
    }
}
