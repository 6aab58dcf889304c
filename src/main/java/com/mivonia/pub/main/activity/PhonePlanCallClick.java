/*
 * On each click, calls plan.showExcludeDialog with the type "call" to open the exclusion dialog
 * for calls.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

class PhonePlanCallClick implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanCallClick(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        plan.showExcludeDialog("call");

    }

} //END PhonePlanCallClick
