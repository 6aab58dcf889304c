package com.mivonia.am.pub.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.stats.UsageStatsCollector;

/**
 * Service that records app traffic on a worker thread and stops itself once the recording
 * finishes.
 */
public class ServiceApps 
	extends Service {
	
	private Context context;
	private String logTag = "ServiceApps";
	
	/**
	 * Serializes service execution, avoids multiple concurrent executions
	 */
	private boolean busy = false;
	
	/**
	 * Records app usage on a background thread, then stops the service
	 */
	final void runRefresh() {
		try {
			UsageStatsCollector.recordAppTraffic(this.context);
			this.busy = false; 
			this.stopSelf();
		} catch (Exception e) {
			ErrorReporter.reportError(this.context, this.logTag + ".Counters" , e.toString());
		}
	}

	/**
	 * Binding is not supported; clients can only start this service.
	 */
	@Override public IBinder onBind(Intent intent) { return null; }
	
	@Override public void onCreate() { 
		super.onCreate();
		this.context = this;
	}
	
	/**
	 * A new worker starts only while no recording is marked busy; it is marked here, before the
	 * worker starts, so a second start cannot slip in. START_NOT_STICKY keeps the system from
	 * restarting the service after it is killed.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		if (!this.busy) {
			this.busy = true;
			AppsUpdateRunnable appsUpdateRunnable = new AppsUpdateRunnable(this);
			new Thread(appsUpdateRunnable).start();
		}
		return START_NOT_STICKY;
	}
}
