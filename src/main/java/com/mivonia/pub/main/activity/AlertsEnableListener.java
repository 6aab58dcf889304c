/*
 * Click handler for the button that warns at a chosen level. It enables the seek bar and the four
 * service check boxes, appends the current level to their labels, sets five color labels to the
 * same white, and saves the boxes' states plus warning mode 2. Writes go through the static editor
 * that ActivityNotification shares with the other listeners. After committing, it calls
 * updateNotification and then checkNotifications.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.data.WidgetNotifier;

class AlertsEnableListener implements View.OnClickListener
{
    final ActivityNotification activity;
    final SeekBar seekBar;
    final CheckBox callBox;
    final CheckBox dataBox;
    final CheckBox smsBox;
    final CheckBox mmsBox;
    final TextView colorLabel024;
    final TextView colorLabel049;
    final TextView colorLabel074;
    final TextView colorLabel099;
    final TextView colorLabel100;

    AlertsEnableListener(ActivityNotification activity,
            SeekBar seekBar,
            CheckBox callBox,
            CheckBox dataBox,
            CheckBox smsBox,
            CheckBox mmsBox,
            TextView colorLabel024,
            TextView colorLabel049,
            TextView colorLabel074,
            TextView colorLabel099,
            TextView colorLabel100)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.callBox = callBox;
        this.dataBox = dataBox;
        this.smsBox = smsBox;
        this.mmsBox = mmsBox;
        this.colorLabel024 = colorLabel024;
        this.colorLabel049 = colorLabel049;
        this.colorLabel074 = colorLabel074;
        this.colorLabel099 = colorLabel099;
        this.colorLabel100 = colorLabel100;
    }

    @Override
    public void onClick(View v)
    {
        // Unlocks the controls that AlertsDisableListener greys out.
        seekBar.setEnabled(true);
        callBox.setEnabled(true);
        dataBox.setEnabled(true);
        smsBox.setEnabled(true);
        mmsBox.setEnabled(true);
        // The label is the name, a space, the level and "% " with a trailing space. At
        // warningLevel 80 it reads as the call label plus " 80% ". The level is the static value
        // that WarningLevelSeekListener keeps in steps of 5.
        callBox.setText(activity.getString(R.string.LocalBillingCall) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
        dataBox.setText(activity.getString(R.string.LocalBillingData) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
        smsBox.setText(activity.getString(R.string.LocalBillingSms) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
        mmsBox.setText(activity.getString(R.string.LocalBillingMms) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
        colorLabel024.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel049.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel074.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel099.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel100.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));

        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningCallKey, callBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMmsKey, mmsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMessKey, smsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningDataKey, dataBox.isChecked());
        // This button stores mode 2; AlertsDisableListener stores 3.
        ActivityNotification.prefsEditor.putInt(PrefKeys.warningModeKey, 2);
        // The commit also writes any warningLevel put that the seek listener left pending on the
        // same editor.
        ActivityNotification.prefsEditor.commit();

        // updateNotification runs with empty, false and zero arguments before checkNotifications
        // rechecks against the committed settings.
        WidgetNotifier.updateNotification(ActivityNotification.context, false, "", "", false, 0);
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
