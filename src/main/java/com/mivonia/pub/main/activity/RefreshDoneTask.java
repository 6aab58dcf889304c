/*
 * Finishes a usage refresh: it checks notifications, schedules the widget refresh, redraws the
 * main pages and hides progress, all through ActivityMain statics.
 */
package com.mivonia.pub.main.activity;

import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;

/**
 * Ends a refresh of the main screen once RefreshDataRunnable has counted, on the handler's thread,
 * through the static ActivityMain.context.
 */
class RefreshDoneTask implements Runnable {
    final RefreshDataRunnable owner;

    RefreshDoneTask(RefreshDataRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        // Notifications are checked against the data the runnable just gathered.
        WidgetNotifier.checkNotifications(ActivityMain.context);
        UsageHelper.scheduleWidgetRefresh(ActivityMain.context);
        // The pages are updated from the new data before the progress bar is hidden.
        ActivityMain.updatePages();
        ActivityMain.hideProgress();
    }
}
