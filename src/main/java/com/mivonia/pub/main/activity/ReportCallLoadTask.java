/*
 * Loads and sorts call statistics on whatever thread runs it, then posts ReportCallLoadDismissTask
 * to report.handler for the display step. The current outputSortMode is reused, so a reload keeps
 * the order the user last picked.
 */
package com.mivonia.pub.main.activity;

class ReportCallLoadTask implements Runnable {

    final ActivityReport report;



    ReportCallLoadTask(ActivityReport report) {

        this.report = report;

    }



    @Override
    public void run() {

        //-- Refresh the statistics displayed onscreen

        report.loadCallStats();

        report.sortRows(report.outputSortMode);

        // Loading and sorting finish first; the summary and the dialog are then handled on
        // report.handler's thread.
        report.handler.post( new ReportCallLoadDismissTask(this) );

    }



} //END ReportCallLoadTask
