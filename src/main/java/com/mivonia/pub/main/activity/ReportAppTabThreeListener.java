/*
 * Selects the third sort tab of ActivityReportApp: it colors tab three as active and the other two
 * as inactive, sets sortColumn to 3 and reloads.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;

class ReportAppTabThreeListener implements View.OnClickListener {
    final ActivityReportApp app;
    final TextView tabOne;
    final TextView tabTwo;
    final TextView tabThree;

    ReportAppTabThreeListener(ActivityReportApp app, TextView tabOne, TextView tabTwo, TextView tabThree) {
        this.app = app;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
    }

    public void onClick(View v) {
        tabOne.setTextColor(app.getResources().getColor(R.color.androidReportOption));
        tabTwo.setTextColor(app.getResources().getColor(R.color.androidReportOption));
        tabThree.setTextColor(app.getResources().getColor(R.color.androidReportActive));
        // sortColumn is set before startLoading so the reload uses the new column; the first and
        // second tab listeners use 1 and 2.
        app.sortColumn = 3;
        app.startLoading();
    }
}
