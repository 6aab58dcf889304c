/*
 * Only a constructor passing the activity and the four boxes to CheckBoxGroupFirstClickListener,
 * whose inherited onClick saves every flag.
 */
package com.mivonia.pub.main.activity;

import android.widget.CheckBox;

/**
 * Click on the data box: the same saving of all four alert boxes as the call box's listener.
 */
class CheckBoxGroupFourthClickListener extends CheckBoxGroupFirstClickListener
{
    CheckBoxGroupFourthClickListener(ActivityNotification activity, CheckBox callBox, CheckBox smsBox, CheckBox mmsBox, CheckBox dataBox)
    {
        super(activity, callBox, smsBox, mmsBox, dataBox);
    }
}
