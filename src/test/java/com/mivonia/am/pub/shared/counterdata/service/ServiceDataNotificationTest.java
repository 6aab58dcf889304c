/*
 * Checks the two notifications ServiceData posts: the speed notification with plan figures, built
 * on a screen-on broadcast, and the network-type notification, built from telephony callbacks and
 * sampled traffic. Each test creates the service through a ServiceController so its receivers and
 * listener are registered, then drives it with broadcasts, listener calls or direct sample calls.
 * ServiceData saves on its own thread; settle waits on its saving and savePending flags so a save
 * still running cannot spill into the next step or the next test.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.notification.NotificationHelper;
import com.mivonia.pub.main.activity.ActivityMain;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowTrafficStats;

/** ServiceData's speed notification and network-type notification. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDataNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for ServiceData's save thread. */
    private static void settle(ServiceData service) throws InterruptedException {
        // Waits at most 500 times 10 ms, about 5 seconds, and returns without failing if a save is
        // still running.
        for (int i = 0; i < 500 && (service.saving || service.savePending); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void speedNotificationShowsPlanFiguresInTheChosenShape() throws Exception {
        // Monday is position 0; on the period's first weekday 7 days are left.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Both shapes run the same checks, each with its own service created and destroyed.
        for (int shape : new int[] {1, 2}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean(Constants.notificEnabledKey, true).putInt(Constants.notificShapeKey, shape)
                    .putLong("DataSmPeriod00", 120).putLong("WiFiSmPeriod00", 340).putInt("DataPtPeriod0", 42)
                    .putString(PrefKeys.cfgPeriodKey, "Week").putInt(PrefKeys.firstDayOfWeekPositionKey, today)
                    .commit();
            // The service must exist before the screen-on broadcast that builds the notification.
            ServiceController<ServiceData> service = Robolectric.buildService(ServiceData.class).create();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            ShadowLooper.idleMainLooper();

            Notification n = notifications().getNotification(Constants.notifSpeedId);
            assertEquals(shape == 1 ? R.layout.notification_oval : R.layout.notification_rectangle, n.contentView.getLayoutId());
            View v = n.contentView.apply(app, new FrameLayout(app));
            // 120 and 340 are the mobile and Wi-Fi sums, 42 the quota percentage and 7 the days
            // left, as the weekly period starts today.
            assertEquals("120", text(v, R.id.tvMobileValue));
            assertEquals("340", text(v, R.id.tvWifiValue));
            assertEquals("42", text(v, R.id.tvQuotaValue));
            assertEquals("7", text(v, R.id.tvTimeValue));
            // With no traffic measured the zero speed icon is shown.
            assertEquals(R.drawable.counterdata_speed_kb_000, n.getSmallIcon().getResId());
            // The content intent may carry a back stack; the last saved intent is the one that
            // opens ActivityMain.
            Intent[] tap = shadowOf(n.contentIntent).getSavedIntents();
            assertEquals(ActivityMain.class.getName(), tap[tap.length - 1].getComponent().getClassName());
            settle(service.destroy().get());
        }
    }

    @Test
    public void computedIconNamesResolveAtTheRangeEnds() {
        // Progress values 0, 9, 10, 99 and 100 and speeds either side of 1 MB, around 10 MB and
        // far above it must each resolve to a drawable, since an id of 0 means none was found.
        for (long progress : new long[] {0, 9, 10, 99, 100}) {
            assertNotEquals(0, NotificationHelper.getProgressIconId(app, progress));
        }
        long mb = 1024 * 1024;
        // 9960 * 1024 sits just under 10 MB, which is 10,240 * 1024.
        for (long speed : new long[] {0, 1023 * 1024, mb, 9 * mb + mb / 2, 9960 * 1024, 10 * mb, 999 * mb}) {
            assertNotEquals("speed " + speed, 0, NotificationHelper.getSpeedIconId(app, speed));
        }
    }

    @Test
    public void networkChangeShowsTypeAndTopSpeedSeenOnIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(Constants.networkStatusKey, true).putBoolean(Constants.firstRunDataKey, false)
                .putLong(Constants.newDayKey, Long.MAX_VALUE).commit();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // LTE is set before the service registers its listener, so the first callback already sees
        // it.
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        ServiceData service = Robolectric.buildService(ServiceData.class).create().get();
        // The phone reports the data connection as the listener registers, and again on a change.
        shadowOf(tm).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
        // Counters since boot, then 2 MB in the next second.
        int[] counters = {50000000, 50000000 + 2 * 1024 * 1024};
        // Each pass is one sample; the 2,097,152-byte rise between them is the top speed, shown as
        // 2.0 MB/s.
        for (int c : counters) {
            ShadowTrafficStats.setTotalRxBytes(c);
            ShadowTrafficStats.setMobileRxBytes(c);
            ShadowTrafficStats.setTotalTxBytes(1000);
            ShadowTrafficStats.setMobileTxBytes(1000);
            service.sample();
        }
        // Waiting here keeps a save started by the samples from running during the checks below.
        settle(service);

        // A second connected callback posts the network notification with the top speed seen.
        shadowOf(tm).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
        Notification n = notifications().getNotification(Constants.notifNetworkId);
        assertEquals("4G (LTE)", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.maximum_speed) + " 2.0 MB/s.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_network_4g_lte, n.getSmallIcon().getResId());
        assertEquals(NotificationCompat.CATEGORY_STATUS, n.category);

        // Screen off removes the network notification.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(notifications().getNotification(Constants.notifNetworkId));
    }
}
