/*
 * Mirrors the switch's checked state into callSmsIncomingKey on the ActivityPhonePlan's shared
 * editor whenever the switch changes.
 */
package com.mivonia.pub.main.activity;

import android.widget.CompoundButton;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Stages the incoming SMS flag in plan.prefsEditor; nothing is written until that shared editor is
 * committed.
 */
class IncomingSmsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityPhonePlan plan;



    IncomingSmsSwitchListener(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both branches store the value of isChecked. The listener also fires when code calls
        // setChecked with a new state, so an initial state set after attaching it is staged too.
        if (isChecked) {

            plan.prefsEditor.putBoolean(PrefKeys.callSmsIncomingKey, true);

        } else {

            plan.prefsEditor.putBoolean(PrefKeys.callSmsIncomingKey, false);

        }

    }

} //END IncomingSmsSwitchListener
