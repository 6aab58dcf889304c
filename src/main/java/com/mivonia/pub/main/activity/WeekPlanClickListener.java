package com.mivonia.pub.main.activity;

import android.view.View;

import com.mivonia.am.pub.main.config.Config;

/**
 * Switches the plan screen to the weekly period and saves that choice.
 */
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
        plan.weekPanel.setVisibility(View.VISIBLE);
        // GONE, not INVISIBLE, so the month panel leaves no empty space.
        plan.monthPanel.setVisibility(View.GONE);
        plan.editor.putString(Config.cfgPeriodKey, "Week").commit();
    }
}
