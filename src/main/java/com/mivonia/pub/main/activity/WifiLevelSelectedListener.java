/*
 * Copies the value of the chosen spinner entry into config.wifiLevel and refreshes the preview.
 * SaveWifiWidgetClickListener later writes that field to preferences.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.AdapterView;

class WifiLevelSelectedListener implements AdapterView.OnItemSelectedListener {

    final ActivityWidgetConfig01 config;
    final LevelOption[] options;

    WifiLevelSelectedListener(ActivityWidgetConfig01 config, LevelOption[] options) {
        this.config = config;
        this.options = options;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        // pos indexes the array directly, so options must be in the same order as the spinner's
        // entries, and a pos past the end throws.
        LevelOption option = options[pos];
        config.wifiLevel = option.getValue();
        config.updatePreview();
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {
        // do nothing
    }
}
