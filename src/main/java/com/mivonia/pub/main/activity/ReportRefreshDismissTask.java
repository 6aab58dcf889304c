package com.mivonia.pub.main.activity;

/**
 * Draws the SMS summary first, then dismisses report.progressDialog.
 */
class ReportRefreshDismissTask implements Runnable {
    final ReportRefreshTask task;

    ReportRefreshDismissTask(ReportRefreshTask task) {
        this.task = task;
    }

    public void run() {
        task.report.showSmsSummary();
        task.report.progressDialog.dismiss();
    }
}
