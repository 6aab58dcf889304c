/*
 * Runs ServiceLogs, ServiceApps and ServiceScreen the way the system starts them and checks what
 * they store. A content provider returning fixed rows answers the call log, SMS and MMS uris, and
 * a TrafficStats shadow reports per-uid counters for one installed app. run starts a service and
 * waits until it stops itself, so each run finishes before the next begins; traffic then sums
 * today's per-app rows for mobile or Wi-Fi. Installs and counter values are set before each run,
 * because each run measures against the previous one.
 */
package com.mivonia.am.pub.main.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.backup.BackupManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.database.StatisticTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** ServiceLogs, ServiceApps and ServiceScreen started as the system starts them. */
@RunWith(RobolectricTestRunner.class)
public class UsageServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Stands in for the phone's call log, SMS and MMS providers: fixed rows per uri and selection. */
    public static class PhoneProvider extends ContentProvider {
        /**
         * Keyed by the uri text, plus "?" and the selection when one is given; row 0 of each table
         * holds the column names.
         */
        final Map<String, Object[][]> rows = new HashMap<>();

        PhoneProvider put(String uri, Object[][] table) {
            rows.put(uri, table);
            return this;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Object[][] table = rows.get(uri + (selection == null ? "" : "?" + selection));
            // An unknown key yields an empty cursor with only an _id column, not null.
            if (table == null) return new MatrixCursor(new String[]{"_id"});
            // MatrixCursor needs a String[] of column names, so the header's Object entries are
            // copied into one; a non-String header would throw ArrayStoreException.
            MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(table[0], table[0].length, String[].class));
            for (int i = 1; i < table.length; i++) cursor.addRow(table[i]);
            return cursor;
        }

        /**
         * Reports successful creation; the write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Starts the service and runs its worker and the finish step it posts back. */
    private static <T extends Service> T run(Class<T> type) throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1.
        T service = Robolectric.buildService(type).create().startCommand(0, 1).get();
        // Polls up to 500 times 20 ms, about 10 seconds, idling the main looper each time so the
        // finish step posted from the worker can run; the assert fails if the service never stops
        // itself.
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        return service;
    }

    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(s);
        return b.toString();
    }

    @Test
    public void importsCallsSmsAndMmsAndWritesTheSummaries() throws Exception {
        // Every row carries the current time, so it falls within today and the current period.
        long now = System.currentTimeMillis();
        String[] sms = {"_id", "address", "date", "body"};
        PhoneProvider phone = new PhoneProvider()
                .put("content://call_log/calls", new Object[][]{{"_id", "number", "type", "name", "date", "duration"},
                        {1, "030 1234567", 2, "Ann", now, 90},
                        {2, "0800111222", 2, "Hotline", now, 300}})
                .put("content://sms/inbox", new Object[][]{sms, {1, "0171555", now, repeat("a", 200)}})
                .put("content://sms/sent", new Object[][]{sms, {2, "0171555", now, repeat("Grüße ", 12)},
                        {3, "0800111222", now, "free"}})
                .put("content://mms/inbox", new Object[][]{{"_id"}, {7}})
                .put("content://mms/7/addr", new Object[][]{{"address"}, {"0171555"}})
                .put("content://mms?_id=7", new Object[][]{{"date"}, {now / 1000}});
        for (String authority : new String[]{"call_log", "sms", "mms"}) {
            // The same provider is registered under all three authorities, so one map serves every
            // uri.
            ShadowContentResolver.registerProviderInternal(authority, phone);
        }
        CallTable calls = new CallTable(app).openWritable();
        // The call exception is stored as "0800 111222" with a space while the log has
        // "0800111222", and the call is still left out below.
        calls.insertException("Hotline", "0800 111222");
        calls.close();
        MessageStore messages = new MessageStore(app).openWritable();
        messages.insertException("Hotline", "0800111222");
        messages.close();
        prefs.edit().putInt("pricing1", 1).putInt("pricing2", 1).putInt("freeCall", 10).commit();

        run(ServiceLogs.class);
        run(ServiceLogs.class); // the same day: backup data is marked changed once

        // 90 s billed per second is 2 minutes; the excluded number is left out.
        assertEquals(2, prefs.getLong("CallOtPeriod00", -1));
        // One call counted; type 2 is the outgoing type in the call log.
        assertEquals(1, prefs.getLong("CallCOPeriod00", -1));
        assertEquals(2, prefs.getLong("CallOtPerDay00", -1));
        // 20 is 2 minutes out of the 10 set as freeCall, in percent.
        assertEquals(20, prefs.getInt("CallPtPeriod0", -1));
        // 200 characters are two parts of 160; 72 with umlauts are two parts of 70.
        assertEquals(2, prefs.getLong("SmsInPeriod00", -1));
        assertEquals(2, prefs.getLong("SmsOtPeriod00", -1));
        // The MMS is found from its inbox id, its addr uri and its date row, which holds seconds,
        // hence now / 1000.
        assertEquals(1, prefs.getLong("MmsInPeriod00", -1));
        // The second run on the same day must not mark backup data changed again, so the count
        // stays at 1.
        assertEquals(1, ((ShadowBackupManager) Shadow.extract(new BackupManager(app))).getDataChangedCount());
        // The runs leave at least one alarm scheduled.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Service.ALARM_SERVICE))
                .getScheduledAlarms().size() > 0);
    }

    /** Per-app counters, which the framework shadow does not give. */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        /**
         * Set before each run and shared across runs; only uid 10123, the installed browser, has
         * traffic, and it sends half of what it receives.
         */
        static long bytes;

        @Implementation protected static long getUidRxBytes(int uid) { return uid == 10123 ? bytes : 0; }
        @Implementation protected static long getUidTxBytes(int uid) { return uid == 10123 ? bytes / 2 : 0; }
    }

    /**
     * wifi is 0 for mobile rows and 1 for Wi-Fi rows; for uid 10123 (column AI) the two counters
     * GR and GT are added.
     */
    private long traffic(int wifi) {
        Calendar now = Calendar.getInstance();
        StatisticTable table = new StatisticTable(app).openReadable();
        Cursor cursor = table.queryByDateAndWifi(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), new String[]{"AI", "GR", "GT"}, "AI ASC", wifi);
        long sum = 0;
        while (cursor.moveToNext()) sum += cursor.getInt(0) == 10123 ? cursor.getLong(1) + cursor.getLong(2) : 0;
        cursor.close();
        table.close();
        return sum;
    }

    /**
     * Installs a package with uid 10123 and a granted INTERNET permission.
     */
    private void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.example.browser";
        browser.applicationInfo = new ApplicationInfo();
        browser.applicationInfo.packageName = browser.packageName;
        browser.applicationInfo.uid = 10123;
        browser.requestedPermissions = new String[]{android.Manifest.permission.INTERNET};
        browser.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(browser);
    }

    /**
     * Makes Wi-Fi the active network for the runs that follow; earlier runs count as mobile.
     */
    private void connectWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Service.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    @Config(shadows = UidTraffic.class)
    public void recordsEachAppsMobileAndWifiTraffic() throws Exception {
        installBrowser();
        UidTraffic.bytes = 1000; // before the first run: not counted
        run(ServiceApps.class);
        UidTraffic.bytes = 3000; // +2000 in, +1000 out on mobile
        run(ServiceApps.class);
        connectWifi();
        UidTraffic.bytes = 7000; // +4000 in, +2000 out on Wi-Fi
        run(ServiceApps.class);

        // Mobile 3000 is 2000 in plus 1000 out between the first and second run; Wi-Fi 6000 is
        // 4000 in plus 2000 out between the second and third.
        assertEquals(3000, traffic(0));
        assertEquals(6000, traffic(1));
    }

    @Test
    @Config(shadows = UidTraffic.class)
    public void anAppsFirstWifiRowStartsAtZero() throws Exception {
        run(ServiceApps.class); // the first run, before the app is installed
        installBrowser();
        UidTraffic.bytes = 40000; // 40,000 in and 20,000 out on mobile
        run(ServiceApps.class);
        connectWifi();
        UidTraffic.bytes = 41000; // 1,000 in and 500 out more, on Wi-Fi
        run(ServiceApps.class);

        // Mobile 60,000 is 40,000 in plus 20,000 out; the Wi-Fi row starts at zero and gets only
        // the last run's 1,000 plus 500, not the app's running totals.
        assertEquals(60000, traffic(0));
        assertEquals(1500, traffic(1));
    }

    @Test
    public void screenOnRefreshesLogsAndAppTraffic() {
        // The service is created before the broadcast so it can receive it, and destroyed after
        // the checks.
        ServiceController<ServiceScreen> screen = Robolectric.buildService(ServiceScreen.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();

        assertTrue(prefs.getBoolean("screenIsOn", false));
        // Screen on stores true and starts ServiceLogs, then ServiceApps; screen off stores false.
        assertEquals(ServiceLogs.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceApps.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("screenIsOn", true));
        screen.destroy();
    }
}
