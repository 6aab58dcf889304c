/*
 * Saves the data widget's settings under keys that end in config.widgetId. It writes a style
 * number from the checked radio, then config.dataLevel under widgetDataKey, then the type tag
 * "data". Finally it commits and calls config.returnResult().
 */
package com.mivonia.pub.main.activity;

import android.view.View;

import com.mivonia.am.pub.main.settings.PrefKeys;

class SaveDataWidgetClickListener implements View.OnClickListener {
    final ActivityWidgetConfig01 config;
    SaveDataWidgetClickListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }
    @Override
    public void onClick(View view) {
        // Radios are tested in order 1, 2, 3. If none is checked, no style key is written and any
        // earlier value stays. For example, widgetId 12 with radio 3 stores 3 under widgetStyleKey
        // + "12".
        if(config.styleRadio1.isChecked()) {
            config.prefsEditor.putInt(PrefKeys.widgetStyleKey
                    + Integer.toString(config.widgetId), 1);
        } else if(config.styleRadio2.isChecked()) {
            config.prefsEditor.putInt(PrefKeys.widgetStyleKey
                    + Integer.toString(config.widgetId), 2);
        } else if(config.styleRadio3.isChecked()) {
            config.prefsEditor.putInt(PrefKeys.widgetStyleKey
                    + Integer.toString(config.widgetId), 3);
        }
        config.prefsEditor.putInt(PrefKeys.widgetDataKey
                + Integer.toString(config.widgetId), config.dataLevel);
        config.prefsEditor.putString("WidgetType" + Integer.toString(config.widgetId),
                "data");
        // commit() is synchronous, so every value is on disk before returnResult() runs.
        config.prefsEditor.commit();
        config.returnResult();
    }
}
