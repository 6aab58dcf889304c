/*
 * Switches the main activity's page when the home fragment's MMS navigation view is tapped,
 * reaching the activity through the fragment each time.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

import com.mivonia.pub.main.activity.ActivityMain;

class MmsNavClickListener implements View.OnClickListener {

    final HomeFragment owner;

    MmsNavClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Tab 4; the cast fails unless owner.getActivity() yields an ActivityMain.
     */
    public void onClick(View v) {

        ((ActivityMain)owner.getActivity()).selectPage(4);
    }
}
