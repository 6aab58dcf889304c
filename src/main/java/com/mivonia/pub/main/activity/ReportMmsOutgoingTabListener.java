/*
 * MMS sort listener that marks optionTwo with androidReportActive and resets optionOne and
 * optionThree to androidReportOption. It then stores mode 3 on the shared report, re-sorts and
 * redraws the MMS summary, so the label and the order match.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;

class ReportMmsOutgoingTabListener implements View.OnClickListener {

    final ActivityReport report;

    final TextView optionOne;

    final TextView optionTwo;

    final TextView optionThree;



    ReportMmsOutgoingTabListener(ActivityReport report, TextView optionOne,

                      TextView optionTwo, TextView optionThree) {

        this.report = report;

        this.optionOne = optionOne;

        this.optionTwo = optionTwo;

        this.optionThree = optionThree;

    }



    @Override
    public void onClick(View v) {

        optionOne.setTextColor( report.getResources().getColor(R.color.androidReportOption) );

        optionTwo.setTextColor( report.getResources().getColor(R.color.androidReportActive) );

        optionThree.setTextColor( report.getResources().getColor(R.color.androidReportOption) );

        // The second option is highlighted for mode 3. ReportMmsLoadTask reuses the stored
        // sortMode when the stats are reloaded.
        report.outputSortMode = 3;

        // Passing the stored field keeps the applied sort identical to what a later reload will
        // use.
        report.sortRows(report.outputSortMode);

        report.showMmsSummary();

    }

} //END ReportMmsOutgoingTabListener
