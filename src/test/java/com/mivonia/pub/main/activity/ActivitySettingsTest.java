/*
 * Drives the settings screen the way a user reaches it. openFromMainMenu marks the first run done,
 * builds the main activity, clicks a menu item and, for the settings item only, builds
 * ActivitySettings from the intent that click started, keeping it in the field the other helpers
 * read. The first test checks where the menu items lead, the tracker log and the rows that open
 * further screens. The second clicks toggle rows and checks both the label shown and the
 * preference written, plus the service started when the speed meter is switched on.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Settings opened from the main menu: rows that open screens, and rows that toggle a setting. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {

    /**
     * The app's default preferences, the same store the activities read, so values committed here
     * before an activity is built act as saved settings.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Set only when openFromMainMenu opened the settings item; label and clickRowAndGetStarted
     * throw a NullPointerException until then.
     */
    private ActivitySettings settings;

    private String openFromMainMenu(int item) {
        // commit rather than apply, so the value is already stored when the activity built on the
        // next line reads it.
        prefs.edit().putBoolean("firstRun", false).commit();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        // Takes the oldest queued start, so each call sees only the activity this click started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Other menu items are not followed into an activity; only their target class name is
        // returned.
        if (item == R.id.settings) settings = Robolectric.buildActivity(ActivitySettings.class, intent).setup().get();
        return intent.getComponent().getClassName();
    }

    private String label(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private String clickRowAndGetStarted(int id) {
        settings.findViewById(id).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // A click that starts nothing gives null here instead of throwing, so a toggle row can be
        // told apart from a row that opens a screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void mainMenuOpensThePlanAndSettingsWhoseRowsOpenThePlanAndNotifications() {
        // Stored before settings is built, so the notification row's summary already reads this
        // mode when the screen is set up.
        prefs.edit().putInt("warningMode", 2).commit();
        assertEquals(ActivityPhonePlan.class.getName(), openFromMainMenu(R.id.phoneplan));
        assertEquals(ActivitySettings.class.getName(), openFromMainMenu(R.id.settings));
        // The EasyTracker stub logs "start" and the simple class name under this tag, so this
        // shows that the settings screen reported its start.
        assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream()
                .anyMatch(l -> l.msg.equals("start ActivitySettings")));
        assertEquals("Warn at the usage level", label(R.id.tvNotification2));
        assertEquals(ActivityPhonePlan.class.getName(), clickRowAndGetStarted(R.id.llPhonePlan));
        assertEquals(ActivityNotification.class.getName(), clickRowAndGetStarted(R.id.llNotification));
    }

    @Test
    public void rowsToggleTheSpeedMeterAndTheColours() {
        openFromMainMenu(R.id.settings);
        // Drops services queued during setup, so the next started service below is the one the
        // speed-meter click starts.
        shadowOf(settings).clearStartedServices();
        // With no saved value the row reads Never; each click flips both the label and
        // prefNotificEnabled.
        assertEquals("Never", label(R.id.tvNetworkSpeedMeter2));
        settings.findViewById(R.id.llNetworkSpeedMeter).performClick();
        assertEquals("Always", label(R.id.tvNetworkSpeedMeter2));
        assertTrue(prefs.getBoolean("prefNotificEnabled", false));
        assertEquals(ServiceData.class.getName(),
                shadowOf(settings).getNextStartedService().getComponent().getClassName());
        settings.findViewById(R.id.llNetworkSpeedMeter).performClick();
        assertEquals("Never", label(R.id.tvNetworkSpeedMeter2));
        assertFalse(prefs.getBoolean("prefNotificEnabled", true));

        assertEquals("Default", label(R.id.tvColorSummary2));
        settings.findViewById(R.id.llColorSummary).performClick();
        assertEquals("Colorful", label(R.id.tvColorSummary2));
        // The flag is stored inverted: Colorful is shown while colorSummary is false, and
        // colorGraphs below works the same way.
        assertFalse(prefs.getBoolean("colorSummary", true));
        settings.findViewById(R.id.llColorGraph).performClick();
        assertEquals("Colorful", label(R.id.tvColorGraph2));
        assertFalse(prefs.getBoolean("colorGraphs", true));
        settings.findViewById(R.id.llColorGraph).performClick();
        assertEquals("Default", label(R.id.tvColorGraph2));
    }
}
