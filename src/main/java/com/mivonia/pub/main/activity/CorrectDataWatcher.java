/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.correctData.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.correctData in step with the correction MB field.
 */
class CorrectDataWatcher extends PlanNumberWatcher {

    CorrectDataWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "500" gives 500, while "1.5" throws.
        plan.correctData = Integer.parseInt(value);
    }
}
