/*
 * Swaps the current dialog for a new exclusion dialog of the stored type: onClick dismisses the
 * given dialog first, then calls plan.showExcludeDialog(type), so only the new dialog remains
 * open.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.view.View;

class PhonePlanExcludeClick implements View.OnClickListener {

    final ActivityPhonePlan plan;

    final Dialog dialog;

    final String type;



    PhonePlanExcludeClick(ActivityPhonePlan plan, Dialog dialog, String type) {

        this.plan = plan;

        this.dialog = dialog;

        this.type = type;

    }



    @Override
    public void onClick(View v) {

        dialog.dismiss();

        plan.showExcludeDialog(type);

    }

} //END PhonePlanExcludeClick
