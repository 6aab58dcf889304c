/*
 * Dismisses the dialog, stages a true per-widget flag in widget.editor, then calls
 * widget.saveAndLaunch. The flag reaches storage only when that editor is committed.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Records the per-widget confirmation, then saves and launches.
 */
class DismissSaveAlwaysClickListener implements View.OnClickListener {
    final ActivityWidget widget;
    final Dialog dialog;
    DismissSaveAlwaysClickListener(ActivityWidget widget, Dialog dialog) {
        this.widget = widget;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        // Dismissed first, so the dialog is gone before saving and launching begin.
        dialog.dismiss();
        // Example: widgetId 42 gives the key "WidgetCfgCb1.42". It is written to the editor before
        // saveAndLaunch runs.
        widget.editor.putBoolean("WidgetCfgCb1." + widget.widgetId,true);
        widget.saveAndLaunch();
    }
}
