/*
 * Forwards every click on its view to ActivityPhonePlan.showCorrectionDialog, with no arguments
 * and no checks of its own.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

class PhonePlanCorrectionClick implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanCorrectionClick(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        // All dialog setup and saving live in showCorrectionDialog.
        plan.showCorrectionDialog();

    }

} //END PhonePlanCorrectionClick
