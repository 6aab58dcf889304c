/*
 * Click listener that delegates to updateSeekBars on the shared ActivityWidgetConfig01 and keeps
 * no state of its own.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Refreshes the seek bars on click.
 */
class TopPartSeekBarsClickListener implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    TopPartSeekBarsClickListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        config.updateSeekBars();
    }
}
