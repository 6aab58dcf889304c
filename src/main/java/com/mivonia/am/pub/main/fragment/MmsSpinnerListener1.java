/*
 * Ties the home fragment's first MMS spinner to a saved choice. Each accepted selection maps its
 * position to an option value, which goes to owner.mmsSelection1, then to the prefSummaryMms1Key
 * preference, then to the first MMS label, in that order.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Pairs options with adapter positions, storing each choice in owner.mmsSelection1 and
 * preferences.
 */
class MmsSpinnerListener1 implements AdapterView.OnItemSelectedListener {

    final SpinnerOption[] options;
    final HomeFragment owner;

    MmsSpinnerListener1(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Selections arriving while owner.mmsReady is false are ignored: nothing is stored or
        // relabelled.
        if (owner.mmsReady) {

            // pos indexes options directly, so this array must match the adapter's item order.
            SpinnerOption option = options[pos];

            owner.mmsSelection1 = option.getValue();

            // The value goes through the static editor shared in ActivityMain, and apply also
            // writes any other edit pending on that editor.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryMms1Key, owner.mmsSelection1).apply();

            owner.updateMmsLabel1();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
