/*
 * Same flow as WifiSpinnerListener1, but for the second setting: the chosen option's value goes
 * into the owning HomeFragment, then into preferences, and owner.updateWifiLabel2 is called.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.settings.PrefKeys;

class WifiSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    /**
     * Shared array; each spinner position indexes straight into it.
     */
    final SpinnerOption[] options;
    final HomeFragment owner;

    WifiSpinnerListener2(HomeFragment owner, SpinnerOption[] optionsArr) {

        this.owner = owner;

        options = optionsArr;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Uses the same wifiReady gate as WifiSpinnerListener1 but writes wifiSelection2 and
        // prefSummaryWifi2Key.
        if (owner.wifiReady) {

            // pos is an array index, so options and the adapter must list items in the same order.
            SpinnerOption option = options[pos];

            owner.wifiSelection2 = option.getValue();

            // apply changes the in-memory preferences at once and writes to disk in the
            // background.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummaryWifi2Key, owner.wifiSelection2).apply();

            owner.updateWifiLabel2();
        }
    }

    /**
     * Clearing the selection keeps the last stored value.
     */
    public void onNothingSelected(AdapterView<?> parent) {

        // Do nothing.
    }

}
