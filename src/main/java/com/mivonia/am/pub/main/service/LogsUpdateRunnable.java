/*
 * Runs the service's throttled check on a worker thread, then posts LogsFinishRunnable to the
 * given Handler to finish.
 */
package com.mivonia.am.pub.main.service;

import android.os.Handler;

class LogsUpdateRunnable 
	implements Runnable {
	
	final ServiceLogs logs;
	final Handler handler;
	
	LogsUpdateRunnable(ServiceLogs l, Handler h) {
		this.logs = l;
		this.handler = h;
	}
	
	@Override public void run() {
		this.logs.checkOverload();
		this.handler.post(new LogsFinishRunnable(this));
	}
}
