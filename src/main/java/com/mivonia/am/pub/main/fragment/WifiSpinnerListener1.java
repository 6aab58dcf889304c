/*
 * Stores a spinner choice in the owning HomeFragment and in preferences, then refreshes the first
 * label through owner.updateWifiLabel1.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class WifiSpinnerListener1 implements AdapterView.OnItemSelectedListener {

    /**
     * Indexed by the spinner position, so its order must match the adapter's items.
     */
    final SpinnerOption[] options;
    final HomeFragment owner;

    WifiSpinnerListener1(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Gated by owner.wifiReady; selections before then leave wifiSelection1 and its preference
        // untouched.
        if (owner.wifiReady) {

            SpinnerOption option = options[pos];

            // Field and preference are both updated before updateWifiLabel1 is called.
            owner.wifiSelection1 = option.getValue();

            // apply changes the in-memory preferences at once and writes to disk in the
            // background.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryWifi1Key, owner.wifiSelection1).apply();

            owner.updateWifiLabel1();
        }
    }

    /**
     * Clearing the selection keeps the last stored value.
     */
    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
