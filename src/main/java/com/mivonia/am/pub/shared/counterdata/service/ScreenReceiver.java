package com.mivonia.am.pub.shared.counterdata.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Handles screen off, screen on and user-present broadcasts by writing screen and refresh flags
 * into the shared ServiceData.
 */
class ScreenReceiver extends BroadcastReceiver {
  final ServiceData serviceData;

  ScreenReceiver(final ServiceData data) {
    serviceData = data;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
      // The flags are set before updateNotification() or updateViews() runs, so those calls see
      // the new screen state.
      serviceData.screenOn = false;
      serviceData.forceUpdate = true;
      // Before Lollipop, or when persistentNotification is not 1, screen-off takes the normal
      // display update. Otherwise only the widgets are updated, with the alert kept.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || serviceData.persistentNotification != 1) {
        serviceData.updateNotification();
      } else {
        serviceData.notificationAlert = true;
        // true is passed only while networkStatus is 1, which ServiceStateListener sets when
        // roaming.
        if (serviceData.networkStatus == 1) {
          serviceData.updateViews(true);
        } else {
          serviceData.updateViews(false);
        }
      }
      serviceData.hideNetworkNotification();
    } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
      // User present, meaning unlocked, clears the persistent alert and re-saves the network type
      // after redrawing.
      serviceData.screenOn = true;
      serviceData.forceUpdate = true;
      serviceData.notificationAlert = false;
      serviceData.updateNotification();
      serviceData.onNetworkTypeChanged();
    } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && serviceData.persistentNotification == 1) {
      serviceData.screenOn = true;
      serviceData.forceUpdate = true;
      serviceData.updateNotification();
    }
  }
}
