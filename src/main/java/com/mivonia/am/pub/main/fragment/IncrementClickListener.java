/*
 * Steps BillingFragment's periodOffset up by one, capped at 6, and then calls updateBilling even
 * when already at the cap.
 */
package com.mivonia.am.pub.main.fragment;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {

    final BillingFragment owner;

    IncrementClickListener(BillingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.periodOffset < 6) {
            owner.periodOffset += 1;
        }
        owner.updateBilling();
    }
}
