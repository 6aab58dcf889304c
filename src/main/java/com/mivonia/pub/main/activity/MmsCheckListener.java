/*
 * Stores the MMS box's state under warningMmsKey with commit on every change, then asks
 * WidgetNotifier to recheck.
 */
package com.mivonia.pub.main.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Saves the MMS alert flag as soon as the box changes, then re-evaluates notifications with the
 * new value.
 */
class MmsCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ActivityNotification activity;
    final CheckBox mmsBox;

    MmsCheckListener(ActivityNotification activity, CheckBox mmsBox)
    {
        this.activity = activity;
        this.mmsBox = mmsBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Reads mmsBox rather than the isChecked argument; the two agree when the listener is set
        // on mmsBox. The listener also fires on setChecked calls from code.
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMmsKey, mmsBox.isChecked()).commit();
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
