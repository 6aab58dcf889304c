package com.mivonia.pub.main.activity;

class ReportDismissRunnable implements Runnable {

    final ReportRefreshRunnable task;



    ReportDismissRunnable(ReportRefreshRunnable task) {

        this.task = task;

    }



    @Override
    public void run() {

        //--Display new stats and dismiss the dialog

        task.report.showCallSummary();

        // The summary is drawn before the progress dialog is removed.
        task.report.progressDialog.dismiss();

    }



} //END ReportDismissRunnable
