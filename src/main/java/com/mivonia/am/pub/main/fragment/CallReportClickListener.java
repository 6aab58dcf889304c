/*
 * Forwards any click, whatever view it came from, to the owning CallFragment's openReport method.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

class CallReportClickListener implements View.OnClickListener {

    final CallFragment owner;

    CallReportClickListener(CallFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {

        owner.openReport();
    }
}
