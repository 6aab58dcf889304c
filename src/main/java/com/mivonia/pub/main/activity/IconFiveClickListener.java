/*
 * Reuses IconOneClickListener's click handling with notificationColor100Key, so this icon cycles
 * and saves only its own range's colour.
 */
package com.mivonia.pub.main.activity;

import android.widget.ImageView;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Steps the icon colour of the 100% range, as the 0-24% row's listener does.
 */
class IconFiveClickListener extends IconOneClickListener
{
    IconFiveClickListener(ActivityNotification activity, ImageView icon)
    {
        super(activity, icon, PrefKeys.notificationColor100Key);
    }
}
