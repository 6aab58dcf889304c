/*
 * Keeps ServiceData in step with telephony events. A data-connection change calls
 * onNetworkTypeChanged(), and a service-state change sets networkStatus from the roaming check.
 * Each callback first runs the PhoneStateListener base method.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

class ServiceStateListener extends PhoneStateListener {
  final ServiceData serviceData;

  ServiceStateListener(final ServiceData data) {
    serviceData = data;
  }

  @Override
  public void onDataConnectionStateChanged(final int state) {
    super.onDataConnectionStateChanged(state);
    serviceData.onNetworkTypeChanged();
  }

  @Override
  public void onServiceStateChanged(final ServiceState serviceState) {
    super.onServiceStateChanged(serviceState);
    // Any exception from the roaming check is caught and ignored, so networkStatus keeps its
    // previous value.
    try {
      // networkStatus is 1 while roaming and 0 otherwise. ScreenReceiver reads it to choose the
      // updateViews() argument.
      if (serviceData.telephonyManager.isNetworkRoaming()) {
        serviceData.networkStatus = 1;
      } else {
        serviceData.networkStatus = 0;
      }
    } catch (Exception e) {
    }
  }
}
