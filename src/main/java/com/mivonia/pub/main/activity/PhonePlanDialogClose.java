/*
 * On click, calls dismiss on the dialog given to the constructor; nothing is stored or changed
 * beyond closing that dialog.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanDialogClose implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;



    PhonePlanDialogClose(ActivityPhonePlan plan, Dialog dialog) {

        this.plan = plan;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }

} //END PhonePlanDialogClose
