/*
 * Only a constructor passing the same activity and four boxes up; the inherited onClick does all
 * the saving and rechecking.
 */
package com.mivonia.pub.main.activity;

import android.widget.CheckBox;

/**
 * Click on the SMS box: the same saving of all four alert boxes as the call box's listener.
 */
class CheckBoxGroupSecondClickListener extends CheckBoxGroupFirstClickListener
{
    CheckBoxGroupSecondClickListener(ActivityNotification activity, CheckBox callBox, CheckBox smsBox, CheckBox mmsBox, CheckBox dataBox)
    {
        super(activity, callBox, smsBox, mmsBox, dataBox);
    }
}
