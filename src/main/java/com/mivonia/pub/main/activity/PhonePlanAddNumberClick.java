/*
 * Passes its fixed type string and its dialog to ActivityPhonePlan.showAddNumberDialog, so each
 * instance always sends the type it was built with.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanAddNumberClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final String type;

    final Dialog dialog;



    PhonePlanAddNumberClick(ActivityPhonePlan plan, String type, Dialog dialog) {

        this.plan = plan;

        this.type = type;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        // The dialog is handed to showAddNumberDialog rather than dismissed here.
        plan.showAddNumberDialog(type, dialog);

    }



} //END PhonePlanAddNumberClick
