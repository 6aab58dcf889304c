/*
 * Each click does four things in order. It advances the colour stored under colorKey through
 * NotificationIcons, redraws the icon from that stored colour, removes the NotificationKinds
 * preference, and asks WidgetNotifier to recheck. The subclasses differ only in the key they pass.
 */
package com.mivonia.pub.main.activity;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.mivonia.am.pub.main.data.NotificationIcons;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Steps the icon colour of a range (here 0-24%) to the next one, shows it and re-evaluates
 * notifications so a shown one takes the new colour: forgetting its kinds has it posted again.
 */
class IconOneClickListener implements View.OnClickListener
{
    final ActivityNotification activity;
    final ImageView icon;
    final String colorKey;

    IconOneClickListener(ActivityNotification activity, ImageView icon)
    {
        // The two-argument form fixes the key to notificationColor024Key; the subclasses use the
        // three-argument form.
        this(activity, icon, PrefKeys.notificationColor024Key);
    }

    IconOneClickListener(ActivityNotification activity, ImageView icon, String colorKey)
    {
        this.activity = activity;
        this.icon = icon;
        this.colorKey = colorKey;
    }

    @Override
    public void onClick(View v)
    {
        // Uses the static ActivityNotification.context, so that field must be set before any icon
        // is clicked. The drawable is fetched after cycling, so it shows the new colour.
        NotificationIcons.cycleNotificationColor(ActivityNotification.context, colorKey);
        icon.setImageDrawable(NotificationIcons.getNotificationDrawable(ActivityNotification.context, colorKey));
        // commit, not apply, so the removal is stored before checkNotifications runs on the next
        // line.
        PreferenceManager.getDefaultSharedPreferences(ActivityNotification.context).edit().remove("NotificationKinds").commit();
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
