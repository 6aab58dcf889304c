/*
 * Handles picks on the second SMS summary spinner. Once smsReady is true, it stores the chosen
 * option's value in smsSelection2, saves it to preferences and redraws that value/unit pair.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.pub.main.activity.ActivityMain;

class SmsSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    final HomeFragment fr;
    final SpinnerOption[] so;

    SmsSpinnerListener2(HomeFragment fragment, SpinnerOption[] input) {
        fr = fragment;
        so = input;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (fr.smsReady) {
            SpinnerOption spinnerOption = so[position];
            fr.smsSelection2 = spinnerOption.getValue();
            // The field is set first because updateSmsLabel2 reads it.
            ActivityMain.prefsEditor.putInt(PrefKeys.prefSummarySms2Key, fr.smsSelection2).apply();
            fr.updateSmsLabel2();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
