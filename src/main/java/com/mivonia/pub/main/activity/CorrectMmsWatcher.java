/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.correctMms.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.correctMms in step with the correction MMS field.
 */
class CorrectMmsWatcher extends PlanNumberWatcher {

    CorrectMmsWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "4" gives 4, while "4.0" throws.
        plan.correctMms = Integer.parseInt(value);
    }
}
