/*
 * Handles a click on the all-period toggle of ActivityReport: it stores "ALL" in the shared
 * periodFilter field, re-syncs the four period toggles from it so only allButton shows checked,
 * then restarts whichever report matches reportType. The same period value serves the call, SMS
 * and MMS reports alike.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.mivonia.am.pub.main.settings.PrefKeys;

class ReportOptionAllListener implements View.OnClickListener {
    final ActivityReport report;
    final ToggleButton allButton;
    final ToggleButton lastButton;
    final ToggleButton currentButton;
    final ToggleButton todayButton;

    ReportOptionAllListener(ActivityReport report, ToggleButton allButton, ToggleButton lastButton, ToggleButton currentButton, ToggleButton todayButton) {
        this.report = report;
        this.allButton = allButton;
        this.lastButton = lastButton;
        this.currentButton = currentButton;
        this.todayButton = todayButton;
    }

    public void onClick(View v) {
        // periodFilter is written before the checks below, which all compare against it.
        report.periodFilter = "ALL";
        if (report.periodFilter.equals("ALL")) {
            allButton.setChecked(true);
        } else {
            allButton.setChecked(false);
        }
        if (report.periodFilter.equals("LAST")) {
            lastButton.setChecked(true);
        } else {
            lastButton.setChecked(false);
        }
        if (report.periodFilter.equals("CURRENT")) {
            currentButton.setChecked(true);
        } else {
            currentButton.setChecked(false);
        }
        if (report.periodFilter.equals("TODAY")) {
            todayButton.setChecked(true);
        } else {
            todayButton.setChecked(false);
        }
        // The first matching type wins; if reportType matches none of the three, no report is
        // started, and a null reportType throws NullPointerException.
        if (report.reportType.equals(PrefKeys.callType)) {
            report.startCallReport();
        }
        else if (report.reportType.equals(PrefKeys.smsType)) {
            report.startSmsReport();
        }
        else if (report.reportType.equals(PrefKeys.mmsType)) {
            report.startMmsReport();
        }

    }
}
