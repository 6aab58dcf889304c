/*
 * PlanNumberWatcher subclass whose apply parses field text into plan.freeData.
 */
package com.mivonia.pub.main.activity;

import android.widget.EditText;

/**
 * Keeps plan.freeData in step with the free data (MB) field.
 */
class FreeDataWatcher extends PlanNumberWatcher {

    FreeDataWatcher(ActivityPhonePlan plan, EditText text) {
        super(plan, text);
    }

    @Override
    void apply(String value) {
        // parseInt accepts whole numbers only: "1024" gives 1024, while "1.5" throws.
        plan.freeData = Integer.parseInt(value);
    }
}
