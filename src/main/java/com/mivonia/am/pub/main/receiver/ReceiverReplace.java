package com.mivonia.am.pub.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.shared.counterdata.alarm.AlarmScheduler;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

public class ReceiverReplace extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string is the broadcast's data URI. Only a URI containing this app's package
        // name restarts the data service and alarm; a broadcast without data does nothing.
        String dataString = intent.getDataString();
        if (dataString != null && dataString.contains(context.getPackageName())) {
            context.startService(new Intent(context, ServiceData.class));
            new AlarmScheduler(context).scheduleAlarm();
        }
    }
}
