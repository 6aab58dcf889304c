/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.callPrice.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.callPrice in step with the call price field.
 */
class CallPriceWatcher extends PlanNumberWatcher {

    CallPriceWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // "0.15" gives 0.15f; unreadable text throws NumberFormatException before the field
        // changes.
        plan.callPrice = Float.parseFloat(value);
    }
}
