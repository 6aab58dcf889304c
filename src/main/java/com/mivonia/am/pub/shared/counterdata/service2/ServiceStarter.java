/*
 * Starts ServiceApps or ServiceData with a plain explicit intent built from the stored context;
 * each call is a fresh startService request, which reaches an already running service as another
 * start command.
 */
package com.mivonia.am.pub.shared.counterdata.service2;

import android.content.Context;
import android.content.Intent;

import com.mivonia.am.pub.main.service.ServiceApps;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

public class ServiceStarter {
    private Context context;

    public ServiceStarter(Context context) {
        this.context = context;
    }

    public void startAppsService() {
        Intent intent = new Intent(context, ServiceApps.class);
        context.startService(intent);
    }

    public void startDataService() {
        Intent intent = new Intent(context, ServiceData.class);
        context.startService(intent);
    }
}
