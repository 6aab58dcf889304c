/*
 * Background half of an MMS report refresh. The ReportMmsLoadDismissTask it creates reaches the
 * activity back through this task's report field.
 */
package com.mivonia.pub.main.activity;

/**
 * Loads MMS stats and sorts them by the current sortMode. Display is then handed to
 * report.handler.
 */
class ReportMmsLoadTask implements Runnable {
    final ActivityReport report;

    ReportMmsLoadTask(ActivityReport report) {
        this.report = report;
    }

    public void run() {
        report.loadMmsStats();
        report.sortRows(report.outputSortMode);
        // Posting makes the display and dialog dismissal run on the handler's thread.
        report.handler.post(new ReportMmsLoadDismissTask(this));
    }
}
