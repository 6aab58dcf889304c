/*
 * Dismisses the dialog held from construction whenever the bound view is clicked; no data is read,
 * written or committed along the way.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanDialogDismiss implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;



    PhonePlanDialogDismiss(ActivityPhonePlan plan, Dialog dialog) {

        this.plan = plan;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }

} //END PhonePlanDialogDismiss
