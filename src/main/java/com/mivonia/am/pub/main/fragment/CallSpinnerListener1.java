/*
 * Handles the first call spinner on the home fragment. Once owner.callReady is set, a picked
 * position becomes its option's value, which is kept on owner, saved to preferences and shown in
 * the first call label.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class CallSpinnerListener1 implements AdapterView.OnItemSelectedListener {

    /**
     * Indexed by adapter position, so it must list the options in the spinner's order.
     */
    final SpinnerOption[] options;
    final HomeFragment owner;

    CallSpinnerListener1(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Nothing happens until owner.callReady is true; selections before that are lost, not
        // queued.
        if (owner.callReady) {

            SpinnerOption option = options[pos];

            owner.callSelection1 = option.getValue();

            // Stored as the option's int value, not its position.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryCall1Key, owner.callSelection1).apply();

            owner.updateCallLabel1();
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
