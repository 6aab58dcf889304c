/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.correctCalls.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.correctCalls in step with the correction minutes field.
 */
class CorrectCallsWatcher extends PlanNumberWatcher {

    CorrectCallsWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "30" gives 30, while "30.5" throws before the field
        // changes.
        plan.correctCalls = Integer.parseInt(value);
    }
}
