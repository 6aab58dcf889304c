package com.mivonia.pub.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps plan.correctMms in step with the correction MMS field.
 * Empty or unreadable text leaves it unchanged.
 */
class CorrectMmsWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;



    CorrectMmsWatcher(ActivityPhonePlan plan, EditText text) {

        this.plan = plan;

        this.text = text;

    }



    @Override
    public void afterTextChanged(Editable s) {

        try {

            plan.correctMms = Integer.parseInt(text.getText().toString().trim());

        } catch (NumberFormatException e) {

            //* keep the last value

        }

    }



    //* do nothing

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}



} //END CorrectMmsWatcher
