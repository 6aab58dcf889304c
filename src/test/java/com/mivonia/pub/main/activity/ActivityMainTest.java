/*
 * Builds ActivityMain with Robolectric and idles the main looper so posted work runs, then checks
 * the ViewPager pages, toolbar, menu actions and started intents. start() writes firstRun as false
 * and is the common setup; the first-run test skips it. page() reaches a page's view through
 * MainPagerAdapter, with Summary at index 1, calls at 2 and SMS at 3. Preferences and database
 * rows written before a load or refresh are what the pages must show.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;
import com.mivonia.library.ViewIds;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher: Summary first, a row opens its page; first run, toolbar per page, Back, the menu and the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    @Test
    public void opensOnSummaryAndARowOpensItsPage() {
        // Without firstRun false the phone plan screen would open instead; the 42 must show in the
        // summary's call field.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstRun", false)
                .putLong("CallOtPeriod00", 42)
                .commit();
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("42", ((TextView) activity.findViewById(R.id.tvCall13)).getText().toString());
        // Opening the activity starts ServiceData.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(ServiceData.class.getName(), service.getComponent().getClassName());

        // The call row on the Summary page moves the pager to the calls page.
        activity.findViewById(R.id.llCall).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }

    private static ActivityController<ActivityMain> start() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("firstRun", false).commit();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static View page(ActivityMain activity, int n) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        return ((MainPagerAdapter) pager.getAdapter()).getPage(n).getView();
    }

    /**
     * Both the down and up events are sent, then posted work is run.
     */
    private static void pressBack(ActivityMain activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstRunOpensThePhonePlan() {
        // No firstRun preference is set, so the default counts as a first run: the phone plan
        // opens and the flag is written as false.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        assertEquals(ActivityPhonePlan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("firstRun", true));
    }

    @Test
    public void toolbarFollowsThePageAndBackReturnsToSummaryThenLeaves() {
        ActivityMain activity = start().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // The toolbar title and colour follow the selected page, SMS at index 3.
        assertEquals("SMS", activity.getSupportActionBar().getTitle());
        assertEquals(activity.getResources().getColor(R.color.colorSmsLight),
                ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());

        // From any other page Back returns to Summary; on Summary it finishes the activity.
        pressBack(activity);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("SUMMARY", activity.getSupportActionBar().getTitle());
        assertTrue(!activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshRereadsTheDataAndUpdatesThePages() throws InterruptedException {
        ActivityMain activity = start().get();
        Calendar today = Calendar.getInstance();
        CallTable calls = new CallTable(activity);
        calls.openWritable();
        // 150 seconds of outgoing call today; the pages show 2.5 minutes as 3.
        calls.insertCall(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH),
                UsageHelper.currentYearDay(), "OUTGOING", 1, "5550100", 150, "Ann");
        calls.close();

        // Refresh shows the progress bar at once and reloads off the main thread.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        View progress = activity.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Sleeps and idles up to 200 times (about 10 s) until the reload posts its result and
        // hides the bar.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("3", ((TextView) page(activity, 1).findViewById(R.id.tvCall13)).getText().toString());
        // Child 3 of the top group is the outgoing row.
        View outgoing = ((ViewGroup) page(activity, 2).findViewById(R.id.viewGroupTop)).getChildAt(3);
        assertEquals("3 min", ((TextView) outgoing.findViewById(R.id.tv3)).getText().toString());
    }

    @Test
    public void menuOpensItsScreensAndPagesReloadOnReturn() {
        ActivityController<ActivityMain> controller = start();
        ActivityMain activity = controller.get();
        // Each menu click's intent is taken in turn, so every check sees only that item's screen.
        shadowOf(activity).clickMenuItem(R.id.phoneplan);
        assertEquals(ActivityPhonePlan.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.help);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(ActivitySettings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Written while the activity is away; the restart cycle below must reload the pages to
        // show it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong("SmsOtPeriod00", 9).commit();
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        View sms = page(activity, 3);
        // The SMS page is still attached to the pager after the restart.
        assertEquals(activity.findViewById(R.id.viewpager), sms.getParent());
        View sent = ((ViewGroup) sms.findViewById(R.id.viewGroupTop)).getChildAt(3);
        assertEquals("9 SMS", ((TextView) sent.findViewById(R.id.tv2)).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.applications);
        Dialog apps = ShadowDialog.getLatestDialog();
        assertTrue(apps.isShowing());
        assertNotNull(apps.findViewById(ViewIds.tvA)); // the more-apps list
    }

    @Test
    public void moneyboxLevelAsksTheStoreWhichAnswersUnpaid() {
        final List<String> asked = new ArrayList<String>();
        // Binding this intent returns the Unpaid billing object, whose getBuyIntent is wrapped to
        // record each SKU it is asked for.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, null,
                new IInAppBillingService.Unpaid() {
                    @Override
                    public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
                        asked.add(sku);
                        return super.getBuyIntent(version, pkg, sku, type, payload);
                    }
                });
        ActivityMain activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.action_moneybox);
        // Level 2 in the moneybox dialog asks for the SKU formed from the package name and level2.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.tv2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[" + activity.getPackageName() + ".level2]", asked.toString());
        // With the Unpaid answer, no purchase activity is started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
