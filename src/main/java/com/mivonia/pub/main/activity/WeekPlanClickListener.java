/*
 * Switches the plan screen to a weekly period: it shows the week layout, hides the month layout
 * and saves "Week" as the period.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

import com.mivonia.am.pub.main.settings.PrefKeys;

class WeekPlanClickListener implements View.OnClickListener
{
    final ActivityPhonePlan plan;

    WeekPlanClickListener(ActivityPhonePlan plan)
    {
        this.plan = plan;
    }

    @Override
    public void onClick(View v)
    {
        plan.weekPeriodLayout.setVisibility(View.VISIBLE);
        // GONE also frees the space the month layout took.
        plan.monthPeriodLayout.setVisibility(View.GONE);
        plan.prefsEditor.putString(PrefKeys.cfgPeriodKey, "Week").commit();
    }
}
