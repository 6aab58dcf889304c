/*
 * Ties one ScreenStateReceiver to the service's lifetime: onCreate registers it for screen on and
 * off, onDestroy unregisters it, and onStartCommand only asks to be restarted.
 */
package com.mivonia.am.pub.main.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Service that keeps a ScreenStateReceiver registered while it runs. Screen on and off
 * broadcasts reach only receivers registered at run time, not ones named in the manifest.
 */
public class ServiceScreen 
	extends Service {
	
	SharedPreferences.Editor prefsEditor;
	
	/**
	 * Kept so onDestroy unregisters the same instance onCreate registered; unregistering one that
	 * is not registered throws IllegalArgumentException.
	 */
	private ScreenStateReceiver screenReceiver;

	/**
	 * Returning null means clients cannot bind; the service runs only when started.
	 */
	@Override public IBinder onBind(Intent intent) { return null; }

	@Override public void onCreate() { 
		super.onCreate();
		this.prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The receiver is handed this service.
		this.screenReceiver = new ScreenStateReceiver(this);
		registerReceiver(this.screenReceiver, filter);
	}
	
	@Override public void onDestroy() {
		// Unregistered before super.onDestroy so the registration does not outlive the service.
		unregisterReceiver(this.screenReceiver);
		super.onDestroy();
	}
	
	/**
	 * START_STICKY asks the system to recreate the service, and so the receiver, after it is killed.
	 */
	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}
}
