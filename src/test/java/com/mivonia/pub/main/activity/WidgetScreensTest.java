/*
 * Exercises the home-screen widget configuration screens and ActivityWidget, with a custom
 * WallpaperManager shadow. start builds a screen from an APPWIDGET_CONFIGURE intent holding a
 * widget id under a given extra key, then drains the looper. find collects views of one type under
 * viewGroupMiddle in depth-first order, so the tests pick spinners, radio buttons and seek bars by
 * position. The tests check that each control writes a preference keyed by widget id, that the
 * preview under viewGroupBottom follows it, and that confirming returns RESULT_OK, finishes the
 * screen and schedules alarms. The static denied flag is shared by all tests, so the test that
 * sets it resets it.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.defaults.DefaultSettings;
import com.mivonia.am.pub.main.settings.PrefKeys;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** The widget config screens save each choice per widget; ActivityWidget opens app or config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetScreensTest.Wallpaper.class)
public class WidgetScreensTest {
    /** Robolectric 4.18's own wallpaper shadow needs an SDK 36 class; the screens only draw the wallpaper. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /** As on Android 8.1 and later, where reading the wallpaper needs a permission the app lacks. */
        static boolean denied;

        /**
         * While denied is set, this throws the SecurityException the screens must survive;
         * otherwise it returns a fixed ColorDrawable.
         */
        @Implementation
        protected Drawable getDrawable() {
            if (denied) throw new SecurityException("Permission denial: reading wallpaper");
            return new ColorDrawable(0xFF6E6E6E);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        // Pre-order: a view is added before its children, the root included, which fixes the
        // indices the tests use.
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    private <T extends View> List<T> find(Activity a, Class<T> type) {
        // Only controls under viewGroupMiddle are collected, so preview views under
        // viewGroupBottom never shift the indices.
        return find(a.findViewById(R.id.viewGroupMiddle), type, new ArrayList<T>());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private <T extends Activity> T start(Class<T> screen, String extra, int id) {
        // The extra key is a parameter because the warning-notification path passes the id as
        // "WidgetId" rather than EXTRA_APPWIDGET_ID.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, screen).putExtra(extra, id);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The host gets RESULT_OK with the id, and the widgets' refresh alarms are set. */
    private void assertConfirmed(Activity a, int id) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A default of 0 makes a missing extra fail for every id except 0.
        assertEquals(id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(a.isFinishing());
        // At least two alarms, so alarms set elsewhere do not fail the check.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size() >= 2);
    }

    @Test
    public void config01SavesLevelsStyleAndPartColoursAndARowTapSetsTheKind() {
        prefs.edit().putInt("WidgetCall5", 4).putInt("CallPtPeriod0", 40).putLong("SmsInPeriod00", 9).commit();
        ActivityWidgetConfig01 a = start(ActivityWidgetConfig01.class, AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        View preview = a.findViewById(R.id.viewGroupBottom);
        List<Spinner> spinners = find(a, Spinner.class);
        List<RadioButton> radios = find(a, RadioButton.class);
        assertEquals(5, spinners.size());
        // Stored choices are one-based spinner positions: the saved 4 selects position 3.
        assertEquals(3, spinners.get(0).getSelectedItemPosition());
        assertEquals("40", text(preview, R.id.tv1));
        spinners.get(1).setSelection(0);
        ShadowLooper.idleMainLooper();
        // Spinner 1 at position 0 shows SmsInPeriod00 (9) in the preview's second field.
        assertEquals("9", text(preview, R.id.tv2));

        radios.get(1).performClick();
        preview = a.findViewById(R.id.viewGroupBottom);
        assertEquals(View.GONE, preview.findViewById(R.id.is1).getVisibility());
        // Radio 1 stores style 2 and hides is1 in the preview.
        assertEquals(2, prefs.getInt("WidgetStyle5", 0));
        radios.get(7).performClick();
        find(a, SeekBar.class).get(1).setProgress(0x40);
        // After radio 7 picks a part, the second bar changes one byte of that part's colour to
        // 0x40 and leaves the others at FF; the key is WidgetBackgroundColor, the part, then the
        // widget id, and tv1's text takes the same colour.
        assertEquals(0xFF40FFFF, prefs.getInt("WidgetBackgroundColor.3.5", 0));
        assertEquals(0xFF40FFFF, ((TextView) preview.findViewById(R.id.tv1)).getCurrentTextColor());

        // Tapping a preview row sets the widget kind, here "mess" with WidgetMess5 = 1, and
        // confirms the widget.
        preview.findViewById(R.id.ll2).performClick();
        assertEquals("mess", prefs.getString("WidgetType5", null));
        assertEquals(1, prefs.getInt("WidgetMess5", 0));
        assertConfirmed(a, 5);
    }

    @Test
    public void configScreensWithoutWallpaperAccessStillPreviewAndSaveTheStyle() {
        // Static, so it must be cleared in finally or later tests would still be denied the
        // wallpaper.
        Wallpaper.denied = true;
        try {
            ActivityWidgetConfig01 a = start(ActivityWidgetConfig01.class, AppWidgetManager.EXTRA_APPWIDGET_ID, 6);
            find(a, RadioButton.class).get(1).performClick();
            View preview = a.findViewById(R.id.viewGroupBottom);
            assertEquals(View.GONE, preview.findViewById(R.id.is1).getVisibility());
            assertEquals(2, prefs.getInt("WidgetStyle6", 0));
            ActivityWidgetConfig04 b = start(ActivityWidgetConfig04.class, AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
            find(b, RadioButton.class).get(2).performClick();
            // On config04, radio 2 stores style 3.
            assertEquals(3, prefs.getInt("WidgetStyle7", 0));
        } finally {
            Wallpaper.denied = false;
        }
    }

    @Test
    public void config04SavesEachChangeAndColourBarsWriteThePartColour() {
        ActivityWidgetConfig04 a = start(ActivityWidgetConfig04.class, AppWidgetManager.EXTRA_APPWIDGET_ID, 9);
        View preview = a.findViewById(R.id.viewGroupBottom);
        List<RadioButton> radios = find(a, RadioButton.class);
        find(a, Spinner.class).get(3).setSelection(0);
        ShadowLooper.idleMainLooper();
        // Saved on selection, one-based: position 0 is stored as 1.
        assertEquals(1, prefs.getInt("WidgetData9", 0));
        radios.get(2).performClick();
        assertEquals(3, prefs.getInt("WidgetStyle9", 0));
        radios.get(5).performClick();
        // Radio 5 stores one line and shows line1 in the preview.
        assertEquals(1, prefs.getInt("WidgetLines9", 0));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.line1).getVisibility());
        radios.get(12).performClick();
        find(a, SeekBar.class).get(1).setProgress(0x40);
        // Radio 12 selects part 3 on this screen; the key and colour follow the same rule as on
        // config01.
        assertEquals(0xFF40FFFF, prefs.getInt("WidgetBackgroundColor.3.9", 0));
        assertEquals(0xFF40FFFF, ((TextView) preview.findViewById(R.id.tv1)).getCurrentTextColor());

        ((ViewGroup) preview).getChildAt(0).performClick();
        assertConfirmed(a, 9);
    }

    @Test
    public void config04FromTheWarningNotificationEditsWidgetMinusOne() {
        // Id -1 under "WidgetId" is the warning notification's entry; this screen then shows no
        // seek bars.
        ActivityWidgetConfig04 a = start(ActivityWidgetConfig04.class, "WidgetId", -1);
        assertEquals(0, find(a, SeekBar.class).size());
        find(a, Spinner.class).get(0).setSelection(4);
        ShadowLooper.idleMainLooper();
        assertEquals(5, prefs.getInt("WidgetCall-1", 0));
        // The choice is already saved while the screen stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void aStyleSavedFromTheWarningsWifiRowShowsOnTheWarning() {
        // Defaults are loaded first so the notifier has every value it reads. With level 50, calls
        // at 70 are over it and SMS at 40 are not.
        DefaultSettings.loadDefaults(app);
        prefs.edit().putInt(PrefKeys.warningModeKey, 2).putInt(PrefKeys.warningLevelKey, 50)
                .putInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 70).putInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 40).commit();
        WidgetNotifier.checkNotifications(app);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification's RemoteViews are applied to a real view so its rows can be clicked.
        View warning = notifications.getNotification(1000).contentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, warning.findViewById(R.id.is1).getVisibility());
        warning.findViewById(R.id.ll5).performClick();
        // The row's click started the config screen through the application, so it is taken from
        // the app's queue.
        ActivityWidgetConfig04 a = Robolectric.buildActivity(ActivityWidgetConfig04.class, shadowOf(app).getNextStartedActivity()).setup().get();
        find(a, RadioButton.class).get(1).performClick();
        ((ViewGroup) a.findViewById(R.id.viewGroupBottom)).getChildAt(0).performClick();
        assertEquals(2, prefs.getInt("WidgetStyle-1", 0));
        assertTrue(a.isFinishing());
        // The notification is read again after confirming: the saved style 2 now hides is1, so the
        // warning was reposted with it.
        warning = notifications.getNotification(1000).contentView.apply(app, new FrameLayout(app));
        assertEquals(View.GONE, warning.findViewById(R.id.is1).getVisibility());
    }

    @Test
    public void activityWidgetOpensTheChosenScreenAndRemembersAlways() {
        // WidgetSize 1 leads to ActivityWidgetConfig01, as the assertions below show.
        Intent intent = new Intent(app, ActivityWidget.class).putExtra("WidgetId", 3).putExtra("WidgetSize", 1);
        ActivityWidget a = Robolectric.buildActivity(ActivityWidget.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rb2 chooses the configuration screen and sets Always; tv3 confirms the dialog.
        dialog.findViewById(R.id.rb2).performClick();
        dialog.findViewById(R.id.tv3).performClick();
        Intent config = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityWidgetConfig01.class.getName(), config.getComponent().getClassName());
        assertEquals(3, config.getIntExtra("WidgetId", 0));
        assertTrue(a.isFinishing());

        // Clears dialogs from the first launch, so a null below proves the second launch showed
        // none.
        ShadowDialog.reset();
        a = Robolectric.buildActivity(ActivityWidget.class, intent).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ActivityWidgetConfig01.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
