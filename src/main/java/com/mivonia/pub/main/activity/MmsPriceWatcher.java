/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.mmsPrice.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.mmsPrice in step with the MMS price field.
 */
class MmsPriceWatcher extends PlanNumberWatcher {

    MmsPriceWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // "0.30" gives 0.3f; unreadable text throws before the field changes.
        plan.mmsPrice = Float.parseFloat(value);
    }
}
