/*
 * Click handler for the button that turns usage warnings off. It disables the level seek bar and
 * the four service check boxes, drops the percentage from their labels, sets five color labels to
 * the same white, and saves the boxes' states plus warning mode 3. It writes through the static
 * editor it shares with the other ActivityNotification listeners, commits, and then asks
 * WidgetNotifier to recheck notifications.
 */
package com.mivonia.pub.main.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.data.WidgetNotifier;

class AlertsDisableListener implements View.OnClickListener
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

    AlertsDisableListener(ActivityNotification activity,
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
        // The controls are greyed out but keep their checked state, which is still saved below.
        seekBar.setEnabled(false);
        callBox.setEnabled(false);
        dataBox.setEnabled(false);
        smsBox.setEnabled(false);
        mmsBox.setEnabled(false);
        // The labels lose the " NN% " suffix that AlertsEnableListener and
        // WarningLevelSeekListener add.
        callBox.setText(activity.getString(R.string.LocalBillingCall));
        dataBox.setText(activity.getString(R.string.LocalBillingData));
        smsBox.setText(activity.getString(R.string.LocalBillingSms));
        mmsBox.setText(activity.getString(R.string.LocalBillingMms));
        colorLabel024.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel049.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel074.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel099.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));
        colorLabel100.setTextColor(activity.getResources().getColor(R.color.androidActiveWhite));

        // The box states are saved as they stand, even though the boxes are now disabled.
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningCallKey, callBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMmsKey, mmsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningMessKey, smsBox.isChecked());
        ActivityNotification.prefsEditor.putBoolean(PrefKeys.warningDataKey, dataBox.isChecked());
        // This button stores mode 3; AlertsEnableListener stores 2.
        ActivityNotification.prefsEditor.putInt(PrefKeys.warningModeKey, 3);
        // commit() writes synchronously. It also flushes any put still pending on the shared
        // editor, such as the warningLevel value that WarningLevelSeekListener stores without
        // committing.
        ActivityNotification.prefsEditor.commit();

        // This runs after the commit, so the recheck sees the settings already written.
        WidgetNotifier.checkNotifications(ActivityNotification.context);
    }
}
