/*
 * Handles the first SMS spinner on the home fragment. Once owner.smsReady is set, each selection
 * maps its position to an option value, which is stored on owner, saved in preferences and shown
 * in the first SMS label.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class SmsSpinnerListener1 implements AdapterView.OnItemSelectedListener {

    /**
     * Indexed directly by adapter position, so its order and length must match the spinner's
     * items.
     */
    final SpinnerOption[] options;
    final HomeFragment owner;

    SmsSpinnerListener1(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Gated by owner.smsReady; earlier selections are ignored.
        if (owner.smsReady) {

            SpinnerOption option = options[pos];

            // The order is field, then the preference under prefSummarySms1Key, then the label.
            // The stored value is the option's value, not pos.
            owner.smsSelection1 = option.getValue();

            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummarySms1Key, owner.smsSelection1).apply();

            owner.updateSmsLabel1();
        }
    }

    /**
     * A cleared selection leaves smsSelection1 and the stored preference unchanged.
     */
    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
