package com.mivonia.pub.main.activity;

import android.graphics.Color;
import android.widget.SeekBar;

import com.mivonia.am.pub.main.colors.ColorValues;

/**
 * Sets the green channel of the background colour and keeps the stored alpha, R and B.
 */
class GreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityWidgetConfig01 config;

    GreenSeekBarListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress,
                                  boolean fromUser) {
        // progress is green and the others come from prefs. Example: alpha 255, green 255, R=B=0
        // gives 0xFF00FF00.
        int widgetColor = Color.argb(config.prefs.getInt("WidgetTransparencyT" + config.prefKeySuffix,ColorValues.opaqueChannelA),
                config.prefs.getInt("WidgetTransparencyR" + config.prefKeySuffix,ColorValues.transparentA),
                progress,
                config.prefs.getInt("WidgetTransparencyB" + config.prefKeySuffix,ColorValues.zeroChannelE));
        // Both the channel and the combined colour are saved. fromUser is ignored, so changes made
        // in code are saved too.
        config.prefsEditor.putInt("WidgetTransparencyG" + config.prefKeySuffix,progress);
        config.prefsEditor.putInt("WidgetBackgroundColor" + config.prefKeySuffix, widgetColor);
        // Committed on every change before the style is reapplied, so applyStyle reads the new
        // colour.
        config.prefsEditor.commit();
        ActivityWidgetConfig01.applyStyle(config, config.widgetPart);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }
}
