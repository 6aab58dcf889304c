/*
 * Cancel handler for the add-number dialog: it dismisses the dialog it was given and leaves the
 * plan's fields and editor as they were.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog only; nothing in it is saved.
 */
class PhonePlanAddNumberCancel implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;



    PhonePlanAddNumberCancel(ActivityPhonePlan plan, Dialog dialog) {

        this.plan = plan;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }

} //END PhonePlanAddNumberCancel
