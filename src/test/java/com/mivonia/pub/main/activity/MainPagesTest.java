/*
 * Checks the main activity's ViewPager pages against usage figures committed to the default
 * preferences before the activity is built. Each test passes its own values to start, which adds
 * the first-run flag, a fee of 10 and the currency USD, builds ActivityMain and drains the main
 * looper. show selects a page, drains again and reads that page's view through MainPagerAdapter.
 * As the tests index them, page 0 is billing, 1 the summary and 2 to 6 the calls, SMS, MMS, data
 * and Wi-Fi pages. Texts are read by id, or by child index within a group of rows.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mivonia.am.pub.R;

import java.util.Calendar;

import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's pages, reached through the pager as a swipe does, show what the usage preferences hold. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    /**
     * Kept so a test can later drive the lifecycle, as when returning from Settings.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;
    private ViewPager pager;

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private void start(SharedPreferences.Editor editor) {
        // Every test gets the fee 10 and currency USD on top of its own values, so each total
        // asserted below includes that fee of 10.
        editor.putBoolean("firstRun", false).putFloat("pricFeee", 10f).putString("billingS", "USD").commit();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // Runs work posted during setup before the test reads any view.
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        pager = (ViewPager) activity.findViewById(R.id.viewpager);
    }

    /** Swipes to page n and returns the view of the page shown there. */
    private View show(int n) {
        pager.setCurrentItem(n);
        ShadowLooper.idleMainLooper();
        // setCurrentItem makes the pager create page n, so the adapter's getPage(n) has a view to
        // return; the looper is drained first so posted work has run.
        return ((MainPagerAdapter) pager.getAdapter()).getPage(n).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Text of view id in the n-th child of group. */
    private static String text(View group, int groupId, int n, int id) {
        // The index counts every child of the group, spacers included.
        return text(((ViewGroup) group.findViewById(groupId)).getChildAt(n), id);
    }

    @Test
    public void summaryShowsPeriodCardAndRowsWithSavedChoices() {
        // Keys join a usage type, a code and a period slot; the tests read slot 00 as the current
        // period and 01 as the one before.
        start(prefs().edit().putInt("firstDayForStatistic", 1)
                .putLong("CallInPeriod00", 7).putLong("CallOtPeriod00", 42).putInt("CallPtPeriod0", 40)
                .putInt("freeCall", 30).putFloat("pricCall", 0.5f)
                .putInt("prefSummaryCall1", 3).putInt("prefSummaryCall2", 5)
                .putLong("WiFiInPeriod00", 300).putLong("WiFiSmPeriod00", 320));
        View home = show(1);

        Calendar today = Calendar.getInstance();
        // Days left include today: in a 31-day month on the 20th, 31 - 20 + 1 = 12.
        int daysLeft = today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH) + 1;
        assertEquals(Integer.toString(daysLeft), text(home, R.id.tvPeriod23));
        assertEquals("16.0", text(home, R.id.tvPeriod13)); // fee 10 + (42 - 30) * 0.5
        assertEquals("[USD]", text(home, R.id.tvPeriod14));

        // The bar shows what is left, 100 - 40 = 60, while tvCall13 shows the 40 percent used.
        assertEquals(60f, ((RoundCornerProgressBar) home.findViewById(R.id.progressBarCall)).getProgress(), 0f);
        assertEquals("40", text(home, R.id.tvCall13));
        assertEquals("%", text(home, R.id.tvCall14));
        // Only outgoing calls over the allowance are priced here, (42 - 30) * 0.5 = 6.0; the 7
        // incoming minutes are not counted.
        assertEquals("6.0", text(home, R.id.tvCall23));
        assertEquals("[USD]", text(home, R.id.tvCall24));

        Spinner wifi = (Spinner) home.findViewById(R.id.spWifi12);
        // With no saved choice the Wi-Fi row shows WiFiInPeriod00 (300); choosing entry 2 shows
        // WiFiSmPeriod00 (320) and stores the position in prefSummaryWifi1.
        assertEquals(3, wifi.getCount());
        assertEquals(0, countBars(home.findViewById(R.id.llWiFi))); // no remaining bar for Wi-Fi
        assertEquals("300", text(home, R.id.tvWifi13));
        wifi.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("320", text(home, R.id.tvWifi13));
        assertEquals(2, prefs().getInt("prefSummaryWifi1", -1));

        home.findViewById(R.id.llWiFi).performClick();
        // The Wi-Fi row jumps to the Wi-Fi page (6) and the period card to billing (0).
        assertEquals(6, pager.getCurrentItem());
        home.findViewById(R.id.llPeriod).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private static int countBars(View view) {
        // Counts RoundCornerProgressBar views in the whole subtree, the root included.
        int bars = view instanceof RoundCornerProgressBar ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) bars += countBars(((ViewGroup) view).getChildAt(i));
        }
        return bars;
    }

    @Test
    public void billingPricesWhatIsOverTheAllowanceAndStepsThroughPeriods() {
        // With CallCountIncomingCall set, calls count both directions, while SMS count only
        // outgoing: (10 + 42) - 30 = 22 calls over, but 120 - 100 = 20 SMS over.
        start(prefs().edit().putBoolean("CallCountIncomingCall", true)
                .putLong("CallInPeriod00", 10).putLong("CallOtPeriod00", 42).putInt("freeCall", 30).putFloat("pricCall", 0.5f)
                .putLong("SmsInPeriod00", 50).putLong("SmsOtPeriod00", 120).putInt("freeMess", 100).putFloat("pricMess", 0.1f)
                .putLong("MmsOtPeriod00", 3).putFloat("priceMms", 0.25f)
                .putLong("DataSmPeriod00", 1500).putInt("freeData", 1000).putFloat("pricData", 0.01f)
                .putLong("CallOtPeriod01", 50));
        View billing = show(0);
        // Rows (header, fee, calls, SMS, MMS, data, total) alternate with spacers.
        assertEquals("Current month", text(billing, R.id.viewGroupMiddle, 0, R.id.tv1));
        assertEquals("10.0 USD", text(billing, R.id.viewGroupMiddle, 2, R.id.tv3));
        assertEquals("22", text(billing, R.id.viewGroupMiddle, 4, R.id.tv2));
        // 22 minutes over at 0.5 each gives 11.0.
        assertEquals("11.0 USD", text(billing, R.id.viewGroupMiddle, 4, R.id.tv3));
        assertEquals("20", text(billing, R.id.viewGroupMiddle, 6, R.id.tv2));
        assertEquals("2.0 USD", text(billing, R.id.viewGroupMiddle, 6, R.id.tv3));
        // No free MMS is set, so all 3 are priced: 3 * 0.25 = 0.75.
        assertEquals("0.75 USD", text(billing, R.id.viewGroupMiddle, 8, R.id.tv3));
        // Data uses DataSmPeriod00: 1500 - 1000 free = 500, at 0.01 each 5.0.
        assertEquals("500", text(billing, R.id.viewGroupMiddle, 10, R.id.tv2));
        assertEquals("5.0 USD", text(billing, R.id.viewGroupMiddle, 10, R.id.tv3));
        // The fee plus each line: 10 + 11 + 2 + 0.75 + 5 = 28.75.
        assertEquals("28.75 USD", text(billing, R.id.viewGroupMiddle, 12, R.id.tv3));

        billing.findViewById(R.id.icon_bracket_left).performClick();
        assertEquals("Month [-1]", text(billing, R.id.viewGroupMiddle, 0, R.id.tv1));
        assertEquals("20.0 USD", text(billing, R.id.viewGroupMiddle, 12, R.id.tv3)); // fee 10 + (50 - 30) * 0.5
        assertEquals("28.75", text(show(1), R.id.tvPeriod13)); // the Summary keeps the current period's price
        shadowOf(activity).clickMenuItem(R.id.settings);
        controller.pause().stop().restart().start().resume(); // back from Settings: the pages are rebuilt
        ShadowLooper.idleMainLooper();
        assertEquals("28.75", text(show(1), R.id.tvPeriod13));
        billing = show(0);
        // The month chosen before going to Settings is still shown after the pages are rebuilt.
        assertEquals("Month [-1]", text(billing, R.id.viewGroupMiddle, 0, R.id.tv1));
        // Six clicks from -1 would reach -7, so the assertion shows the left bracket stops at
        // Month [-6].
        for (int i = 0; i < 6; i++) billing.findViewById(R.id.icon_bracket_left).performClick();
        assertEquals("Month [-6]", text(billing, R.id.viewGroupMiddle, 0, R.id.tv1));
        billing.findViewById(R.id.icon_bracket_right).performClick();
        assertEquals("Month [-5]", text(billing, R.id.viewGroupMiddle, 0, R.id.tv1));
    }

    @Test
    public void usagePagesShowFiguresChartsAndOpenTheirReports() {
        // Parallel arrays in page order, so index i describes page i + 2.
        String[] types = {"Call", "Sms", "Mms", "Data", "WiFi"};
        int[] units = {R.string.LocalCallUnit, R.string.LocalSmsUnit, R.string.LocalMmsUnit, R.string.LocalDataUnit, R.string.LocalDataUnit};
        int[] colors = {R.color.colorCallLight, R.color.colorSmsLight, R.color.colorMmsLight, R.color.colorMobileLight, R.color.colorWifiLight};
        Class<?>[] reports = {ActivityReport.class, ActivityReport.class, ActivityReport.class, ActivityReportApp.class, ActivityReportApp.class};
        // colorGraphs false selects the coloured charts, as the settings screen's Colorful shows.
        // Free allowances are set for calls, SMS, MMS and data but not Wi-Fi, and CallCOPeriod00
        // is shown in brackets on the calls page.
        SharedPreferences.Editor editor = prefs().edit().putBoolean("colorGraphs", false).putLong("CallCOPeriod00", 3)
                .putInt("freeCall", 10).putInt("freeMess", 10).putInt("freeMms", 10).putInt("freeData", 20);
        for (String type : types) {
            editor.putLong(type + "InPeriod00", 5).putLong(type + "OtPeriod00", 7).putLong(type + "SmPeriod00", 12)
                    .putString(type + "MhPeriod00", "2026.12").putLong(type + "InPerDay00", 2).putLong(type + "OtPerDay00", 1)
                    .putString(type + "MhPerDay00", "Monday");
        }
        start(editor);

        for (int i = 0; i < 5; i++) {
            View page = show(i + 2);
            String unit = " " + activity.getString(units[i]);
            int value = i == 0 ? R.id.tv3 : R.id.tv2; // the Calls rows also show the call counts in tv2
            // Rows sit at odd indices, with spacers between them.
            assertEquals(types[i], "5" + unit, text(page, R.id.viewGroupTop, 1, value));
            assertEquals(types[i], "7" + unit, text(page, R.id.viewGroupTop, 3, value));
            assertEquals(types[i], "12" + unit, text(page, R.id.viewGroupTop, 5, value));
            // The fourth row is what remains of the allowance: 10 - 7 outgoing = 3 for calls, SMS
            // and MMS, but 20 - 12 = 8 for data, which counts the Sm total.
            if (i < 4) assertEquals(types[i], (i == 3 ? "8" : "3") + unit, text(page, R.id.viewGroupTop, 7, value));
            // Wi-Fi has no allowance and so no remaining row: 7 children instead of 9.
            assertEquals(types[i], i < 4 ? 9 : 7, ((ViewGroup) page.findViewById(R.id.viewGroupTop)).getChildCount());

            SubcolumnValue today = chartValue(page, R.id.viewGroupMiddle);
            // The daily chart's slot 0 carries InPerDay00 (2); the period chart below carries
            // InPeriod00 (5).
            assertEquals(2f, today.getValue(), 0f);
            assertEquals(activity.getResources().getColor(colors[i]), today.getColor());
            assertEquals("Monday", text(page, R.id.viewGroupMiddle, 1, R.id.tv6));
            assertEquals(5f, chartValue(page, R.id.viewGroupBottom).getValue(), 0f);
            assertEquals("2026.12", text(page, R.id.viewGroupBottom, 1, R.id.tv6));

            page.findViewById(R.id.tvReport).performClick();
            Intent report = shadowOf(activity).getNextStartedActivity();
            assertEquals(reports[i].getName(), report.getComponent().getClassName());
            assertEquals(types[i], report.getStringExtra("pref"));
        }
        assertEquals("(3)", text(show(2), R.id.viewGroupTop, 3, R.id.tv2));

        // Back from another screen the pages re-read the preferences: grey charts by default.
        prefs().edit().remove("colorGraphs").putLong("CallOtPeriod00", 9).commit();
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        View calls = show(2);
        // The new outgoing value is shown, so the pages were refilled on resume and not only on a
        // rebuild.
        assertEquals("9 min", text(calls, R.id.viewGroupTop, 3, R.id.tv3));
        assertEquals(activity.getResources().getColor(R.color.materialPrimaryColorGrey700), chartValue(calls, R.id.viewGroupMiddle).getColor());
    }

    /** The first (incoming) value of the chart's last column, which is slot 0: today or this period. */
    private static SubcolumnValue chartValue(View page, int groupId) {
        ColumnChartView chart = (ColumnChartView) ((ViewGroup) page.findViewById(groupId)).getChildAt(0);
        // Index 5 assumes each chart has six columns; a chart with fewer would throw here.
        return chart.getColumnChartData().getColumns().get(5).getValues().get(0);
    }
}
