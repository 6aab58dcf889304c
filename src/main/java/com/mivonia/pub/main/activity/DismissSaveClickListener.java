/*
 * Closes the dialog and then calls widget.saveAndLaunch(), so any saving and launching happens
 * after the dialog is gone.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class DismissSaveClickListener implements View.OnClickListener {

    final ActivityWidget widget;
    final Dialog dialog;

    DismissSaveClickListener(ActivityWidget widget, Dialog dialog) {
        this.widget = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        widget.saveAndLaunch();
    }
}
