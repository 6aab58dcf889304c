/*
 * Handles the second mobile spinner like MobileSpinnerListener1, updating owner.mobileSelection2,
 * its preference and the second mobile label only once owner.mobileReady is set.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class MobileSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    final SpinnerOption[] options;
    final HomeFragment owner;

    MobileSpinnerListener2(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Ignored until owner.mobileReady is true.
        if (owner.mobileReady) {

            // An out-of-range pos throws ArrayIndexOutOfBoundsException; options must be at least
            // as long as the adapter.
            SpinnerOption option = options[pos];

            // The option's value is stored rather than pos, so reordering the options array leaves
            // a saved choice pointing to the same option.
            owner.mobileSelection2 = option.getValue();

            // Persisted under prefSummaryMobile2Key.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryMobile2Key, owner.mobileSelection2).apply();

            owner.updateMobileLabel2();
        }
    }

    /**
     * Leaves the field and the preference as they were when the selection is cleared.
     */
    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
