/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.freeMms.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.freeMms in step with the free MMS field.
 */
class FreeMmsWatcher extends PlanNumberWatcher {

    FreeMmsWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "10" gives 10, while "ten" throws.
        plan.freeMms = Integer.parseInt(value);
    }
}
