/*
 * Closes the dialog passed at construction by calling dismiss on it when the bound view is
 * clicked, touching no preferences or tables.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanDialogCancel implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;



    PhonePlanDialogCancel(ActivityPhonePlan plan, Dialog dialog) {

        this.plan = plan;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }

} //END PhonePlanDialogCancel
