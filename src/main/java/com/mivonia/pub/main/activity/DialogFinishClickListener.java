/*
 * Closes the dialog and then ends the widget activity, so the dialog is not left showing when the
 * activity finishes.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class DialogFinishClickListener implements View.OnClickListener {

    final ActivityWidget widget;
    final Dialog dialog;

    DialogFinishClickListener(ActivityWidget widget, Dialog dialog) {
        this.widget = widget;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        widget.finish();
    }
}
