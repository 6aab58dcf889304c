/*
 * Handles a click on the today-range toggle of ActivityReportApp: it stores "TODAY" in the
 * activity's shared range field, re-syncs the four range toggles from that field so only one shows
 * checked, then asks the activity to reload.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.ToggleButton;

class ReportAppTodayTypeListener implements View.OnClickListener {
    final ActivityReportApp app;
    final ToggleButton allButton;
    final ToggleButton lastButton;
    final ToggleButton currentButton;
    final ToggleButton todayButton;

    ReportAppTodayTypeListener(ActivityReportApp app, ToggleButton allButton, ToggleButton lastButton, ToggleButton currentButton, ToggleButton todayButton) {
        this.app = app;
        this.allButton = allButton;
        this.lastButton = lastButton;
        this.currentButton = currentButton;
        this.todayButton = todayButton;
    }

    public void onClick(View v) {
        // range is written first because every check below compares against it; with "TODAY"
        // stored, only todayButton ends checked and the other three are cleared.
        app.range = "TODAY";
        if (app.range.equals("ALL")) {
            allButton.setChecked(true);
        } else {
            allButton.setChecked(false);
        }
        if (app.range.equals("LAST")) {
            lastButton.setChecked(true);
        } else {
            lastButton.setChecked(false);
        }
        if (app.range.equals("CURRENT")) {
            currentButton.setChecked(true);
        } else {
            currentButton.setChecked(false);
        }
        if (app.range.equals("TODAY")) {
            todayButton.setChecked(true);
        } else {
            todayButton.setChecked(false);
        }
        // Called last, after range is set, so the reload sees the new value.
        app.startLoading();
    }
}
