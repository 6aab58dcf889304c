package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.data.WidgetNotifier;

/**
 * Warning mode 1: disables and greys the alert controls, drops the level from the labels, saves the
 * box states with mode 1 and removes the usage notification.
 */
class ResetNotificationClickListener implements View.OnClickListener
{
    final ActivityNotification activity;
    final SeekBar seekBar;
    final CheckBox callBox;
    final CheckBox dataBox;
    final CheckBox smsBox;
    final CheckBox mmsBox;
    final TextView callLabel;
    final TextView dataLabel;
    final TextView smsLabel;
    final TextView mmsLabel;
    final TextView headerLabel;

    ResetNotificationClickListener(ActivityNotification activity,
            SeekBar seekBar,
            CheckBox callBox,
            CheckBox dataBox,
            CheckBox smsBox,
            CheckBox mmsBox,
            TextView callLabel,
            TextView dataLabel,
            TextView smsLabel,
            TextView mmsLabel,
            TextView headerLabel)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.callBox = callBox;
        this.dataBox = dataBox;
        this.smsBox = smsBox;
        this.mmsBox = mmsBox;
        this.callLabel = callLabel;
        this.dataLabel = dataLabel;
        this.smsLabel = smsLabel;
        this.mmsLabel = mmsLabel;
        this.headerLabel = headerLabel;
    }

    @Override
    public void onClick(View v)
    {
        seekBar.setEnabled(false);
        callBox.setEnabled(false);
        dataBox.setEnabled(false);
        smsBox.setEnabled(false);
        mmsBox.setEnabled(false);
        callBox.setText(activity.getString(R.string.LocalBillingCall));
        dataBox.setText(activity.getString(R.string.LocalBillingData));
        smsBox.setText(activity.getString(R.string.LocalBillingSms));
        mmsBox.setText(activity.getString(R.string.LocalBillingMms));
        callLabel.setTextColor(activity.getResources().getColor(R.color.androidInactiveWhite));
        dataLabel.setTextColor(activity.getResources().getColor(R.color.androidInactiveWhite));
        smsLabel.setTextColor(activity.getResources().getColor(R.color.androidInactiveWhite));
        mmsLabel.setTextColor(activity.getResources().getColor(R.color.androidInactiveWhite));
        headerLabel.setTextColor(activity.getResources().getColor(R.color.androidInactiveWhite));

        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningCallKey, callBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMmsKey, mmsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMessKey, smsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningDataKey, dataBox.isChecked());
        ActivityNotification.prefsEditor.putInt(PrefKeys.warningModeKey, 1);
        ActivityNotification.prefsEditor.commit();

        // Mode 1 makes the check cancel the notification.
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
