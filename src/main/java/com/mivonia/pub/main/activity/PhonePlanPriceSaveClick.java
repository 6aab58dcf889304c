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

        plan.prefsEditor.putFloat("pricFeee",  UsageHelper.formatCount(plan.freeFee,   3));

        plan.prefsEditor.putFloat("pricCall",  UsageHelper.formatCount(plan.callPrice, 3));

        plan.prefsEditor.putFloat("pricMess",  UsageHelper.formatCount(plan.messPrice, 3));

        plan.prefsEditor.putFloat("priceMms",  UsageHelper.formatCount(plan.mmsPrice,  3));

        plan.prefsEditor.putFloat("pricData",  UsageHelper.formatCount(plan.dataPrice, 3));

        // commit() writes these prices plus anything other listeners staged in the shared editor.
        // The changed flag is raised only after the write.
        plan.prefsEditor.commit();

        ActivityMain.settingsChanged = true;



        dialog.dismiss();

    }

} //END PhonePlanPriceSaveClick
