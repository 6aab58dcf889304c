/*
 * Mirrors CallSpinnerListener1 for the second call spinner, writing owner.callSelection2 and
 * prefSummaryCall2Key and refreshing the second call label only after owner.callReady is set.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class CallSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    final SpinnerOption[] options;
    final HomeFragment owner;

    CallSpinnerListener2(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Shares callReady with CallSpinnerListener1; updates only the second call selection.
        if (owner.callReady) {

            // options[pos] must exist for every adapter position, or this throws.
            SpinnerOption option = options[pos];

            owner.callSelection2 = option.getValue();

            // apply updates the preferences behind the shared ActivityMain.prefsEditor in memory
            // at once and writes to disk later, so this handler does not wait on storage.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryCall2Key, owner.callSelection2).apply();

            owner.updateCallLabel2();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
