/*
 * Runs on report.handler after ReportMmsLoadTask has finished loading and sorting the MMS rows.
 */
package com.mivonia.pub.main.activity;

/**
 * Draws the MMS summary first, then dismisses report.progressDialog.
 */
class ReportMmsLoadDismissTask implements Runnable {
    final ReportMmsLoadTask task;

    ReportMmsLoadDismissTask(ReportMmsLoadTask task) {
        this.task = task;
    }

    public void run() {
        task.report.showMmsSummary();
        task.report.progressDialog.dismiss();
    }
}
