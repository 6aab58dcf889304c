/*
 * Runs on report.handler after ReportSmsLoadTask has finished loading and sorting the SMS rows.
 */
package com.mivonia.pub.main.activity;

/**
 * Draws the SMS summary first, then dismisses report.progressDialog.
 */
class ReportSmsLoadDismissTask implements Runnable {
    final ReportSmsLoadTask task;

    ReportSmsLoadDismissTask(ReportSmsLoadTask task) {
        this.task = task;
    }

    public void run() {
        task.report.showSmsSummary();
        task.report.progressDialog.dismiss();
    }
}
