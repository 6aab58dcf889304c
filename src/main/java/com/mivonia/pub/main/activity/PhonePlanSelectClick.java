/*
 * Replaces the given dialog with the contact picker: onClick passes the stored type unchanged to
 * plan.showContactPicker.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanSelectClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;

    final String type;



    PhonePlanSelectClick(ActivityPhonePlan plan, Dialog dialog, String type) {

        this.plan = plan;

        this.dialog = dialog;

        this.type = type;

    }



    @Override
    public void onClick(View v) {

        // The dialog is closed before showContactPicker runs.
        dialog.dismiss();

        plan.showContactPicker(type);

    }

} //END PhonePlanSelectClick
