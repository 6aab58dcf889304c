/*
 * Completes a logs refresh on the thread its Handler posts to: it refreshes widgets and
 * notifications, sends a backup notice when the "CloudBackup" stamp is stale and re-marks it, then
 * clears the service's busy flag and stops it.
 */
package com.mivonia.am.pub.main.service;

import com.mivonia.am.pub.main.backup.BackupNotifier;
import com.mivonia.am.pub.main.data.DailyStamp;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;

class LogsFinishRunnable 
	implements Runnable {
	
	final LogsUpdateRunnable parent;
	
	LogsFinishRunnable(LogsUpdateRunnable updateRunnable) { 
		this.parent = updateRunnable; 
	}
	  
	@Override public void run() {
		UsageHelper.scheduleWidgetRefresh(this.parent.logs.context);
		WidgetNotifier.checkNotifications(this.parent.logs.context);
		if (DailyStamp.isDateStale("CloudBackup", this.parent.logs.prefs)) {
			BackupNotifier.notifyDataChanged(this.parent.logs.context);
			DailyStamp.markDateToday("CloudBackup", this.parent.logs.prefsEditor); 
		}
		this.parent.logs.busy = false;
		this.parent.logs.stopSelf();
	}
}
