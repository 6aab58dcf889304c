/*
 * Connects a bound service to the main activity. On connect it stores com.a.a.a.b.a(service) in
 * activity.billingService and then runs billingHelper.init(). On disconnect it clears that
 * reference.
 */
package com.mivonia.am.pub.main.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivonia.library.general.dialogs.DonateDialog;

class BillingServiceConnection implements ServiceConnection {
    final ActivityMain activity;

    BillingServiceConnection(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingService = com.a.a.a.b.a(service);
        activity.billingHelper.init();

        // The donate dialog opens only if init() leaves the helper ready. If it is not ready,
        // nothing here shows the dialog or tries again.
        if (activity.billingHelper.isReady()) {
            DonateDialog.show(activity.donateHandler, ActivityMain.context, activity.showDonate);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.billingService = null;
    }
}
