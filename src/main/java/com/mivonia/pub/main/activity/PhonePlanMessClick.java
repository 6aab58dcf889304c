/*
 * On each click, calls plan.showExcludeDialog with the type "mess" to open the exclusion dialog
 * for messages.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

class PhonePlanMessClick implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanMessClick(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        plan.showExcludeDialog("mess");

    }

} //END PhonePlanMessClick
