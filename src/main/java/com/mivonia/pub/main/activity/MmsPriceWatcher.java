package com.mivonia.pub.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps plan.mmsPrice in step with the MMS price field.
 * Empty or unreadable text leaves it unchanged.
 */
class MmsPriceWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;



    MmsPriceWatcher(ActivityPhonePlan plan, EditText text) {

        this.plan = plan;

        this.text = text;

    }



    @Override
    public void afterTextChanged(Editable s) {

        try {

            plan.mmsPrice = Float.parseFloat(text.getText().toString().trim());

        } catch (NumberFormatException e) {

            //* keep the last value

        }

    }



    //* do nothing

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}



} //END MmsPriceWatcher
