/*
 * Finishes a load on the thread of the activity's handler by dismissing the loading dialog and
 * then showing the rows.
 */
package com.mivonia.pub.main.activity;

class ReportAppLoadDismissTask implements Runnable {
    final ReportAppLoadTask task;

    ReportAppLoadDismissTask(ReportAppLoadTask task) {
        this.task = task;
    }

    public void run() {
        task.app.loadingDialog.dismiss();
        task.app.showRows();
    }
}
