/*
 * Background half of an SMS report refresh. The ReportSmsLoadDismissTask it creates reaches the
 * activity back through this task's report field.
 */
package com.mivonia.pub.main.activity;

/**
 * Loads SMS stats and sorts them by the current sortMode. Display is then handed to
 * report.handler.
 */
class ReportSmsLoadTask implements Runnable {
    final ActivityReport report;

    ReportSmsLoadTask(ActivityReport report) {
        this.report = report;
    }

    public void run() {
        report.loadSmsStats();
        report.sortRows(report.outputSortMode);
        // Posting makes the display and dialog dismissal run on the handler's thread.
        report.handler.post(new ReportSmsLoadDismissTask(this));
    }
}
