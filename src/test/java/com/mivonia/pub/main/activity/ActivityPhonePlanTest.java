/*
 * Robolectric tests of the phone plan screen, opened on top of a running main screen. Helpers
 * build the main screen (optionally marking the first run as done), open the plan screen, type
 * into fields, and click with the main looper idled afterwards so posted work runs. They also
 * reach the newest dialog's views and wait for the main screen's background refresh to hide its
 * progress bar. The tests check plan fields saved on stop, correction and billing dialogs writing
 * their values, exclusion lists for calls and SMS built from typed numbers and a fake contacts
 * provider, and the help menu item.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.log.TrafficKeys;
import com.mivonia.am.pub.main.stats.UsageStatsCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phone plan screen: plan, correction, billing, exclusions and help, each from its button. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPhonePlanTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** The plan screen over the running main screen, whose refresh it calls. */
    private ActivityController<ActivityPhonePlan> planOver(ActivityController<ActivityMain> main) {
        // Idling the main looper lets the main screen run what its setup posted before the plan
        // screen is built over it.
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(ActivityPhonePlan.class).setup();
    }

    private ActivityController<ActivityMain> main(boolean firstRun) {
        // Only when firstRun is false does the main screen skip opening the plan screen by itself.
        // The first-run test leaves the key unset so it can catch the start intent.
        if (!firstRun) prefs.edit().putBoolean("firstRun", false).commit();
        return Robolectric.buildActivity(ActivityMain.class).setup();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // Idling after each click runs the handlers and dialog work the click posted, so the next
        // assertion sees their effect.
        ShadowLooper.idleMainLooper();
    }

    private static View dialog() {
        // The newest dialog's decor view. Dialog layouts reuse ids such as et1 and tv2 that also
        // exist on the plan screen, so lookups must start from here.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The main screen shows its progress bar until the background refresh has run. */
    private static void awaitRefresh(ActivityMain main) throws InterruptedException {
        View bar = main.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Polls at most 3000 times at 10 ms, about 30 s, idling in between so the posted result
        // can hide the bar. The assertion after it then fails instead of the test hanging.
        for (int i = 0; i < 3000 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void firstRunOpensThePlanWhoseEditsAreSavedOnStop() throws Exception {
        ActivityController<ActivityMain> main = main(true);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // On first run the main screen starts the plan screen, so the plan is built from that very
        // intent.
        ActivityController<ActivityPhonePlan> plan =
                Robolectric.buildActivity(ActivityPhonePlan.class, started).setup();
        View v = plan.get().findViewById(R.id.viewGroupMiddle);
        type(v, R.id.et1, "30");
        // Typing 30 as the first day reads back as 1, so the field does not keep an out-of-range
        // day. The later 15 is kept and saved as firstDayForStatistic.
        assertEquals("1", ((EditText) v.findViewById(R.id.et1)).getText().toString());
        type(v, R.id.et1, "15");
        click(v, R.id.rbPeriodWeek);
        // Choosing a weekly period reveals the row with the first-day-of-week spinner.
        assertEquals(View.VISIBLE, v.findViewById(R.id.llPeriodWeek).getVisibility());
        ((Spinner) v.findViewById(R.id.srFirstDayOfWeek)).setSelection(2);
        ((Spinner) v.findViewById(R.id.sr)).setSelection(1);
        type(v, R.id.et2, "100");
        type(v, R.id.et3, "50");
        // An empty MMS allowance is saved as 0, not left at the getter's default of -1.
        type(v, R.id.et4, "");
        type(v, R.id.et5, "2048");
        click(v, R.id.swDisableData);
        click(v, R.id.swCallIn);
        click(v, R.id.swSmsIn);
        click(v, R.id.swSmsSpecChar);
        ShadowLooper.idleMainLooper();
        // Nothing is checked before stop, because the plan fields are written on pause and stop.
        plan.pause().stop();

        assertEquals("Week", prefs.getString("cfgPeriod", null));
        assertEquals(15, prefs.getInt("firstDayForStatistic", 0));
        assertEquals(2, prefs.getInt("FirstDayOfWeekPosition", 0));
        assertEquals(100, prefs.getInt("freeCall", 0));
        assertEquals(50, prefs.getInt("freeMess", -1));
        assertEquals(0, prefs.getInt("freeMms", -1));
        assertEquals(2048, prefs.getInt("freeData", 0));
        // These three pricing values follow from position 1 of the spinner sr: 60, 30 and 1.
        assertEquals(60, prefs.getInt("pricing1", 0));
        assertEquals(30, prefs.getInt("pricing2", 0));
        assertEquals(1, prefs.getInt("pricingP", 0));
        assertTrue(prefs.getBoolean("cfgDisableData", false));
        assertTrue(prefs.getBoolean("CallCountIncomingCall", false));
        assertTrue(prefs.getBoolean("CallSmsIncomingSms", false));
        // The special-characters switch started on, since one click leaves it false.
        assertFalse(prefs.getBoolean("SmsMmsSpecialCharacters", true));
        // The main screen's background refresh must still finish and hide its bar.
        awaitRefresh(main.get());
    }

    @Test
    public void correctionAddsTodaysUsageAndRefreshesTheSummaries() throws Exception {
        // freeMess starts at 50. The 100 typed into et3 reaches the preferences only when the plan
        // stops, checked after the correction dialog.
        prefs.edit().putInt("freeMess", 50).commit();
        ActivityController<ActivityMain> main = main(false);
        ActivityController<ActivityPhonePlan> plan = planOver(main);
        View v = plan.get().findViewById(R.id.viewGroupMiddle);
        type(v, R.id.et3, "100");
        click(v, R.id.btCorr);
        View d = dialog();
        type(d, R.id.et1, "5");
        type(d, R.id.et2, "2");
        type(d, R.id.et3, "1");
        type(d, R.id.et4, "3000");
        // The dialog holds 5 calls, 2 SMS, 1 MMS and 3000 of data. tv2 confirms it and the dialog
        // closes.
        click(d, R.id.tv2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        awaitRefresh(main.get());
        // The correction lands in today's counters, the keys ending in 00.
        assertEquals(5, prefs.getLong("CallOtPerDay00", 0));
        assertEquals(2, prefs.getLong("SmsOtPerDay00", 0));
        assertEquals(1, prefs.getLong("MmsOtPerDay00", 0));
        assertEquals(3000, prefs.getLong("DataInPerDay00", 0));

        // The next traffic save keeps the correction on top of the counted 2 MB.
        prefs.edit().putLong(TrafficKeys.savedMobiIncKey, 2 * 1024 * 1024).commit();
        UsageStatsCollector.readData(plan.get(), false, System.currentTimeMillis());
        assertEquals(3002, prefs.getLong("DataInPerDay00", 0));

        plan.pause().stop();
        assertEquals(100, prefs.getInt("freeMess", 0)); // the typed plan outlives the dialog
        awaitRefresh(main.get());
    }

    @Test
    public void billingSavesCurrencyAndRoundedPricesAndReloadsTheMainScreen() {
        ActivityController<ActivityMain> main = main(false);
        View v = planOver(main).get().findViewById(R.id.viewGroupMiddle);
        click(v, R.id.btBill);
        View d = dialog();
        ((Spinner) d.findViewById(R.id.sr)).setSelection(6);
        ShadowLooper.idleMainLooper();
        // Prices are saved rounded to three decimals: 9.87654 becomes 9.877 and 1.0005 becomes
        // 1.001. The non-numeric "x" is saved as 0.
        type(d, R.id.et1, "9.87654");
        type(d, R.id.et2, "0.1");
        type(d, R.id.et3, "x");
        type(d, R.id.et4, "0.25");
        type(d, R.id.et5, "1.0005");
        click(d, R.id.tv2);
        assertEquals("AUD", prefs.getString("billingS", null));
        assertEquals(9.877f, prefs.getFloat("pricFeee", 0), 0);
        assertEquals(0.1f, prefs.getFloat("pricCall", 0), 0);
        assertEquals(0f, prefs.getFloat("pricMess", -1), 0);
        assertEquals(0.25f, prefs.getFloat("priceMms", 0), 0);
        assertEquals(1.001f, prefs.getFloat("pricData", 0), 0);
        // Saving billing sets the static reloadOnStart flag. Restarting the main screen reloads it
        // and clears the flag.
        assertTrue(ActivityMain.reloadOnStart);
        main.pause().stop().restart().start();
        assertFalse(ActivityMain.reloadOnStart);
    }

    /** Stands in for the phone's contacts: two people, filtered by the name the picker searches. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : new String[][] { { "1", "Ann Lee", "+420111" }, { "2", "Bob Marx", "+420222" } }) {
                if (args == null || row[1].toLowerCase().contains(args[0].replace("%", ""))) cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static ViewGroup shownList() {
        // The open list dialog shows one child of viewGroupMiddle per number on the list.
        return (ViewGroup) dialog().findViewById(R.id.viewGroupMiddle);
    }

    private static String firstNumber() {
        return ((TextView) shownList().getChildAt(0).findViewById(R.id.tv2)).getText().toString();
    }

    @Test
    public void exclusionsForCallsAndSmsListDeleteAndAddNumbersAndContacts() {
        // Registering the fake under ContactsContract.AUTHORITY routes the picker's contact
        // queries to it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        View v = planOver(main(false)).get().findViewById(R.id.viewGroupMiddle);
        // Calls and SMS go through the same flow, and each list starts empty.
        for (int button : new int[] { R.id.btCall, R.id.btMess }) {
            click(v, button);
            assertEquals(0, shownList().getChildCount());
            // tv2 in the list dialog opens the add-number dialog, which dialog() then returns.
            click(dialog(), R.id.tv2);
            Dialog addNumber = ShadowDialog.getLatestDialog();
            type(dialog(), R.id.editText, "123");
            click(dialog(), R.id.tv2);
            // "123" has only 3 of the allowed characters, under the minimum of 4, so a toast
            // appears and the dialog stays open.
            assertEquals("This is too short: at least 4 of + 0-9 *", ShadowToast.getTextOfLatestToast());
            assertTrue(addNumber.isShowing());
            // "+420*" has 5 allowed characters, so it is accepted, the dialog closes and the
            // number becomes the list's only row.
            type(dialog(), R.id.editText, "+420*");
            click(dialog(), R.id.tv2);
            assertFalse(addNumber.isShowing());
            assertEquals(1, shownList().getChildCount());
            assertEquals("+420*", firstNumber());

            // The row's iv removes the number at once, with no confirmation.
            shownList().getChildAt(0).findViewById(R.id.iv).performClick();
            assertEquals(0, shownList().getChildCount());

            // tv3 opens the contact picker. Typing "bob" narrows its adapter to one contact.
            click(dialog(), R.id.tv3);
            type(dialog(), R.id.editText, "bob");
            ListView contacts = (ListView) dialog().findViewById(R.id.listView);
            assertEquals(1, contacts.getAdapter().getCount());
            shadowOf(contacts).populateItems();
            shadowOf(contacts).clickFirstItemContainingText("Bob Marx");
            // Confirming with textView2 adds the contact's number, not its name.
            click(dialog(), R.id.textView2);
            assertEquals(1, shownList().getChildCount());
            assertEquals("+420222", firstNumber());
            // tv1 closes the list dialog so the next loop round starts from the plan screen.
            click(dialog(), R.id.tv1);
        }
    }

    @Test
    public void helpOpensTheFaqPage() {
        ActivityPhonePlan plan = planOver(main(false)).get();
        // The help menu item starts an ACTION_VIEW intent for the FAQ page rather than an activity
        // of the app.
        shadowOf(plan).clickMenuItem(R.id.help);
        Intent faq = shadowOf(plan).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals("http://www.vendor.example/activity-monitor-faq", faq.getDataString());
    }
}
