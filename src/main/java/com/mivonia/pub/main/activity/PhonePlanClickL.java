package com.mivonia.pub.main.activity;

import android.view.View;

class PhonePlanClickL implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanClickL(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        // All dialog setup and saving live in showCorrectionDialog.
        plan.showCorrectionDialog();

    }

} //END PhonePlanClickL
