/*
 * Mode 1 variant of the number display toggles. It sets the mode on the activity, saves it under
 * the type-specific key, leaves only the clicked toggle checked and restarts the call, SMS or MMS
 * report so it lists with the new mode.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Switches the report to number display mode 1, saves the choice and reloads whichever report type
 * is open.
 */
class ShowedNumbersExcludedOnlyListener implements View.OnClickListener {
    final ActivityReport report;
    final ToggleButton firstButton;
    final ToggleButton secondButton;

    ShowedNumbersExcludedOnlyListener(ActivityReport report, ToggleButton firstButton, ToggleButton secondButton) {
        this.report = report;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public void onClick(View v) {
        report.showedNumbersMode = 1;
        // The key ends with reportType, so calls, SMS and MMS each keep their own mode. commit
        // writes the value before returning.
        ActivityReport.prefsEditor.putInt("typeOfShowedNumbers" + report.reportType, report.showedNumbersMode).commit();
        // Clears the two other toggles; the cast below assumes the clicked view is itself a
        // ToggleButton, and forcing it on undoes a click that had unchecked it.
        firstButton.setChecked(false);
        secondButton.setChecked(false);
        ((ToggleButton) v).setChecked(true);
        // If reportType matches none of the three, the mode is still saved but nothing reloads.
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
