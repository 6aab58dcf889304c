/*
 * Saves the five prices held on the plan (fee, call, SMS, MMS and data) into preferences, each
 * passed through UsageHelper.roundHalfUp with 3 decimal places. It commits them in one step,
 * together with any other pending edits in the shared editor, and dismisses the price dialog.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

import com.mivonia.am.pub.main.data.UsageHelper;

class PhonePlanPriceSaveClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;



    PhonePlanPriceSaveClick(ActivityPhonePlan plan, Dialog dialog) {

        this.plan = plan;

        this.dialog = dialog;

    }



    @Override
    public void onClick(View v) {

        //** Save prices and flag the settings as changed

        plan.prefsEditor.putFloat("pricFeee",  UsageHelper.roundHalfUp(plan.feePrice,   3));

        plan.prefsEditor.putFloat("pricCall",  UsageHelper.roundHalfUp(plan.callPrice, 3));

        plan.prefsEditor.putFloat("pricMess",  UsageHelper.roundHalfUp(plan.smsPrice,  3));

        plan.prefsEditor.putFloat("priceMms",  UsageHelper.roundHalfUp(plan.mmsPrice,  3));

        plan.prefsEditor.putFloat("pricData",  UsageHelper.roundHalfUp(plan.dataPrice, 3));

        plan.prefsEditor.commit();

        // Setting ActivityMain.reloadOnStart flags the changed prices for the main screen.
        ActivityMain.reloadOnStart = true;



        dialog.dismiss();

    }

} //END PhonePlanPriceSaveClick
