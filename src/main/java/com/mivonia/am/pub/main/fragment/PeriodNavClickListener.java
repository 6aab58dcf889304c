/*
 * Switches the main activity to its first page when the home fragment's period navigation view is
 * tapped, reaching the activity through the fragment at click time.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

import com.mivonia.pub.main.activity.ActivityMain;

class PeriodNavClickListener implements View.OnClickListener {
    final HomeFragment fr;

    PeriodNavClickListener(HomeFragment fragment) {
        fr = fragment;
    }

    /**
     * The cast requires fr.getActivity() to return an ActivityMain; section 0 is then shown.
     */
    @Override
    public void onClick(View v) {
        ((ActivityMain) fr.getActivity()).selectPage(0);
    }
}
