/*
 * Turns Handler messages into donate dialogs by passing the message's what code to
 * ActivityMain.showDonateDialog for this activity.
 */
package com.mivonia.am.pub.main.activity;

import android.os.Handler;
import android.os.Message;

import com.mivonia.library.general.dialogs.DonateDialog;

class DonateMessageHandler extends Handler {

    final ActivityMain activity;

    DonateMessageHandler(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null message is ignored, and so is any what code that matches none of the three
        // DonateDialog levels. The branches are checked in order, so the first matching level
        // wins.
        if (msg != null) {
            if (msg.what == DonateDialog.levelOne) {
                ActivityMain.showDonateDialog(activity, DonateDialog.levelOne);
            } else if (msg.what == DonateDialog.levelTwo) {
                ActivityMain.showDonateDialog(activity, DonateDialog.levelTwo);
            } else if (msg.what == DonateDialog.levelThree) {
                ActivityMain.showDonateDialog(activity, DonateDialog.levelThree);
            }
        }
    }
}
