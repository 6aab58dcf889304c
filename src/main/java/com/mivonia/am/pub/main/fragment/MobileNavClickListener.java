/*
 * Switches the main activity's page when the home fragment's mobile navigation view is tapped,
 * casting the fragment's current activity each time.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

import com.mivonia.pub.main.activity.ActivityMain;

class MobileNavClickListener implements View.OnClickListener {

    final HomeFragment owner;

    MobileNavClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Tab index 5 is hard-coded; moving tabs requires changing it here.
     */
    public void onClick(View v) {

        ((ActivityMain)owner.getActivity()).selectPage(5);
    }
}
