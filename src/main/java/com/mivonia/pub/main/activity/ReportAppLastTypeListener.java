/*
 * Click handler for the last-period range toggle of the app report. It sets app.range to "LAST",
 * then brings each of the four toggles in line by comparing it against that string, and only then
 * starts loading. In effect lastButton ends up checked and the other three are cleared.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.ToggleButton;

/**
 * Keeps the four range toggles acting as one group: whichever matches app.range is checked and the
 * rest are cleared.
 */
class ReportAppLastTypeListener implements View.OnClickListener {

    /**
     * The activity whose range string this listener overwrites and whose loading it starts.
     */
    final ActivityReportApp app;

    final ToggleButton allButton;
    final ToggleButton lastButton;
    final ToggleButton currentButton;
    final ToggleButton todayButton;

    ReportAppLastTypeListener(ActivityReportApp app,
                             ToggleButton allButton,
                             ToggleButton lastButton,
                             ToggleButton currentButton,
                             ToggleButton todayButton) {
        this.app = app;
        this.allButton = allButton;
        this.lastButton = lastButton;
        this.currentButton = currentButton;
        this.todayButton = todayButton;
    }

    @Override
    public void onClick(View view) {
        // Range is set before the checks, so they always resolve to lastButton. That holds even
        // when the click itself had just unchecked that toggle, because setChecked(true) turns it
        // back on.
        app.range = "LAST";
        if(app.range.equals("ALL")) {
            allButton.setChecked(true);
        } else {
            allButton.setChecked(false);
        }
        if(app.range.equals("LAST")) {
            lastButton.setChecked(true);
        } else {
            lastButton.setChecked(false);
        }
        if(app.range.equals("CURRENT")) {
            currentButton.setChecked(true);
        } else {
            currentButton.setChecked(false);
        }
        if(app.range.equals("TODAY")) {
            todayButton.setChecked(true);
        } else {
            todayButton.setChecked(false);
        }
        // Loading starts after the range and the button states are set.
        app.startLoading();
    }
}
