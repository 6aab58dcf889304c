package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Selects option 2 and keeps the two flags mutually exclusive.
 */
class CfgRadio2ClickListener implements View.OnClickListener {
    final ActivityWidget widget;
    CfgRadio2ClickListener(ActivityWidget widget) {
        this.widget = widget;
    }
    @Override
    public void onClick(View view) {
        widget.cfgRb1 = false;
        widget.cfgRb2 = true;
    }
}
