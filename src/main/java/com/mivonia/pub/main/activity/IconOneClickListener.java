package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.ImageView;

import com.mivonia.am.pub.main.data.NotificationIcons;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Steps the icon colour of the 0-24% range to the next one, shows it and re-evaluates
 * notifications so a shown one takes the new colour.
 */
class IconOneClickListener implements View.OnClickListener
{
    final ActivityNotification activity;
    final ImageView icon;

    IconOneClickListener(ActivityNotification activity, ImageView icon)
    {
        this.activity = activity;
        this.icon = icon;
    }

    @Override
    public void onClick(View v)
    {
        NotificationIcons.cycleNotificationColor(ActivityNotification.context, PrefKeys.notificationColor024Key);
        icon.setImageDrawable(NotificationIcons.getNotificationDrawable(ActivityNotification.context, PrefKeys.notificationColor024Key));
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
