/*
 * Switches the main activity's page when the home fragment's call navigation view is clicked,
 * reaching the activity through the fragment at click time.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

import com.mivonia.pub.main.activity.ActivityMain;

class CallNavClickListener implements View.OnClickListener {

    final HomeFragment owner;

    CallNavClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Fixed tab 2; the cast throws unless owner.getActivity() returns an ActivityMain.
     */
    public void onClick(View v) {

        ((ActivityMain)owner.getActivity()).selectPage(2);
    }
}
