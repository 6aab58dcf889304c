/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.correctSms.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.correctSms in step with the correction SMS field.
 */
class CorrectSmsWatcher extends PlanNumberWatcher {

    CorrectSmsWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "12" gives 12, while "1e2" throws.
        plan.correctSms = Integer.parseInt(value);
    }
}
