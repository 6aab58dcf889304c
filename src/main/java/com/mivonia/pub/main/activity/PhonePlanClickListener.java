/*
 * A click listener that opens the phone plan screen from the settings activity it holds.
 */
package com.mivonia.pub.main.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the phone plan screen from settings.
 */
class PhonePlanClickListener implements View.OnClickListener {
    final ActivitySettings settings;
    PhonePlanClickListener(ActivitySettings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View view) {
        // Each click starts the screen again, and the intent carries no extras.
        settings.startActivity(new Intent(settings.context, ActivityPhonePlan.class));
    }
}
