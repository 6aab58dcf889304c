/*
 * On any broadcast it receives, restarts the app's background work: the data service and its
 * alarm, default settings, the logs and screen services, widget notifications and a widget
 * refresh. It then records the first-run time.
 */
package com.mivonia.am.pub.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.main.defaults.DefaultSettings;
import com.mivonia.am.pub.main.data.ServiceStarter;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.log.MarketingPromo;
import com.mivonia.am.pub.shared.counterdata.alarm.AlarmScheduler;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

public class ReceiverBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        context.startService(new Intent(context, ServiceData.class));
        new AlarmScheduler(context).scheduleAlarm();

        DefaultSettings.loadDefaults(context);
        DefaultSettings.updateDefaults(context);

        ServiceStarter.startLogsService(context);
        ServiceStarter.startScreenService(context);
        WidgetNotifier.checkNotifications(context);
        UsageHelper.scheduleWidgetRefresh(context);

        // This only stamps a time if none is stored yet, so later broadcasts do not move the
        // first-run time.
        MarketingPromo.recordFirstRun(context);
    }
}
