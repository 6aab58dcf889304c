/*
 * Robolectric tests of the per-number report (calls, SMS, MMS) and the per-app traffic report.
 * Each test writes rows into the app's tables for dates relative to now and starts a report with
 * its type in the "pref" extra. It then polls until the report's progress or loading dialog closes
 * and reads the shown rows back as strings. Toggles in viewGroupBottom pick the connection or the
 * shown numbers and the period. Labels in viewGroupTop and the long-press menu change the sort. A
 * fake contacts provider, registered before each test, supplies names for A, B and C, so D shows
 * as Unknown.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.database.MessageTable;
import com.mivonia.am.pub.main.database.StatisticTable;
import com.mivonia.am.pub.main.fragment.CallFragment;
import com.mivonia.am.pub.main.fragment.MobileDataFragment;
import com.mivonia.am.pub.main.fragment.MmsStatsFragment;
import com.mivonia.am.pub.main.fragment.SmsStatsFragment;
import com.mivonia.am.pub.main.fragment.WifiInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

/** Reports per number (calls, SMS, MMS) and per app, on rows the tests put in the databases. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReportTest {
    private static final String A = "+4917011111", B = "+4917022222", C = "+4917033333", D = "+4917044444";
    private final Context context = RuntimeEnvironment.getApplication();
    private final Calendar now = Calendar.getInstance();
    /**
     * Calendar months start at 0, while the tables take months 1 to 12.
     */
    private final int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);

    /** Stands in for the phone's contacts: A, B and C have names. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            // Only the URI's last path segment is looked at. A, B and C get one row (1, name) and
            // anything else an empty cursor. The row has two values, so the projection must have
            // two columns.
            int i = Arrays.asList(A, B, C).indexOf(uri.getLastPathSegment());
            if (i >= 0) c.addRow(new Object[]{1, new String[]{"Ann", "Bob", "Cid"}[i]});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void contacts() {
        // Registered before every test, so each report finds names under the contacts authority.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    /** Puts n rows of one number in the table of the report type; calls last one second each. */
    private void put(String type, int yy, int mm, int dd, String phone, boolean in, int n) {
        // Each row opens and closes its table. The loop index goes in as the sixth argument, so n
        // rows of one number differ there.
        for (int i = 0; i < n; i++) {
            if (type.equals("Call")) {
                CallTable t = new CallTable(context).openWritable();
                t.insertCall(yy, mm, dd, 1, in ? "INCOMING" : "OUTGOING", i, phone, 1, "");
                t.close();
            } else if (type.equals("Sms")) {
                MessageStore t = new MessageStore(context).openWritable();
                t.insertMessage(yy, mm, dd, 1, in ? "INBOX" : "SENT", i, phone);
                t.close();
            } else {
                MessageTable t = new MessageTable(context).openWritable();
                t.insertMessage(yy, mm, dd, 1, in ? "INBOX" : "SENT", i, phone);
                t.close();
            }
        }
    }

    private static <T extends Activity> T start(Class<T> cls, String pref) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("pref", pref);
        // The report reads its type from the "pref" extra.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the load thread finish and runs what it posts to the main thread. */
    private static void await(Supplier<Dialog> dialog) throws InterruptedException {
        // Up to 3000 rounds of 10 ms. The supplier is read anew each round, so the dialog the
        // activity holds at that moment is the one checked.
        for (int i = 0; i < 3000 && dialog.get().isShowing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The shown rows (item and spacer per row) as "name|number|in|out|sum" or "app|in|out|sum". */
    private static List<String> rows(Activity a) {
        ViewGroup middle = (ViewGroup) a.findViewById(R.id.viewGroupMiddle);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < middle.getChildCount(); i++) {
            View v = middle.getChildAt(i);
            // Rows alternate with spacers, and only item views contain tvSu. App rows carry tvAp;
            // number rows carry a name and a number instead.
            if (v.findViewById(R.id.tvSu) == null) continue;
            String head = v.findViewById(R.id.tvAp) != null ? text(v, R.id.tvAp)
                    : text(v, R.id.tvNa) + "|" + text(v, R.id.tvPn);
            rows.add(head + "|" + text(v, R.id.tvIn) + "|" + text(v, R.id.tvOu) + "|" + text(v, R.id.tvSu));
        }
        return rows;
    }

    /** Numbers of the shown rows, in order. */
    private static List<String> numbers(Activity a) {
        List<String> numbers = new ArrayList<>();
        // Field 1 is the number, empty for a hidden caller.
        for (String row : rows(a)) numbers.add(row.split("\\|")[1]);
        return numbers;
    }

    /** Lays the screen out at 1080x1920 px: the rows' scroll area and the toggles get a height. */
    private static void assertLaidOut(Activity a) {
        View root = a.getWindow().getDecorView();
        // The decor view is measured exactly at 1080 × 1920 and laid out. The scroll area holding
        // the rows and the period toggle must end with a non-zero height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertTrue(((View) a.findViewById(R.id.viewGroupMiddle).getParent()).getHeight() > 0);
        assertTrue(a.findViewById(R.id.tb21).getHeight() > 0);
    }

    /** Taps each connection or shown-numbers toggle twice: each tap leaves it checked, the second the rows too. */
    private static void tapTwice(Activity a, Supplier<Dialog> dialog) throws InterruptedException {
        for (int id : new int[]{R.id.tb11, R.id.tb12, R.id.tb13}) {
            List<String> shown = null;
            // The second tap on an already checked toggle keeps it checked and shows the same
            // rows, so these toggles behave like radio buttons.
            for (int tap = 0; tap < 2; tap++) {
                click(a, id);
                await(dialog);
                assertTrue(((ToggleButton) a.findViewById(id)).isChecked());
                assertTrue(shown == null || shown.equals(rows(a)));
                shown = rows(a);
            }
        }
    }

    private static void click(Activity a, int id) {
        // Lookups start from viewGroupBottom so each id resolves to the toggle in that bar.
        a.findViewById(R.id.viewGroupBottom).findViewById(id).performClick();
    }

    /** Taps a sort label in the header (the item layout reused above the rows). */
    private static void header(Activity a, int id) {
        // The header reuses the row layout, so tvIn, tvOu and tvSu also exist in every row.
        // Starting from viewGroupTop hits the header label.
        a.findViewById(R.id.viewGroupTop).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the row of a number and picks a title from the context menu it opens. */
    private static void longPress(ActivityReport a, String number, int title) throws InterruptedException {
        ViewGroup middle = (ViewGroup) a.findViewById(R.id.viewGroupMiddle);
        for (int i = 0; i < middle.getChildCount(); i++) {
            View v = middle.getChildAt(i);
            // Every row whose number matches gets a long click, which opens the context menu
            // dialog.
            if (v.findViewById(R.id.tvPn) != null && text(v, R.id.tvPn).equals(number)) v.performLongClick();
        }
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The entry is matched by its shown text against the string resource, and clicked by
        // position.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getAdapter().getItem(i).toString().equals(a.getString(title)))
                shadowOf(list).performItemClick(i);
        ShadowLooper.idleMainLooper();
        // The chosen entry may start a reload, so the test waits for the progress dialog.
        await(() -> a.progressDialog);
    }

    @Test
    public void reportButtonsOfThePagesOpenTheirReport() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstRun", false).commit();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Each page fragment, the report activity its button must start, and the "pref" value that
        // activity must receive.
        Object[][] pages = {{CallFragment.class, ActivityReport.class, "Call"},
                {SmsStatsFragment.class, ActivityReport.class, "Sms"}, {MmsStatsFragment.class, ActivityReport.class, "Mms"},
                {MobileDataFragment.class, ActivityReportApp.class, "Data"}, {WifiInfoFragment.class, ActivityReportApp.class, "WiFi"}};
        for (Object[] page : pages) {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f.getClass() == page[0]) f.getView().findViewById(R.id.tvReport).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) page[1]).getName(), started.getComponent().getClassName());
            assertEquals(page[2], started.getStringExtra("pref"));
        }
    }

    @Test
    public void rowsPerNumberWithNamesTimesCountsAndTotals() throws InterruptedException {
        CallTable calls = new CallTable(context).openWritable();
        // A: 3700 s in, 20 s out and a missed call of 0 s. D: 90 s out.
        calls.insertCall(y, m, d, 1, "INCOMING", 1, A, 3700, "");
        calls.insertCall(y, m, d, 1, "OUTGOING", 2, A, 20, "");
        calls.insertCall(y, m, d, 1, "MISSED", 3, A, 0, "");
        calls.insertCall(y, m, d, 1, "OUTGOING", 4, D, 90, "");
        // A hidden caller has an empty number: its own row, each call counted once.
        calls.insertCall(y, m, d, 1, "INCOMING", 5, "", 30, "");
        calls.insertCall(y, m, d, 1, "INCOMING", 6, "", 20, "");
        calls.close();
        put("Sms", y, m, d, A, true, 2);
        put("Sms", y, m, d, A, false, 1);
        put("Sms", y, m, d, D, false, 1);
        put("Mms", y, m, d, B, true, 1);

        ActivityReport call = start(ActivityReport.class, "Call");
        assertTrue(ShadowDialog.getShownDialogs().contains(call.progressDialog));
        await(() -> call.progressDialog);
        // A's 3700 s in shows as 1:01:40 and its total as 1:02:00; the missed call adds nothing.
        // The hidden caller's 30 + 20 s give 0:00:50. Rows run by total, largest first.
        assertEquals(Arrays.asList("Ann|" + A + "|1:01:40|0:00:20|1:02:00", "Unknown|" + D + "|0:00:00|0:01:30|0:01:30",
                "Unknown||0:00:50|0:00:00|0:00:50"), rows(call));
        // Totals across rows: incoming 3700 + 30 + 20 = 3750 s, shown as 1:02:30; outgoing 20 + 90
        // = 110 s, shown as 0:01:50.
        assertEquals("1:02:30", text(call.findViewById(R.id.viewGroupTop), R.id.tv12));
        assertEquals("0:01:50", text(call.findViewById(R.id.viewGroupTop), R.id.tv22));
        assertLaidOut(call);

        ActivityReport sms = start(ActivityReport.class, "Sms");
        await(() -> sms.progressDialog);
        assertEquals(Arrays.asList("Ann|" + A + "|2 SMS|1 SMS|3 SMS", "Unknown|" + D + "|0 SMS|1 SMS|1 SMS"), rows(sms));
        // The SMS header counts messages: 2 received from A, and 1 + 1 sent to A and D.
        assertEquals("2", text(sms.findViewById(R.id.viewGroupTop), R.id.tv12));
        assertEquals("2", text(sms.findViewById(R.id.viewGroupTop), R.id.tv22));
        assertEquals(View.VISIBLE, sms.findViewById(R.id.ll1).getVisibility());
        assertLaidOut(sms);

        ActivityReport mms = start(ActivityReport.class, "Mms");
        await(() -> mms.progressDialog);
        assertEquals(Arrays.asList("Bob|" + B + "|1 MMS|0 MMS|1 MMS"), rows(mms));
        // MMS has no exception list: the shown-numbers row is hidden.
        assertEquals(View.GONE, mms.findViewById(R.id.ll1).getVisibility());
        assertLaidOut(mms);
    }

    @Test
    public void periodTogglesPickTheirRows() throws InterruptedException {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        put("Call", y, m, d, A, true, 1);
        // B falls this month but never today: day 1, or day 2 when today is the 1st.
        put("Call", y, m, d == 1 ? 2 : 1, B, true, 1);
        put("Call", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 15, C, true, 1);
        // C falls in last month and D two years back, so only the all-time toggle shows D.
        put("Call", y - 2, 6, 15, D, true, 1);
        ActivityReport a = start(ActivityReport.class, "Call");
        await(() -> a.progressDialog);
        // By default the current billing period is shown: this month, A and B.
        assertEquals(Arrays.asList(A, B), numbers(a));
        Object[][] toggles = {{R.id.tb21, Arrays.asList(A, B, C, D)}, {R.id.tb22, Arrays.asList(C)},
                {R.id.tb24, Arrays.asList(A)}, {R.id.tb23, Arrays.asList(A, B)}};
        for (Object[] toggle : toggles) {
            click(a, (Integer) toggle[0]);
            await(() -> a.progressDialog);
            assertEquals(toggle[1], numbers(a));
        }

        // Week period: the current week holds today's call, not last month's.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cfgPeriod", "Week").commit();
        click(a, R.id.tb23);
        await(() -> a.progressDialog);
        assertTrue(numbers(a).contains(A) && !numbers(a).contains(C) && !numbers(a).contains(D));
    }

    @Test
    public void shownNumbersFollowTheExceptionList() throws InterruptedException {
        put("Call", y, m, d, A, true, 2);
        put("Call", y, m, d, B, true, 1);
        CallTable calls = new CallTable(context).openWritable();
        calls.insertException("Bob", B);
        calls.close();
        ActivityReport a = start(ActivityReport.class, "Call");
        await(() -> a.progressDialog);
        // Before any toggle all numbers show, B included although it is on the exception list.
        assertEquals(Arrays.asList(A, B), numbers(a));
        click(a, R.id.tb11);
        await(() -> a.progressDialog);
        assertEquals(Arrays.asList(B), numbers(a));
        // tb11 shows only exception numbers and is saved as mode 1 for calls. tb12 hides them and
        // tb13 shows all.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("typeOfShowedNumbersCall", 0));
        click(a, R.id.tb12);
        await(() -> a.progressDialog);
        assertEquals(Arrays.asList(A), numbers(a));
        click(a, R.id.tb13);
        await(() -> a.progressDialog);
        assertEquals(Arrays.asList(A, B), numbers(a));
        tapTwice(a, () -> a.progressDialog);
    }

    @Test
    public void headerTapsAndLongPressSortEachTypeInPlace() throws InterruptedException {
        // A: in 3, out 0; B: in 0, out 2; C: in 1, out 3.
        String[] units = {"0:00:04", "4 SMS", "4 MMS"};
        String[] types = {"Call", "Sms", "Mms"};
        for (int t = 0; t < 3; t++) {
            put(types[t], y, m, d, A, true, 3);
            put(types[t], y, m, d, B, false, 2);
            put(types[t], y, m, d, C, true, 1);
            put(types[t], y, m, d, C, false, 3);
            ActivityReport a = start(ActivityReport.class, types[t]);
            await(() -> a.progressDialog);
            // Sorted by total: C 4, A 3, B 2. By incoming: A 3, C 1, B 0. By outgoing: C 3, B 2, A
            // 0.
            assertEquals(Arrays.asList(C, A, B), numbers(a));
            header(a, R.id.tvIn);
            assertEquals(Arrays.asList(A, C, B), numbers(a));
            header(a, R.id.tvOu);
            assertEquals(Arrays.asList(C, B, A), numbers(a));
            header(a, R.id.tvSu);
            assertEquals(Arrays.asList(C, A, B), numbers(a));
            longPress(a, B, R.string.SortByName);
            // By name: the contact names of A, B and C sort in that order. The outgoing entry of
            // the menu gives the same order as the tvOu label.
            assertEquals(Arrays.asList(A, B, C), numbers(a));
            longPress(a, B, R.string.SortByOutgoing);
            assertEquals(Arrays.asList(C, B, A), numbers(a));
            // The redraw keeps the report's own type.
            assertTrue(rows(a).get(0).endsWith(units[t]));
            assertEquals(a.getString(new int[]{R.string.LocalCallsIn, R.string.LocalSmsIn, R.string.LocalMmsIn}[t]),
                    text(a.findViewById(R.id.viewGroupTop), R.id.tv11));
        }
    }

    @Test
    public void longPressAddsTheNumberToTheExceptionsAndReloads() throws InterruptedException {
        put("Sms", y, m, d, A, true, 2);
        put("Sms", y, m, d, B, true, 1);
        // Mode 2 is the one that hides exception numbers: once B is added to the list, its row
        // goes away.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("typeOfShowedNumbersSms", 2).commit();
        ActivityReport a = start(ActivityReport.class, "Sms");
        await(() -> a.progressDialog);
        assertEquals(Arrays.asList(A, B), numbers(a));
        longPress(a, B, R.string.AddToException);
        assertEquals(Arrays.asList(A), numbers(a));
        MessageStore sms = new MessageStore(context).openReadable();
        Cursor c = sms.queryExceptions(new String[]{"name", "number"});
        // The exception is stored with the contact's name as well as the number.
        assertTrue(c.moveToFirst() && c.getString(0).equals("Bob") && c.getString(1).equals(B));
        c.close();
        sms.close();
    }

    @Test
    public void appReportRowsPerConnectionPeriodAndSortColumn() throws InterruptedException {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        int mb = 1024 * 1024;
        StatisticTable apps = new StatisticTable(context).openWritable();
        // Browser appears twice on one day, so its row adds up to 2 MB in and 1 MB out. Mail
        // differs from the others in the fifth argument and is shown only under tb12 and tb13.
        apps.insertRecord(y, m, d, 0, 0, "Browser", 10001, mb, mb / 2, 0, 0);
        apps.insertRecord(y, m, d, 0, 0, "Browser", 10001, mb, mb / 2, 0, 0);
        apps.insertRecord(y, m, d, 0, 1, "Mail", 10002, 4 * mb, 0, 0, 0);
        // Clock's 10240 bytes are 0.01 MB, below the 0.1 MB a row needs. Maps falls last month,
        // outside the default period.
        apps.insertRecord(y, m, d, 0, 0, "Clock", 10003, 10240, 0, 0, 0);
        apps.insertRecord(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 15, 0, 0, "Maps", 10004, mb, 4 * mb, 0, 0);
        apps.close();

        ActivityReportApp a = start(ActivityReportApp.class, "Data");
        assertTrue(ShadowDialog.getShownDialogs().contains(a.loadingDialog));
        await(() -> a.loadingDialog);
        // Clock's 0.01 MB stays under 0.1 MB.
        assertEquals(Arrays.asList("Browser|2.0 MB|1.0 MB|3.0 MB"), rows(a));
        assertLaidOut(a);
        click(a, R.id.tb12);
        await(() -> a.loadingDialog);
        assertEquals(Arrays.asList("Mail|4.0 MB|0.0 MB|4.0 MB"), rows(a));
        click(a, R.id.tb13);
        await(() -> a.loadingDialog);
        assertEquals(Arrays.asList("Mail|4.0 MB|0.0 MB|4.0 MB", "Browser|2.0 MB|1.0 MB|3.0 MB"), rows(a));
        click(a, R.id.tb21);
        await(() -> a.loadingDialog);
        // All time, sorted by total: Maps 5 MB, Mail 4 MB, Browser 3 MB.
        assertEquals(Arrays.asList("Maps", "Mail", "Browser"), apps(a));
        header(a, R.id.tvOu);
        await(() -> a.loadingDialog);
        // By outgoing: Maps 4, Browser 1, Mail 0 MB. By incoming: Mail 4, Browser 2, Maps 1 MB.
        assertEquals(Arrays.asList("Maps", "Browser", "Mail"), apps(a));
        header(a, R.id.tvIn);
        await(() -> a.loadingDialog);
        assertEquals(Arrays.asList("Mail", "Browser", "Maps"), apps(a));
        click(a, R.id.tb22);
        await(() -> a.loadingDialog);
        // tb22 leaves last month's Maps. tb24 leaves today's Mail and Browser, still sorted by
        // incoming.
        assertEquals(Arrays.asList("Maps"), apps(a));
        click(a, R.id.tb24);
        await(() -> a.loadingDialog);
        assertEquals(Arrays.asList("Mail", "Browser"), apps(a));
        click(a, R.id.tb11);
        await(() -> a.loadingDialog);
        // tb11 returns to Browser's connection, so in the current period only Browser is left.
        click(a, R.id.tb23);
        await(() -> a.loadingDialog);
        assertEquals(Arrays.asList("Browser"), apps(a));
        tapTwice(a, () -> a.loadingDialog);
    }

    private static List<String> apps(Activity a) {
        List<String> apps = new ArrayList<>();
        for (String row : rows(a)) apps.add(row.split("\\|")[0]);
        return apps;
    }
}
