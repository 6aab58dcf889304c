/*
 * Steps BillingFragment's periodOffset down by one, never below zero, and then calls updateBilling
 * even when already at zero.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {

    final BillingFragment owner;

    DecrementClickListener(BillingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.periodOffset > 0) {
            owner.periodOffset -= 1;
        }
        owner.updateBilling();
    }
}
