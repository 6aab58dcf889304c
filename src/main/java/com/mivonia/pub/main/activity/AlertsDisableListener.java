package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.data.WidgetNotifier;

/**
 * Disables the alert controls, drops the level from the labels and saves the box states with
 * warning mode 3.
 */
class AlertsDisableListener implements View.OnClickListener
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

    AlertsDisableListener(ActivityNotification activity,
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
        // The boxes are only disabled, not unchecked, so their choices survive until alerts are
        // enabled again.
        seekBar.setEnabled(false);
        callBox.setEnabled(false);
        dataBox.setEnabled(false);
        smsBox.setEnabled(false);
        mmsBox.setEnabled(false);
        // Plain labels without the percentage, since no level applies while alerts are off.
        callBox.setText(activity.getString(R.string.LocalBillingCall));
        dataBox.setText(activity.getString(R.string.LocalBillingData));
        smsBox.setText(activity.getString(R.string.LocalBillingSms));
        mmsBox.setText(activity.getString(R.string.LocalBillingMms));
        callLabel.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        dataLabel.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        smsLabel.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        mmsLabel.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        headerLabel.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));

        // The states are saved unchanged, so enabling again restores the same selection.
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningCallKey, callBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMmsKey, mmsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMessKey, smsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningDataKey, dataBox.isChecked());
        ActivityNotification.prefsEditor.putInt(PrefKeys.warningModeKey, 3);
        // Commit before the check below, so it reads mode 3.
        ActivityNotification.prefsEditor.commit();

        // Unlike enabling, this path does not refresh the widget.
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
