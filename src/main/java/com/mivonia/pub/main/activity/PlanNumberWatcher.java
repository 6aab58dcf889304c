/*
 * Template for the phone plan's number fields: a subclass supplies apply, and afterTextChanged
 * feeds it the field's trimmed text after every edit.
 */
package com.mivonia.pub.main.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Base of the phone plan's number fields: each change is parsed into the screen field the save
 * listeners read. Empty or unreadable text leaves that field unchanged.
 */
abstract class PlanNumberWatcher implements TextWatcher {

    final ActivityPhonePlan plan;

    final EditText text;

    PlanNumberWatcher(ActivityPhonePlan plan, EditText text) {
        this.plan = plan;
        this.text = text;
    }

    /**
     * Parses value and stores it on plan; it must throw NumberFormatException on bad input so the
     * old value is kept. Any other exception escapes.
     */
    abstract void apply(String value);

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Reads the stored EditText, not the Editable passed in, so the watcher must be added
            // to that same field.
            apply(text.getText().toString().trim());
        } catch (NumberFormatException e) {
            //* keep the last value
        }
    }

    //* do nothing

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
