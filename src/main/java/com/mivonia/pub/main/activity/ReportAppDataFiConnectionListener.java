/*
 * Selects the data-fi connection type in ActivityReportApp when a connection toggle is clicked,
 * then refreshes the status bar color, the top bar and the data.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.ToggleButton;

import com.mivonia.am.pub.main.settings.PrefKeys;

class ReportAppDataFiConnectionListener implements View.OnClickListener {
    final ActivityReportApp app;
    final ToggleButton firstButton;
    final ToggleButton secondButton;

    ReportAppDataFiConnectionListener(ActivityReportApp app, ToggleButton firstButton, ToggleButton secondButton) {
        this.app = app;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public void onClick(View v) {
        // Both held buttons are cleared first so the clicked toggle ends checked even if it is one
        // of them.
        firstButton.setChecked(false);
        secondButton.setChecked(false);
        ((ToggleButton) v).setChecked(true);
        // Set before the calls below so any of them that reads connectionType sees the new type.
        app.connectionType = PrefKeys.dataFiType;
        app.applyStatusBarColor();
        app.buildTopBar();
        app.startLoading();
    }
}
