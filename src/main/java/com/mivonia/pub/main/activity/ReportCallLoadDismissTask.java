/*
 * Second half of a call report load. ReportCallLoadTask posts it to report.handler, and it reaches
 * the activity through task.report.
 */
package com.mivonia.pub.main.activity;

class ReportCallLoadDismissTask implements Runnable {

    final ReportCallLoadTask task;



    ReportCallLoadDismissTask(ReportCallLoadTask task) {

        this.task = task;

    }



    @Override
    public void run() {

        //--Display new stats and dismiss the dialog

        task.report.showCallSummary();

        // The summary is drawn before the progress dialog is removed.
        task.report.progressDialog.dismiss();

    }



} //END ReportCallLoadDismissTask
