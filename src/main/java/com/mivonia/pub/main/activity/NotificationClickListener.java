/*
 * A click listener that opens the notification screen from the settings activity it holds.
 */
package com.mivonia.pub.main.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the notification settings screen.
 */
class NotificationClickListener implements View.OnClickListener {
    final ActivitySettings settings;
    NotificationClickListener(ActivitySettings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View view) {
        // The intent is built with the stored context but launched through the settings activity
        // itself.
        settings.startActivity(new Intent(settings.context, ActivityNotification.class));
    }
}
