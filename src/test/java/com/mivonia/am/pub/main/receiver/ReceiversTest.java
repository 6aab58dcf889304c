/*
 * Sends system broadcasts to the application and checks which services the manifest-registered
 * receivers start, in order, and what they leave in the default preferences and the alarm manager.
 * send broadcasts, idles the main looper so receivers run, then drains Robolectric's
 * started-service queue into simple class names; started drains it without broadcasting, for
 * alarms and direct onReceive calls. Because the queue is emptied every time, each assertion sees
 * only the services started since the previous one.
 */
package com.mivonia.am.pub.main.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.mivonia.am.pub.main.service.ServiceApps;
import com.mivonia.am.pub.main.service.ServiceLogs;
import com.mivonia.am.pub.main.service.ServiceScreen;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The receivers get the broadcasts the manifest registers them for. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Sends the broadcast and returns the simple names of the services it started. */
    private List<String> send(Intent intent) {
        // Delivery is queued on the main looper; idling it runs the receivers before the queue is
        // read.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        return started();
    }

    private List<String> started() {
        List<String> started = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop ends at null with the
        // queue empty.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            // The short class name may be relative, with a leading dot, or fully qualified;
            // dropping everything up to the last dot gives the simple name either way.
            started.add(s.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        return started;
    }

    /**
     * Keeps the given order, so the assertions also check the order services are started in.
     */
    private List<String> names(Class<?>... types) {
        List<String> names = new ArrayList<>();
        for (Class<?> type : types) names.add(type.getSimpleName());
        return names;
    }

    @Test
    public void bootSetsDefaultsStartsTheServicesAndTheAlarm() {
        // Boot starts ServiceData, ServiceLogs and ServiceScreen in that order and stores Month as
        // the default period.
        assertEquals(names(ServiceData.class, ServiceLogs.class, ServiceScreen.class),
                send(new Intent(Intent.ACTION_BOOT_COMPLETED)));
        assertEquals("Month", prefs.getString("cfgPeriod", null));

        // The boot alarm is the one repeating every 15 minutes, 900,000 ms; firing it must start
        // ServiceData alone.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.getIntervalMs() == 15 * 60 * 1000) alarm = a;
        }
        alarms.fireAlarm(alarm);
        assertEquals(names(ServiceData.class), started());
    }

    @Test
    public void replacingThisPackageRestartsServiceData() {
        // Robolectric drops the filter's data scheme when it registers manifest receivers, so the
        // broadcast is resolved through the package manager and delivered by hand.
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
        assertEquals(ReceiverReplace.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(replaced, 0).get(0).activityInfo.name);
        // Only a replace of this package restarts ServiceData; another package, or an intent with
        // no data, starts nothing.
        new ReceiverReplace().onReceive(app, replaced);
        assertEquals(names(ServiceData.class), started());
        new ReceiverReplace().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        new ReceiverReplace().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        assertEquals(names(), started());
    }

    @Test
    public void shutdownReadsLogsAndAppTrafficALastTime() {
        // Shutdown starts ServiceData, ServiceLogs and ServiceApps in that order.
        assertEquals(names(ServiceData.class, ServiceLogs.class, ServiceApps.class),
                send(new Intent(Intent.ACTION_SHUTDOWN)));
    }

    @Test
    public void phoneStateAndSmsKeepTheRoamingStateAndStartTheServices() {
        // With roaming reported, a phone state change stores true under roamingStatusKey; an
        // incoming SMS then starts the same three services.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(true);
        assertEquals(names(ServiceData.class, ServiceLogs.class, ServiceApps.class),
                send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));
        assertTrue(prefs.getBoolean(ReceiverChecker.roamingStatusKey, false));
        assertEquals(names(ServiceData.class, ServiceLogs.class, ServiceApps.class),
                send(new Intent("android.provider.Telephony.SMS_RECEIVED")));
    }

    @Test
    public void aWifiChangeRecordsAppTraffic() {
        // ServiceApps last recorded on mobile data.
        prefs.edit().putBoolean("MobileConnection", false).commit();
        // Wi-Fi becomes the active network, and the connectivity broadcast then starts ServiceApps
        // alone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        assertEquals(names(ServiceApps.class), send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        // The Wi-Fi state broadcast that follows starts no service.
        assertEquals(names(), send(new Intent("android.net.wifi.STATE_CHANGE")));
    }
}
