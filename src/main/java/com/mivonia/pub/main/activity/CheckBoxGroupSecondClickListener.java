package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.CheckBox;

import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 * Click on the SMS box: saves the states of all four alert boxes at once, then re-evaluates
 * notifications with them.
 */
class CheckBoxGroupSecondClickListener implements View.OnClickListener
{
    final ActivityNotification activity;
    final CheckBox callBox;
    final CheckBox smsBox;
    final CheckBox mmsBox;
    final CheckBox dataBox;

    CheckBoxGroupSecondClickListener(ActivityNotification activity, CheckBox callBox, CheckBox smsBox, CheckBox mmsBox, CheckBox dataBox)
    {
        this.activity = activity;
        this.callBox = callBox;
        this.smsBox = smsBox;
        this.mmsBox = mmsBox;
        this.dataBox = dataBox;
    }

    @Override
    public void onClick(View v)
    {
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningCallKey, callBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMessKey, smsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMmsKey, mmsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningDataKey, dataBox.isChecked());
        ActivityNotification.prefsEditor.commit();
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
