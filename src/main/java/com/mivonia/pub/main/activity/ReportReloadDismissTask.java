package com.mivonia.pub.main.activity;

/**
 * Draws the MMS summary first, then dismisses report.progressDialog.
 */
class ReportReloadDismissTask implements Runnable {
    final ReportReloadTask task;

    ReportReloadDismissTask(ReportReloadTask task) {
        this.task = task;
    }

    public void run() {
        task.report.showMmsSummary();
        task.report.progressDialog.dismiss();
    }
}
