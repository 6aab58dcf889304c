/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.freeCalls.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.freeCalls in step with the free call minutes field.
 */
class FreeCallsWatcher extends PlanNumberWatcher {

    FreeCallsWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "100" gives 100, while "100.5" throws.
        plan.freeCalls = Integer.parseInt(value);
    }
}
