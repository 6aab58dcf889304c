/*
 * Mirrors the special-characters switch into plan.prefsEditor under smsMmsSpecialCharsKey on every
 * change.
 */
package com.mivonia.pub.main.activity;

import android.widget.CompoundButton;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Stages the special-characters flag in plan.prefsEditor; nothing is written until that shared
 * editor is committed.
 */
class SmsSpecialCharsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityPhonePlan plan;



    SmsSpecialCharsSwitchListener(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both branches store isChecked itself, and toggling several times before a commit leaves
        // only the last value.
        if (isChecked) {

            plan.prefsEditor.putBoolean(PrefKeys.smsMmsSpecialCharsKey, true);

        } else {

            plan.prefsEditor.putBoolean(PrefKeys.smsMmsSpecialCharsKey, false);

        }

    }



} //END SmsSpecialCharsSwitchListener
