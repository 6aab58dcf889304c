/*
 * Gathers usage data off the UI thread and then hands control back through a Handler. The readLogs
 * flag picks between the collector's read and write calls, each given the static
 * ActivityMain.context and true; on the read path the data call also gets the current time in
 * milliseconds. Once the chosen calls return, a RefreshDoneTask is posted so the screen refresh
 * runs on the handler's thread.
 */
package com.mivonia.pub.main.activity;

import android.os.Handler;

import com.mivonia.am.pub.main.stats.UsageStatsCollector;

/**
 * Background task that runs the usage collector for calls, SMS, MMS and data,
 *  then posts a completion task to the handler.
 */
final class RefreshDataRunnable implements Runnable {

    final boolean readLogs;

    /**
     * RefreshDoneTask updates pages and hides progress, so this handler has to belong to the UI
     * thread.
     */
    final Handler handler;



    RefreshDataRunnable(boolean readLogs, Handler handler) {

        this.readLogs = readLogs;

        this.handler  = handler;

    }



    /**
     * Runs as a background task. RefreshDoneTask then runs on the handler's thread, so UI work
     * belongs there, not here.
     */
    @Override
    public void run() {

        // true reads all four sources and false writes them. Every call finishes before the
        // completion task is posted.
        if (readLogs) {

            UsageStatsCollector.readCallLog(ActivityMain.context, true);

            UsageStatsCollector.readSms(ActivityMain.context, true);

            UsageStatsCollector.readMms(ActivityMain.context, true);

            UsageStatsCollector.readData(ActivityMain.context, true, System.currentTimeMillis());



        } else {

            UsageStatsCollector.writeCallLog(ActivityMain.context, true);

            UsageStatsCollector.writeSms(ActivityMain.context, true);

            UsageStatsCollector.writeMms(ActivityMain.context, true);

            UsageStatsCollector.writeData(ActivityMain.context, true);

        }



        //-- Task complete, notify the UI thread

        handler.post( new RefreshDoneTask(this) );



    } //END run

} //END RefreshDataRunnable
