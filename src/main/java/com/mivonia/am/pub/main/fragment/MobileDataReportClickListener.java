/*
 * Connects the report button to MobileDataFragment: setupReportButton attaches a new instance on
 * each resume, and a tap calls openReport on the fragment it holds.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

/**
 * Forwards a click on the report button to its fragment's openReport.
 */
class MobileDataReportClickListener implements View.OnClickListener {

    final MobileDataFragment owner;

    MobileDataReportClickListener(MobileDataFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openReport();
    }

}
