package com.mivonia.am.pub.main.fragment;

import android.view.View;

class ReportClickListener implements View.OnClickListener {

    final CallFragment owner;

    ReportClickListener(CallFragment owner) {
        this.owner = owner;
    }

    /**
     * Delegates to CallFragment.openReport, which builds and starts the intent.
     */
    public void onClick(View v) {

        owner.openReport();
    }
}
