/*
 * Drives ServiceData one sampler tick at a time by setting Robolectric's TrafficStats counters by
 * hand, then checks what lands in the default SharedPreferences and in DataStatTable. Each test
 * builds the service, calls tick (sample, then wait for saves) and reads the saved keys back. The
 * preferences and database outlive each service instance within a test, so a later instance
 * resumes from what the earlier one saved. A destroyed service must be settled before the next one
 * is built, so that its last save cannot overlap the new instance's reads.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.database.DataStatTable;
import com.mivonia.am.pub.main.log.TrafficKeys;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.widget.SpeedWidgetProvider;
import com.mivonia.library.general.time.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Calendar;

/**
 * ServiceData as the system creates it; each sample() is one tick of its sampler thread, with
 * TrafficStats stood in by Robolectric. Saves run on the service's own save thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceDataTest {
    /**
     * Counters are passed as int, so every value used here stays below 2^31; 3 * MB + 1000 is
     * about 3.1 million.
     */
    private static final int MB = 1024 * 1024;
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Wi-Fi is never set directly: the assertions show it is taken as total minus mobile.
     */
    private static void counters(int totalRx, int totalTx, int mobileRx, int mobileTx) {
        ShadowTrafficStats.setTotalRxBytes(totalRx);
        ShadowTrafficStats.setTotalTxBytes(totalTx);
        ShadowTrafficStats.setMobileRxBytes(mobileRx);
        ShadowTrafficStats.setMobileTxBytes(mobileTx);
    }

    /** One sampler tick, then waits for the save thread it may have started. */
    private static void tick(ServiceData service) throws InterruptedException {
        service.sample();
        settle(service);
    }

    /**
     * Stops after three 20 ms polls in a row with neither saving nor savePending set; a save seen
     * between polls resets the count. After 500 polls (about 10 s) it gives up without failing,
     * and the assertions that follow report any problem.
     */
    private static void settle(ServiceData service) throws InterruptedException {
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            Thread.sleep(20);
            quiet = service.saving || service.savePending ? 0 : quiet + 1;
        }
    }

    /**
     * The default of -1 tells a key that was never written apart from a saved zero.
     */
    private long saved(String key) {
        return prefs.getLong(key, -1);
    }

    @Test
    public void keepsTodaysTrafficThroughARebootAndStartsOverAtMidnight() throws Exception {
        // Sets a 1 MB plan, so the 1 MB of mobile traffic below reaches it and the limit branch
        // runs.
        prefs.edit().putBoolean("cfgDisableData", true).putInt("freeData", 1).commit();
        counters(1000, 1000, 500, 500); // traffic before the first start is not counted
        // Only create() runs here; the last test shows startCommand starting periodic sampling, so
        // in this test every sample comes from tick.
        ServiceController<ServiceData> controller = Robolectric.buildService(ServiceData.class).create();
        // The first tick only records the current counters as its base.
        tick(controller.get());
        counters(1000 + 3 * MB, 1000 + MB, 500 + MB, 500);
        tick(controller.get());

        // Traced from the counters: mobile rx rose by MB, giving MB; total rx rose by 3 MB, minus
        // that MB of mobile, giving 2 MB of Wi-Fi in; total tx rose by MB while mobile tx stayed
        // put, giving MB of Wi-Fi out.
        assertEquals(MB, saved(TrafficKeys.savedMobiIncKey));
        assertEquals(2 * MB, saved(TrafficKeys.savedWifiIncKey));
        assertEquals(MB, saved(TrafficKeys.savedWifiOutKey));
        // The day row keeps raw bytes, and its total column holds Wi-Fi plus mobile (3 MB).
        // Calendar.MONTH counts from zero, hence the +1.
        DataStatTable table = new DataStatTable(RuntimeEnvironment.getApplication()).openReadable();
        Calendar now = Calendar.getInstance();
        Cursor row = table.queryByDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), new String[]{"getMobileRxBytes", "getTotalRxBytes"});
        assertTrue(row.moveToFirst());
        assertEquals(MB, row.getLong(0));
        assertEquals(3 * MB, row.getLong(1));
        row.close();
        table.close();
        // The period keys hold whole megabytes: 1 MB of mobile and 2 MB of Wi-Fi in.
        assertEquals(1, prefs.getLong("DataInPeriod00", -1));
        assertEquals(2, prefs.getLong("WiFiInPeriod00", -1));
        // 1 MB of a 1 MB plan: this release lacks the hidden data switch, so it is not recorded as off.
        assertTrue(prefs.getBoolean("ClassLimitDataNotDisabled", true));

        // Reboot: the system counters start over below what was counted.
        controller.destroy();
        // The final save must finish before the counters are lowered, or it could record the
        // post-reboot values.
        settle(controller.get());
        counters(200, 200, 100, 100);
        controller = Robolectric.buildService(ServiceData.class).create();
        ServiceData afterBoot = controller.get();
        tick(afterBoot);
        // The new counters (100) are below the last mobile rx (500 + MB), so they become the new
        // base rather than a negative delta.
        assertEquals(MB, saved(TrafficKeys.savedMobiIncKey));
        counters(200 + MB, 200, 100 + MB, 100);
        tick(afterBoot);
        // 100 to 100 + MB adds MB to the MB already saved.
        assertEquals(2 * MB, saved(TrafficKeys.savedMobiIncKey));
        controller.destroy();
        settle(afterBoot);

        // The next start finds midnight passed, with 200 KB since the last save: the ending day's
        // row keeps them, and the day's figures start again from zero.
        prefs.edit().putLong(Constants.newDayKey, TimeUtils.periodStart()).commit();
        // 200 KB above the last sampled value, which is not below it, so this is not read as a
        // reboot.
        counters(200 + MB + 200 * 1024, 200, 100 + MB + 200 * 1024, 100);
        ServiceData nextDay = Robolectric.buildService(ServiceData.class).create().get();
        tick(nextDay);
        assertEquals(0, saved(TrafficKeys.savedMobiIncKey));
        assertEquals(TimeUtils.periodStart() + TimeUtils.periodLength, prefs.getLong(Constants.newDayKey, 0));
        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        table = new DataStatTable(RuntimeEnvironment.getApplication()).openReadable();
        row = table.queryByDate(dayBefore.get(Calendar.YEAR), dayBefore.get(Calendar.MONTH) + 1,
                dayBefore.get(Calendar.DAY_OF_MONTH), new String[]{"getMobileRxBytes"});
        assertTrue(row.moveToFirst());
        // The MB before the reboot, the MB after it and the 200 KB: 2 * 1048576 + 204800 bytes.
        assertEquals(2 * MB + 200 * 1024, row.getLong(0));
        row.close();
        table.close();
        // No controller was kept for this instance, so onDestroy is called directly.
        nextDay.onDestroy();
        settle(nextDay);
    }

    @Test
    public void aRestartWhileRoamingCountsTheRoamingTrafficOnce() throws Exception {
        // The shadow's getListener returns the listener the service registered, so calling it
        // stands for a system callback.
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        counters(1000, 1000, 500, 500);
        ServiceController<ServiceData> controller = Robolectric.buildService(ServiceData.class).create();
        tick(controller.get());
        shadowOf(phone).setIsNetworkRoaming(true);
        shadowOf(phone).getListener().onServiceStateChanged(new ServiceState());
        // A tick with unchanged counters, so that roaming is in force before any traffic arrives.
        tick(controller.get());
        counters(1000 + MB, 1000, 500 + MB, 500);
        tick(controller.get());
        // Roaming traffic still goes into the mobile total.
        assertEquals(MB, saved(TrafficKeys.savedMobiIncKey));
        controller.destroy();
        settle(controller.get());

        // The system starts the service again, still roaming and with no reboot: 1 MB more.
        counters(1000 + 2 * MB, 1000, 500 + 2 * MB, 500);
        ServiceData restarted = Robolectric.buildService(ServiceData.class).create().get();
        // The restarted service learns of roaming only through this callback, before its first
        // tick.
        shadowOf(phone).getListener().onServiceStateChanged(new ServiceState());
        tick(restarted);
        // Only the new MB is added: the restart measures from the counters the first instance
        // saved, so the earlier MB is not counted again.
        assertEquals(2 * MB, saved(TrafficKeys.savedMobiIncKey));
        // Total and mobile rose by the same amount, leaving no Wi-Fi traffic.
        assertEquals(0, saved(TrafficKeys.savedWifiIncKey));
        restarted.onDestroy();
        settle(restarted);
    }

    @Test
    public void aStartSamplesAboutOnceASecond() throws Exception {
        counters(1000, 1000, 0, 0);
        // The start command begins the service's own sampling, so from here on the test only
        // changes counters and waits.
        ServiceController<ServiceData> controller = Robolectric.buildService(ServiceData.class).create().startCommand(0, 1);
        // Waits up to 5 s for the first-run flag to clear, which shows the first sample has taken
        // its base.
        for (int i = 0; i < 500 && prefs.getBoolean(Constants.firstRunDataKey, true); i++) Thread.sleep(10);
        counters(1000 + MB, 1000, 0, 0);
        // Gives the sampler up to about 5 s to count the new MB; with a sample about once a second
        // this allows several ticks.
        for (int i = 0; i < 500 && saved(TrafficKeys.savedWifiIncKey) != MB; i++) Thread.sleep(10);
        assertEquals(MB, saved(TrafficKeys.savedWifiIncKey));
        controller.destroy();
        settle(controller.get());
        Thread.sleep(1000); // the sampler ends after its current sleep
    }

    /** The shadow lacks partial widget updates; this one applies them to the widget's view. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * reapply runs the RemoteViews actions on the view the shadow made for that id, so the
         * test can read the texts from it.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    @Test
    @Config(shadows = PartialUpdates.class)
    public void showsTheSpeedInMegabytesWithOneDecimal() throws Exception {
        // With both flags set, a single sample updates the widget and the notification.
        prefs.edit().putBoolean(Constants.widgetEnabledKey, true).putBoolean(Constants.notificEnabledKey, true).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(SpeedWidgetProvider.class, R.layout.widget_0401);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_NR); // type 20
        ServiceData service = Robolectric.buildService(ServiceData.class).create().get();
        // Reports the data connection as up through the service's own listener, before any
        // traffic.
        shadowOf(phone).getListener().onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED);
        counters(1000, 1000, 0, 0);
        tick(service);
        counters(1000 + 3 * MB / 2, 1000, 3 * MB / 2, 0); // 1.5 MB in one second
        tick(service);
        TextView speed = widgets.getViewFor(id).findViewById(R.id.tvSpeedValue);
        TextView unit = widgets.getViewFor(id).findViewById(R.id.tvSpeedUnit);
        // 1572864 bytes in one tick is shown as 1.5 with the unit MB/s.
        assertEquals("1.5 MB/s", speed.getText() + " " + unit.getText());
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Constants.notifSpeedId);
        // The notification's small icon is a drawable chosen to match the speed shown.
        assertEquals(R.drawable.counterdata_speed_mb_001_5, n.getSmallIcon().getResId());
        service.onDestroy();
        settle(service);
    }
}
