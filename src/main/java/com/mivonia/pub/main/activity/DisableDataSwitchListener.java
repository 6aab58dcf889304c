/*
 * Mirrors the switch's checked state into cfgDisableDataKey on the ActivityPhonePlan's shared
 * editor whenever the switch changes.
 */
package com.mivonia.pub.main.activity;

import android.widget.CompoundButton;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Stages the disable-data flag in plan.prefsEditor; nothing is written until that shared editor is
 * committed.
 */
class DisableDataSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityPhonePlan plan;



    DisableDataSwitchListener(ActivityPhonePlan plan) {

        this.plan = plan;

    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both branches store the value of isChecked. The listener also fires when code calls
        // setChecked with a new state, so an initial state set after attaching it is staged too.
        if (isChecked) {

            plan.prefsEditor.putBoolean(PrefKeys.cfgDisableDataKey, true);

        } else {

            plan.prefsEditor.putBoolean(PrefKeys.cfgDisableDataKey, false);

        }

    }

} //END DisableDataSwitchListener
