/*
 * Stores the data warning box state under warningDataKey on each toggle, then rechecks
 * notifications.
 */
package com.mivonia.pub.main.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.data.WidgetNotifier;

class DataCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ActivityNotification activity;
    final CheckBox dataBox;

    DataCheckListener(ActivityNotification activity, CheckBox dataBox)
    {
        this.activity = activity;
        this.dataBox = dataBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // commit() is synchronous, so checkNotifications runs after the value is written; it also
        // flushes any other puts pending on the shared editor.
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningDataKey, dataBox.isChecked()).commit();
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
