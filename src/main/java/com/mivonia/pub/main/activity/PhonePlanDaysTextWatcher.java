package com.mivonia.pub.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PhonePlanDaysTextWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;



    PhonePlanDaysTextWatcher(ActivityPhonePlan plan, EditText text) {

        this.plan = plan;

        this.text = text;

    }



    @Override
    public void afterTextChanged(Editable s) {

        String t = text.getText().toString();

        if ( t.length() > 0) {

            int j = Integer.parseInt(t);

            // Empty text leaves plan.periodLength unchanged. The accepted range is 1 to 29. Any other
            // value is replaced by "1", which re-enters this watcher and sets plan.periodLength to 1.
            if (j > 0 && j < 30) {

                plan.periodLength = j;

            } else {

                text.setText("1");

            }

        }

    }



    //* do nothing

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}



} //END PhonePlanDaysTextWatcher
