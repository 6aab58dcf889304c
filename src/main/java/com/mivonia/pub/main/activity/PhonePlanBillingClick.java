/*
 * Forwards every click on its view to ActivityPhonePlan.showBillingDialog, with no arguments and
 * no checks.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

class PhonePlanBillingClick implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanBillingClick(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        // All dialog setup and saving live in showBillingDialog.
        plan.showBillingDialog();

    }

} //END PhonePlanBillingClick
