/*
 * Robolectric tests that drive the notification settings screen through its own views and then
 * check the default SharedPreferences and the shadow NotificationManager after each step. The
 * first test seeds a mode, a call kind and a call percentage, and checks that the screen restores
 * them. It then shows that each control writes its preference at once and re-evaluates the warning
 * posted under id 1000; only the level waits for pause and stop. The second test loads defaults,
 * sets per-kind percentages, clears two kinds and stops the screen. It then checks the combined
 * warning and that a check with nothing changed does not repost a cancelled one.
 */
package com.mivonia.pub.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.defaults.DefaultSettings;
import com.mivonia.am.pub.main.settings.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The notification screen: mode radios, level bar, kind boxes and icon colours, each saved and re-checked. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNotificationTest {

    @Test
    public void choicesAreSavedAtOnceAndWarningsRechecked() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes synchronously, so the activity reads mode 2, the call kind off and call
        // usage at 80 when setup() runs onCreate.
        prefs.edit().putInt(PrefKeys.warningModeKey, 2).putBoolean(PrefKeys.warningCallKey, false)
                .putInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 80).commit();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ActivityController<ActivityNotification> controller = Robolectric.buildActivity(ActivityNotification.class).setup();
        ActivityNotification activity = controller.get();
        SeekBar level = (SeekBar) activity.findViewById(R.id.sb);
        CheckBox call = (CheckBox) activity.findViewById(R.id.cb1);
        assertTrue(((RadioButton) activity.findViewById(R.id.rb2)).isChecked());
        assertTrue(level.isEnabled());
        // No level was saved, yet the bar opens at warningLevelHigh, so the screen falls back to
        // that constant.
        assertEquals(PrefKeys.warningLevelHigh, level.getProgress());
        assertFalse(call.isChecked());

        // Ticking the call kind while call usage (80) is above the level posts the warning at
        // once, before any pause or stop.
        call.performClick();
        assertTrue(prefs.getBoolean(PrefKeys.warningCallKey, false));
        assertNotNull(notifications.getNotification(1000));

        // A progress of 3 reads back as 10, so the bar keeps a lower bound of 10.
        level.setProgress(3);
        assertEquals(10, level.getProgress());
        // A raw progress of 52 appears in the call label as 50%, and 50 is also the value stop
        // saves later.
        level.setProgress(52);
        assertEquals(activity.getString(R.string.LocalBillingCall) + " 50% ", call.getText().toString());

        ImageView icon = (ImageView) activity.findViewById(R.id.ivColor024);
        // Each tap on the colour row moves the saved choice on: the first to blue, with the
        // matching drawable on the icon, the next to green.
        activity.findViewById(R.id.llColor024).performClick();
        assertEquals(PrefKeys.blueTheme, prefs.getString(PrefKeys.notificationColor024Key, ""));
        assertEquals(R.drawable.notification_blue, shadowOf(icon.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.llColor024).performClick();
        assertEquals(PrefKeys.greenTheme, prefs.getString(PrefKeys.notificationColor024Key, ""));

        // The notification style (shown on API 20 and later) is saved at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rgNotification).getVisibility());
        activity.findViewById(R.id.rbNotification1).performClick();
        assertEquals(2, prefs.getInt(PrefKeys.notificationStyleKey, 0));

        // Mode 1 turns warnings off: the level bar is disabled and the posted warning is removed
        // in the same click.
        activity.findViewById(R.id.rb1).performClick();
        assertEquals(1, prefs.getInt(PrefKeys.warningModeKey, 0));
        assertFalse(level.isEnabled());
        assertNull(notifications.getNotification(1000));

        // The level reaches the preferences only on pause and stop, saved as 50 from the bar's 52.
        controller.pause().stop();
        assertEquals(50, prefs.getInt(PrefKeys.warningLevelKey, 0));
    }

    @Test
    public void aKindTurnedOffLeavesTheWarningAndAnUnchangedCheckDoesNotRepostIt() {
        Context app = RuntimeEnvironment.getApplication();
        // Defaults first, so every setting has a value. Then calls, SMS, MMS and data usage are
        // set to 65, 90, 95 and 30.
        DefaultSettings.loadDefaults(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 65)
                .putInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 90).putInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 95)
                .putInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 30).commit();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ActivityController<ActivityNotification> controller = Robolectric.buildActivity(ActivityNotification.class).setup();
        ActivityNotification activity = controller.get();
        activity.findViewById(R.id.rb2).performClick();
        ((SeekBar) activity.findViewById(R.id.sb)).setProgress(60);
        // After these two taps the warning lists only calls and mobile data. SMS and MMS, at 90
        // and 95, are left out although both are above the level of 60.
        activity.findViewById(R.id.cb2).performClick();
        activity.findViewById(R.id.cb4).performClick();
        controller.pause().stop();
        Notification n = notifications.getNotification(1000);
        // The title's percentages follow the same order as the kind names in the text.
        assertEquals("65%, 30%", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Calls, Mobile data", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The user swipes it away; a check in which nothing changed does not post it again.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1000);
        // The warning was cancelled from outside and no usage changed, so checkNotifications
        // leaves id 1000 absent rather than posting it again.
        WidgetNotifier.checkNotifications(app);
        assertNull(notifications.getNotification(1000));
    }
}
