/*
 * Switches the main activity's page when the home fragment's SMS navigation view is tapped,
 * looking up the fragment's activity at click time rather than holding it.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

import com.mivonia.pub.main.activity.ActivityMain;

class SmsNavClickListener implements View.OnClickListener {

    final HomeFragment owner;

    SmsNavClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens tab 3; owner.getActivity() must return an ActivityMain or the cast throws.
     */
    public void onClick(View v) {

        ((ActivityMain) owner.getActivity()).selectPage(3);
    }
}
