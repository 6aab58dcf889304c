/*
 * Each click flips the colorGraphsKey preference and relabels the button. A missing key reads as
 * true, so the first click stores false.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;

class ColorGraphsToggleListener implements View.OnClickListener {

    final ActivitySettings settings;
    final TextView textView;

    ColorGraphsToggleListener(ActivitySettings settings, TextView textView) {
        this.settings = settings;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        if(settings.prefs.getBoolean(PrefKeys.colorGraphsKey, true)) {
            // commit() writes synchronously. When the flag becomes false the label shows
            // ColorColorful, and when it becomes true it shows ColorDefault. The label names the
            // newly stored state.
            ActivitySettings.editor.putBoolean(PrefKeys.colorGraphsKey, false).commit();
            textView.setText(settings.getString(R.string.ColorColorful));
        } else {
            ActivitySettings.editor.putBoolean(PrefKeys.colorGraphsKey, true).commit();
            textView.setText(settings.getString(R.string.ColorDefault));
        }
    }
}
