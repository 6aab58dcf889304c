/*
 * PlanNumberWatcher whose apply parses the trimmed text as a float; for example "0.15" gives
 * 0.15f.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.smsPrice in step with the SMS price field.
 */
class SmsPriceWatcher extends PlanNumberWatcher {

    SmsPriceWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        plan.smsPrice = Float.parseFloat(value);
    }
}
