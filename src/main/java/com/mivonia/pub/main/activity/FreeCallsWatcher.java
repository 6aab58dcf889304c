package com.mivonia.pub.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps plan.freeCalls in step with the free call minutes field.
 * Empty or unreadable text leaves it unchanged.
 */
class FreeCallsWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;



    FreeCallsWatcher(ActivityPhonePlan plan, EditText text) {

        this.plan = plan;

        this.text = text;

    }



    @Override
    public void afterTextChanged(Editable s) {

        try {

            plan.freeCalls = Integer.parseInt(text.getText().toString().trim());

        } catch (NumberFormatException e) {

            //* keep the last value

        }

    }



    //* do nothing

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}



} //END FreeCallsWatcher
