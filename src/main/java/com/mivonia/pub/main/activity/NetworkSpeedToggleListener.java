/*
 * Each click flips the notificEnabledKey preference and sets the label to NetworkSpeedMeterNever
 * or NetworkSpeedMeterAlways. It then starts ServiceData in both cases.
 */
package com.mivonia.pub.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

class NetworkSpeedToggleListener implements View.OnClickListener {

    final ActivitySettings settings;
    final TextView textView;

    NetworkSpeedToggleListener(ActivitySettings settings, TextView textView) {
        this.settings = settings;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // When the key is absent, Constants.notificEnabledDefault decides which branch runs. A
        // default of true means the first click turns the meter off.
        if(settings.prefs.getBoolean(Constants.notificEnabledKey,
                Constants.notificEnabledDefault)) {
            ActivitySettings.editor.putBoolean(Constants.notificEnabledKey,false);
            // apply() changes the in-memory value at once but writes to disk in the background,
            // unlike the commit() used by the colour toggles.
            ActivitySettings.editor.apply();

            textView.setText(settings.getResources().getString(R.string.NetworkSpeedMeterNever));
            // The service starts only after the new value is applied. The intent carries no extras
            // about whether the meter was turned on or off.
            settings.context.startService(new Intent(settings.context, ServiceData.class));
        } else {
            ActivitySettings.editor.putBoolean(Constants.notificEnabledKey,true);
            ActivitySettings.editor.apply();

            textView.setText(settings.getResources().getString(R.string.NetworkSpeedMeterAlways));
            settings.context.startService(new Intent(settings.context, ServiceData.class));
        }
    }
}
