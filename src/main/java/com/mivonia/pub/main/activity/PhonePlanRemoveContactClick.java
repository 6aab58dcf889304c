package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanRemoveContactClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final String phoneNumber;

    final Dialog dialog;



    PhonePlanRemoveContactClick(ActivityPhonePlan plan, String phoneNumber, Dialog dialog) {

        this.plan = plan;

        this.phoneNumber = phoneNumber;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        // The dialog is handed to showAddNumberDialog rather than dismissed here.
        plan.showAddNumberDialog(phoneNumber, dialog);

    }



} //END PhonePlanRemoveContactClick
