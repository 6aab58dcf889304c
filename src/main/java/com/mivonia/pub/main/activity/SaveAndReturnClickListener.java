/*
 * A click listener that ends widget configuration by handing both steps to the config activity it
 * holds.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

/**
 * Settings are saved before the result is returned.
 */
class SaveAndReturnClickListener implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    SaveAndReturnClickListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        config.saveSettings();
        // This runs only after saveSettings has returned without throwing.
        config.returnResult();
    }
}
