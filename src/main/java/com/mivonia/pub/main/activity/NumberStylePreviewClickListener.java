/*
 * Passes each click to ActivityWidgetConfig01.initPreview; how the preview is rebuilt is decided
 * in that activity.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Rebuilds the preview on click.
 */
class NumberStylePreviewClickListener implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    NumberStylePreviewClickListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        config.initPreview();
    }
}
