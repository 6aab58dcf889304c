/*
 * Click handler for an MMS sort option. It recolors the three option labels so that only
 * optionThree carries androidReportActive, makes mode 2 the report's sort, re-sorts the rows and
 * redraws the MMS summary. Any label that was active before goes back to androidReportOption.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;

class ReportMmsIncomingTabListener implements View.OnClickListener {

    final ActivityReport report;

    final TextView optionOne;

    final TextView optionTwo;

    final TextView optionThree;



    ReportMmsIncomingTabListener(ActivityReport report, TextView optionOne,

                      TextView optionTwo, TextView optionThree) {

        this.report = report;

        this.optionOne = optionOne;

        this.optionTwo = optionTwo;

        this.optionThree = optionThree;

    }



    @Override
    public void onClick(View v) {

        optionOne.setTextColor( report.getResources().getColor(R.color.androidReportOption) );

        optionTwo.setTextColor( report.getResources().getColor(R.color.androidReportOption) );

        optionThree.setTextColor( report.getResources().getColor(R.color.androidReportActive) );

        // The third option is highlighted for mode 2. sortMode is stored on report so
        // ReportMmsLoadTask sorts the same way on the next refresh.
        report.outputSortMode = 2;

        // Sorting happens before showMmsSummary, so the summary draws the new order.
        report.sortRows(report.outputSortMode);

        report.showMmsSummary();

    }

} //END ReportMmsIncomingTabListener
