package com.mivonia.pub.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps plan.feePrice in step with the fee price field.
 * Empty or unreadable text leaves it unchanged.
 */
class FeeWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;



    FeeWatcher(ActivityPhonePlan plan, EditText text) {

        this.plan = plan;

        this.text = text;

    }



    @Override
    public void afterTextChanged(Editable s) {

        try {

            plan.feePrice = Float.parseFloat(text.getText().toString().trim());

        } catch (NumberFormatException e) {

            //* keep the last value

        }

    }



    //* do nothing

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}



} //END FeeWatcher
