/*
 * Stages the billing spinner's choice in plan.prefsEditor, the position under "billingP" and the
 * item's text under "billingS". Nothing is committed here, so both values reach storage only when
 * the shared editor is next committed.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.AdapterView;

class PhonePlanBillingSpinner implements AdapterView.OnItemSelectedListener {

    final ActivityPhonePlan plan;



    PhonePlanBillingSpinner(ActivityPhonePlan plan){

        this.plan = plan;

    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        plan.prefsEditor.putInt("billingP", pos);

        plan.prefsEditor.putString("billingS", parent.getItemAtPosition(pos).toString());

    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        //* do nothing

    }

} //END PhonePlanBillingSpinner
