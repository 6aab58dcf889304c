/*
 * Worker-thread body that just delegates to the service's runRefresh.
 */
package com.mivonia.am.pub.main.service;

class AppsUpdateRunnable implements Runnable {
	
	final ServiceApps apps; 
	
	AppsUpdateRunnable(ServiceApps t) {
		this.apps = t;
	}
	
	@Override public void run() { this.apps.runRefresh(); }
}
