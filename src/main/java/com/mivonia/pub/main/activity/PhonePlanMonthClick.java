/*
 * Switches the period settings to monthly: it hides weekPeriodLayout, shows monthPeriodLayout and
 * commits "Month" under PrefKeys.cfgPeriodKey at once. Because the editor is shared, this commit
 * also writes any other pending edits.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

import com.mivonia.am.pub.main.settings.PrefKeys;

class PhonePlanMonthClick implements View.OnClickListener {

    final ActivityPhonePlan plan;



    PhonePlanMonthClick(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onClick(View v) {

        plan.weekPeriodLayout.setVisibility(View.GONE);

        plan.monthPeriodLayout.setVisibility(View.VISIBLE);

        plan.prefsEditor.putString(PrefKeys.cfgPeriodKey, "Month").commit();

    }

} //END PhonePlanMonthClick
