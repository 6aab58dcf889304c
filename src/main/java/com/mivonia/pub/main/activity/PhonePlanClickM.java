package com.mivonia.pub.main.activity;

import android.view.View;

class PhonePlanClickM implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanClickM(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        // All dialog setup and saving live in showBillingDialog.
        plan.showBillingDialog();

    }

} //END PhonePlanClickM
