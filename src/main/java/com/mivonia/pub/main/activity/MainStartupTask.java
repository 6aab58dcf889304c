package com.mivonia.pub.main.activity;

import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;

/**
 * Runs the main screen's startup refresh through the static ActivityMain.context.
 */
class MainStartupTask implements Runnable {
    final SettingsApplyRunnable owner;

    MainStartupTask(SettingsApplyRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        WidgetNotifier.checkNotifications(ActivityMain.context);
        UsageHelper.scheduleWidgetRefresh(ActivityMain.context);
        // The pages are updated from the new data before the progress bar is hidden.
        ActivityMain.updatePages();
        ActivityMain.hideProgress();
    }
}
