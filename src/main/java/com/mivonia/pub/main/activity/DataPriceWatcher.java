/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.dataPrice.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.dataPrice in step with the data price field.
 */
class DataPriceWatcher extends PlanNumberWatcher {

    DataPriceWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // "0.05" gives 0.05f; unreadable text throws before the field changes.
        plan.dataPrice = Float.parseFloat(value);
    }
}
