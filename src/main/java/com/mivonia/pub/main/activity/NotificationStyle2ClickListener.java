/*
 * Stores style 2 under notificationStyleKey through the static ActivityNotification editor on
 * every click, even when 2 is already saved.
 */
package com.mivonia.pub.main.activity;

import android.view.View;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Saves notification style 2, the style the screen shows this radio button checked for.
 */
class NotificationStyle2ClickListener implements View.OnClickListener
{
    final ActivityNotification activity;

    NotificationStyle2ClickListener(ActivityNotification activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // commit returns once the value is stored; nothing here refreshes the screen or the
        // notifications.
        ActivityNotification.prefsEditor.putInt(PrefKeys.notificationStyleKey, 2).commit();
    }
}
