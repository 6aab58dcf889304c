/*
 * Handles the second MMS spinner the same way as MmsSpinnerListener1, updating owner.mmsSelection2
 * and the second MMS label when a selection arrives after owner.mmsReady is set.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class MmsSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    final SpinnerOption[] options;
    final HomeFragment owner;

    MmsSpinnerListener2(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Shares the mmsReady gate with MmsSpinnerListener1; until it is true, selections change
        // neither field nor preference.
        if (owner.mmsReady) {

            SpinnerOption option = options[pos];

            owner.mmsSelection2 = option.getValue();

            // Stored under prefSummaryMms2Key; options must line up with adapter positions.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryMms2Key, owner.mmsSelection2).apply();

            // Runs only after the field and the preference hold the new value, so both agree by
            // the time the label changes.
            owner.updateMmsLabel2();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
