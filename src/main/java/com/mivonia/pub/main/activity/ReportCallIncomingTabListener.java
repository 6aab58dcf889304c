/*
 * One of three listeners over the same three call-report labels. They differ only in which label
 * gets androidReportActive and which sort number they write. The color change and the sort both
 * act on the shared ActivityReport, so the highlighted label and the row order stay in step.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;

/**
 * Click handler for a sort label. It highlights the third label, applies sort mode 2 and redraws
 * the call summary.
 */
class ReportCallIncomingTabListener implements View.OnClickListener {
    final ActivityReport report;
    final TextView tabOne;
    final TextView tabTwo;
    final TextView tabThree;

    ReportCallIncomingTabListener(ActivityReport report, TextView tabOne, TextView tabTwo, TextView tabThree) {
        this.report = report;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
    }

    public void onClick(View v) {
        tabOne.setTextColor(report.getResources().getColor(R.color.androidReportOption));
        tabTwo.setTextColor(report.getResources().getColor(R.color.androidReportOption));
        tabThree.setTextColor(report.getResources().getColor(R.color.androidReportActive));
        // Kept on the report so later reloads keep this order. Sorting runs before the redraw.
        report.outputSortMode = 2;
        // Passing the stored field rather than a literal keeps the applied sort and the saved mode
        // identical.
        report.sortRows(report.outputSortMode);
        report.showCallSummary();
    }
}
