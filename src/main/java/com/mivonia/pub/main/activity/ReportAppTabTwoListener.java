/*
 * Selects the second sort tab of ActivityReportApp: it colors tab two as active and the other two
 * as inactive, sets sortColumn to 2 and reloads.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;

class ReportAppTabTwoListener implements View.OnClickListener {
    final ActivityReportApp app;
    final TextView tabOne;
    final TextView tabTwo;
    final TextView tabThree;

    ReportAppTabTwoListener(ActivityReportApp app, TextView tabOne, TextView tabTwo, TextView tabThree) {
        this.app = app;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
    }

    public void onClick(View v) {
        tabOne.setTextColor(app.getResources().getColor(R.color.androidReportOption));
        tabTwo.setTextColor(app.getResources().getColor(R.color.androidReportActive));
        tabThree.setTextColor(app.getResources().getColor(R.color.androidReportOption));
        // sortColumn is set before startLoading so the reload uses the new column; the first and
        // third tab listeners use 1 and 3.
        app.sortColumn = 2;
        app.startLoading();
    }
}
