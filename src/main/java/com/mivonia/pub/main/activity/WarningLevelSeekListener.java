package com.mivonia.pub.main.activity;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.mivonia.am.pub.R;

/**
 * Keeps the warning level in steps of 5 with a floor of 10, and updates the box labels when the
 * warning mode 2 (warn at the level) is selected.
 */
class WarningLevelSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final ActivityNotification activity;
    final RadioButton modeTwoRadio;
    final CheckBox callBox;
    final CheckBox dataBox;
    final CheckBox smsBox;
    final CheckBox mmsBox;
    final SeekBar seekBar;

    WarningLevelSeekListener(ActivityNotification activity,
            RadioButton modeTwoRadio,
            CheckBox callBox,
            CheckBox dataBox,
            CheckBox smsBox,
            CheckBox mmsBox,
            SeekBar seekBar)
    {
        this.activity = activity;
        this.modeTwoRadio = modeTwoRadio;
        this.callBox = callBox;
        this.dataBox = dataBox;
        this.smsBox = smsBox;
        this.mmsBox = mmsBox;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // snap to steps of 5
        ActivityNotification.warningLevel = progress / 5 * 5;
        // Labels carry the level only while warning mode 2 is checked.
        if (modeTwoRadio.isChecked())
        {
            callBox.setText(activity.getString(R.string.LocalBillingCall) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
            dataBox.setText(activity.getString(R.string.LocalBillingData) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
            smsBox.setText(activity.getString(R.string.LocalBillingSms) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
            mmsBox.setText(activity.getString(R.string.LocalBillingMms) + " " + Integer.toString(ActivityNotification.warningLevel) + "% ");
        }

        // Stored under this literal key but not committed here; the shared editor is written by
        // the next commit in another listener.
        ActivityNotification.prefsEditor.putInt("warningLevel", ActivityNotification.warningLevel);
        // keep the level at 10% or above
        if (ActivityNotification.warningLevel < 10)
        {
            // This call triggers this method again with progress 10. For example, progress 7
            // stores 5 first, and the second pass then overwrites it with 10.
            this.seekBar.setProgress(10);
        }
    }

    /**
     * Empty because the interface requires it; only progress changes matter.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
