/*
 * On any broadcast it receives, asks the data, logs and apps services to start; a service that is
 * already running just gets a new start command.
 */
package com.mivonia.am.pub.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.main.service.ServiceApps;
import com.mivonia.am.pub.main.service.ServiceLogs;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

public class ReceiverShutdown extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ServiceData.class));
        context.startService(new Intent(context, ServiceLogs.class));
        context.startService(new Intent(context, ServiceApps.class));
    }
}
