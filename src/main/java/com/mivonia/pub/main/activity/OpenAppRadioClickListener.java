/*
 * Sets widget.openApp and clears widget.openSettings in memory only; this listener stores nothing
 * itself.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Selects option 1 and keeps the two flags mutually exclusive.
 */
class OpenAppRadioClickListener implements View.OnClickListener {
    final ActivityWidget widget;
    OpenAppRadioClickListener(ActivityWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onClick(View view) {
        widget.openApp = true;
        widget.openSettings = false;
    }
}
