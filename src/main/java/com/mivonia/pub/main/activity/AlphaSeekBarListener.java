package com.mivonia.pub.main.activity;

import android.graphics.Color;
import android.widget.SeekBar;

import com.mivonia.am.pub.main.colors.ColorValues;

/**
 * Sets the alpha of the background colour and keeps the stored R, G and B.
 */
class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityWidgetConfig01 config;

    AlphaSeekBarListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress,
                                  boolean fromUser) {
        // progress is the alpha and the other channels come from prefs. Example: alpha 128 with
        // R=G=B=0 gives 0x80000000.
        int widgetColor = Color.argb(progress,
                config.prefs.getInt("WidgetTransparencyR" + config.prefKeySuffix,ColorValues.transparentA),
                config.prefs.getInt("WidgetTransparencyG" + config.prefKeySuffix,ColorValues.zeroChannelD),
                config.prefs.getInt("WidgetTransparencyB" + config.prefKeySuffix,ColorValues.zeroChannelE));
        // Both the channel and the combined colour are saved. fromUser is ignored, so changes made
        // in code are saved too.
        config.prefsEditor.putInt("WidgetTransparencyT" + config.prefKeySuffix,progress);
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
