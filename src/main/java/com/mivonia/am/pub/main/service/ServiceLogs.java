/*
 * Calls UsageStatsCollector.readCallLog, readSms and readMms on a new thread for each start,
 * skipped if the last run was 30 seconds ago or less, then stops itself. A LogsUpdateRunnable
 * thread calls checkOverload and posts LogsFinishRunnable through a main-thread Handler, which
 * clears busy and calls stopSelf; both runnables use the fields set in onCreate.
 */
package com.mivonia.am.pub.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.stats.UsageStatsCollector;

public class ServiceLogs	
	extends Service {
	
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Set while an update is running
	 */
	boolean busy = false;
	
	/**
	 * Runs on a background thread for each start; skips the work if it ran less than 30 seconds ago
	 */
	final void checkOverload() {
		try {
			busy = true;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
			long lastUpdate = PreferenceManager.getDefaultSharedPreferences(this.context).getLong("ServiceLogs.OverLoadProtection", 0l);
			long now = System.currentTimeMillis();
			// Strictly greater: with the last run at 10000 ms, a start at 40000 skips and one at
			// 40001 runs; the default 0 lets the first run through.
			if (now - lastUpdate > 30000L) {
				editor.putBoolean("WidgetsRefresh", false);
				editor.putLong("ServiceLogs.OverLoadProtection", now);
				// apply updates memory at once, so a start arriving during the slow reads below
				// already sees this stamp.
				editor.apply();
				UsageStatsCollector.readCallLog(this.context, false);
				UsageStatsCollector.readSms(this.context, false);
				UsageStatsCollector.readMms(this.context, false);  
				WidgetNotifier.checkNotifications(this.context);
				UsageHelper.scheduleWidgetRefresh(this.context);
			}
	 	} catch (Exception e) {
	 		// The exception is caught here, so the posted finish step still clears busy and stops
	 		// the service.
	 		ErrorReporter.reportError(this.context, this.getClass().getName() + ".Counters" , e.toString());	
	 	}
	}

	@Override public IBinder onBind(Intent intent) { return null; }

	@Override public void onCreate() { 
		super.onCreate();
		this.context = this;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
	}
	
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (!busy) {
		}
		
		Handler handler = new Handler();
		LogsUpdateRunnable logsUpdateRunnable = new LogsUpdateRunnable(this, handler);
		new Thread(logsUpdateRunnable).start();
		return START_NOT_STICKY;
	}
}
