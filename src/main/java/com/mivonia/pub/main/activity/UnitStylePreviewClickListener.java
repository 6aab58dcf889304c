/*
 * Same delegation as the symbol style listener: any click on the attached view calls
 * config.initPreview.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Rebuilds the preview on click.
 */
class UnitStylePreviewClickListener implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    UnitStylePreviewClickListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        config.initPreview();
    }
}
