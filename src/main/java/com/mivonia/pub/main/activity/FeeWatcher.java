/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.feePrice.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.feePrice in step with the fee price field.
 */
class FeeWatcher extends PlanNumberWatcher {

    FeeWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // "9.99" gives 9.99f; unreadable text throws before the field changes.
        plan.feePrice = Float.parseFloat(value);
    }
}
