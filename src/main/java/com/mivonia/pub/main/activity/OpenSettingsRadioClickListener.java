/*
 * Sets widget.openSettings and clears widget.openApp in memory only; this listener stores nothing
 * itself.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Selects option 2 and keeps the two flags mutually exclusive.
 */
class OpenSettingsRadioClickListener implements View.OnClickListener {
    final ActivityWidget widget;
    OpenSettingsRadioClickListener(ActivityWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onClick(View view) {
        widget.openApp = false;
        widget.openSettings = true;
    }
}
