/*
 * Passes each click to ActivityWidgetConfig01.updateSeekBars; all of the refresh logic is in that
 * activity.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Refreshes the seek bars on click.
 */
class ContentPartSeekBarsClickListener implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    ContentPartSeekBarsClickListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        config.updateSeekBars();
    }
}
