/*
 * Stages the selected position of the period spinner under PrefKeys.firstDayOfWeekPositionKey in
 * plan.prefsEditor. The value reaches storage only when the shared editor is next committed, for
 * example by the month click handler.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.am.pub.main.settings.PrefKeys;

class PhonePlanPeriodSpinner implements AdapterView.OnItemSelectedListener {

    final ActivityPhonePlan plan;



    PhonePlanPeriodSpinner(ActivityPhonePlan plan){

        this.plan = plan;

    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        plan.prefsEditor.putInt(PrefKeys.firstDayOfWeekPositionKey, pos);

    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        //* do nothing

    }



} //END PhonePlanPeriodSpinner
