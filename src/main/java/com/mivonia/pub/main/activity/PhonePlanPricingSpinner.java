/*
 * Turns the chosen pricing item into two integers and the item's position, all put on the phone
 * plan activity's shared prefsEditor. The listener never commits, so these values reach storage
 * only when that editor is committed elsewhere.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.am.pub.main.settings.PrefKeys;

class PhonePlanPricingSpinner implements AdapterView.OnItemSelectedListener {

    final ActivityPhonePlan plan;



    PhonePlanPricingSpinner(ActivityPhonePlan plan){

        this.plan = plan;

    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        //** Split the "first/second" spinner item into its two numbers

        String pricing = parent.getItemAtPosition(pos).toString();

        // Each item must be "a/b" with integers on both sides, e.g. "60/30" stores 60 and 30. An
        // item with no slash or with non-numbers throws.
        String first  = pricing.substring(0, pricing.indexOf("/"));

        // Second takes everything after the first slash, so both halves must parse on their own.
        String second = pricing.substring(pricing.indexOf("/") + 1, pricing.length());



        // First is parsed and put before second is parsed, so a bad second half throws after
        // pricing1Key has already been put on the editor.
        plan.prefsEditor.putInt(PrefKeys.pricing1Key, Integer.parseInt(first));

        plan.prefsEditor.putInt(PrefKeys.pricing2Key, Integer.parseInt(second));

        // All three values wait for the shared editor to be committed.
        plan.prefsEditor.putInt(PrefKeys.pricingPKey, pos);

    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        //* do nothing

    }

} //END PhonePlanPricingSpinner
