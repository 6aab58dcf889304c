/*
 * Reuses IconOneClickListener's click handling with notificationColor099Key, so this icon cycles
 * and saves only its own range's colour.
 */
package com.mivonia.pub.main.activity;

import android.widget.ImageView;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Steps the icon colour of the 75-99% range, as the 0-24% row's listener does.
 */
class IconFourClickListener extends IconOneClickListener
{
    IconFourClickListener(ActivityNotification activity, ImageView icon)
    {
        super(activity, icon, PrefKeys.notificationColor099Key);
    }
}
