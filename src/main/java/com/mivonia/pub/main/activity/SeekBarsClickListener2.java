package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Refreshes the seek bars on click.
 */
class SeekBarsClickListener2 implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    SeekBarsClickListener2(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        config.updateSeekBars();
    }
}
