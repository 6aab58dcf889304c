package com.mivonia.pub.main.activity;

import android.widget.SeekBar;

/**
 * Sets the blue channel of the background colour and keeps the alpha, R and G that the bars show.
 */
class BlueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityWidgetConfig01 config;

    BlueSeekBarListener(ActivityWidgetConfig01 config) {
        this.config = config;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar,
                                  int progress,
                                  boolean fromUser) {
        // Both the channel and the colour of all four bars are saved. fromUser is ignored, so
        // changes made in code are saved too.
        config.prefsEditor.putInt("WidgetTransparencyB" + config.prefKeySuffix,progress);
        config.putPartColor();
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
