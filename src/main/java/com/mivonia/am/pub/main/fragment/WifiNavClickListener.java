/*
 * Switches the hosting ActivityMain to page 6 on each click; the cast throws ClassCastException if
 * the fragment is attached to any other activity.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

import com.mivonia.pub.main.activity.ActivityMain;

class WifiNavClickListener implements View.OnClickListener {

    final HomeFragment owner;

    WifiNavClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Hard-coded tab 6; these five listeners cover indexes 2 to 6 in order.
     */
    public void onClick(View v) {

        ((ActivityMain)owner.getActivity()).selectPage(6);
    }
}
