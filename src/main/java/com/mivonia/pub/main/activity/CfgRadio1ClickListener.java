package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Selects option 1 and keeps the two flags mutually exclusive.
 */
class CfgRadio1ClickListener implements View.OnClickListener {
    final ActivityWidget widget;
    CfgRadio1ClickListener(ActivityWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onClick(View view) {
        widget.cfgRb1 = true;
        widget.cfgRb2 = false;
    }
}
