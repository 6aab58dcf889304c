/*
 * Starts the logs service and the screen service by explicit Intent through Context.startService;
 * the two methods are independent and may be called in any order.
 */
package com.mivonia.am.pub.main.data;

import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.main.service.ServiceLogs;
import com.mivonia.am.pub.main.service.ServiceScreen;

public class ServiceStarter {

	public static void startLogsService(Context context) {
		Intent intentLog = new Intent(context, ServiceLogs.class);
		context.startService(intentLog);
	}

	public static void startScreenService(Context context) {
		Intent intentScr = new Intent(context, ServiceScreen.class);
		context.startService(intentScr);
	}
}
