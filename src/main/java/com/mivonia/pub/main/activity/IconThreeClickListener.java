/*
 * Reuses IconOneClickListener's click handling with notificationColor074Key, so this icon cycles
 * and saves only its own range's colour.
 */
package com.mivonia.pub.main.activity;

import android.widget.ImageView;

import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Steps the icon colour of the 50-74% range, as the 0-24% row's listener does.
 */
class IconThreeClickListener extends IconOneClickListener
{
    IconThreeClickListener(ActivityNotification activity, ImageView icon)
    {
        super(activity, icon, PrefKeys.notificationColor074Key);
    }
}
