/*
 * Handles the home fragment's first mobile spinner. After owner.mobileReady is set, a chosen
 * position becomes the matching option's value, which is stored in owner.mobileSelection1 and
 * under prefSummaryMobile1Key, then shown by updateMobileLabel1.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class MobileSpinnerListener1 implements AdapterView.OnItemSelectedListener {

    final SpinnerOption[] options;
    final HomeFragment owner;

    MobileSpinnerListener1(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Gated by owner.mobileReady, not mmsReady; earlier selections are discarded.
        if (owner.mobileReady) {

            // options[pos] throws if pos lies beyond the array, so options must cover every
            // adapter position.
            SpinnerOption option = options[pos];

            // The option's value is kept, not its position, so a saved value does not depend on
            // where the option sits.
            owner.mobileSelection1 = option.getValue();

            // apply returns at once, and the value is written to disk afterwards.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryMobile1Key, owner.mobileSelection1).apply();

            owner.updateMobileLabel1();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
