/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.freeSms.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.freeSms in step with the free SMS field.
 */
class FreeSmsWatcher extends PlanNumberWatcher {

    FreeSmsWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "50" gives 50, while "5.0" throws.
        plan.freeSms = Integer.parseInt(value);
    }
}
