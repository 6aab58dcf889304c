/*
 * Runs the activity's load, then posts a ReportAppLoadDismissTask to app.handler, so the dialog
 * closes and the rows show only after loading has returned.
 */
package com.mivonia.pub.main.activity;

class ReportAppLoadTask implements Runnable {
    final ActivityReportApp app;

    ReportAppLoadTask(ActivityReportApp app) {
        this.app = app;
    }

    public void run() {
        app.loadInBackground();
        app.handler.post(new ReportAppLoadDismissTask(this));
    }
}
