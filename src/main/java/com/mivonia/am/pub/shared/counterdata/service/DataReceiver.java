package com.mivonia.am.pub.shared.counterdata.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Every broadcast this receiver gets triggers onNetworkTypeChanged(), whatever its action.
 */
class DataReceiver extends BroadcastReceiver {
  final ServiceData serviceData;

  DataReceiver(final ServiceData data) {
    serviceData = data;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    serviceData.onNetworkTypeChanged();
  }
}
