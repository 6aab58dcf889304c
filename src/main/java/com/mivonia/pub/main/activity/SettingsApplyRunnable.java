package com.mivonia.pub.main.activity;

import android.os.Handler;

import com.mivonia.am.pub.main.stats.UsageStatsCollector;

/**
 * Background task that runs the usage collector for calls, SMS, MMS and data,
 *  then posts a completion task to the handler.
 */
final class SettingsApplyRunnable implements Runnable {

    final boolean applyAll;

    final Handler handler;



    SettingsApplyRunnable(boolean applyAll, Handler handler) {

        this.applyAll = applyAll;

        this.handler  = handler;

    }



    /**
     * Runs as a background task. MainStartupTask then runs on the handler's thread, so UI work
     * belongs there, not here.
     */
    @Override
    public void run() {

        // true reads all four sources and false writes them. Every call finishes before the
        // completion task is posted.
        if (applyAll) {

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

        handler.post( new MainStartupTask(this) );



    } //END run

} //END SettingsApplyRunnable
