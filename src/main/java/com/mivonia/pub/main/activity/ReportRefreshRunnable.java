package com.mivonia.pub.main.activity;

class ReportRefreshRunnable implements Runnable {

    final ActivityReport report;



    ReportRefreshRunnable(ActivityReport report) {

        this.report = report;

    }



    @Override
    public void run() {

        //-- Refresh the statistics displayed onscreen

        report.loadCallStats();

        report.sortRows(report.outputSortMode);

        // Loading and sorting finish first; the summary and the dialog are then handled on
        // report.handler's thread.
        report.handler.post( new ReportDismissRunnable(this) );

    }



} //END ReportRefreshRunnable
