/*
 * Drives WidgetNotifier.checkNotifications through the warning modes and reads back the
 * notification it leaves under id 1000. The helper check stores the mode and the call percentage,
 * runs the check and returns what the shadow manager holds, so each call sees whatever the
 * previous one posted or cancelled. The sequence covers mode 1 never warning, mode 2 listing the
 * enabled kinds once calls reach the level, and mode 3 posting an ongoing notification whose views
 * open the main activity and the four-by-one config screen.
 */
package com.mivonia.am.pub.main.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityWidgetConfig04;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Usage warnings: mode 1 none, mode 2 at the warning level, mode 3 always; the taps. */
@RunWith(RobolectricTestRunner.class)
public class WidgetNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Returns null when nothing is posted under id 1000, which also covers a check that cancels an
     * earlier warning.
     */
    private Notification check(int mode, int callPercent) {
        prefs.edit().putInt(PrefKeys.warningModeKey, mode).putInt(PrefKeys.callType + PrefKeys.ptPeriodKey, callPercent).commit();
        WidgetNotifier.checkNotifications(app);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
    }

    @Test
    public void warnsPerModeAndTapsOpenMainAndItsConfig() {
        // SMS is over the level (75) but not enabled; data is enabled and under it.
        prefs.edit().putBoolean(PrefKeys.warningCallKey, true).putBoolean(PrefKeys.warningMessKey, false)
                .putBoolean(PrefKeys.warningMmsKey, false).putBoolean(PrefKeys.warningDataKey, true)
                .putInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 90).putInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 40).commit();
        // Mode 1 stays silent even at 80%; in mode 2, calls at 50% and data at 40% are both under
        // the level, so nothing is posted.
        assertNull(check(1, 80));
        assertNull(check(2, 50));

        // With calls at 83% the title reads 80% and also carries data's 40%, since data is
        // enabled; SMS at 90% is left out because its warning is off.
        Notification n = check(2, 83);
        assertEquals("80%, 40%", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Calls, Mobile data", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notification_white, n.getSmallIcon().getResId());
        // A mode 2 warning has no ongoing flag, so it can be dismissed.
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        // Exactly 80% still warns, and a later check at 0% must cancel the posted notification.
        assertTrue(check(2, 80) != null);
        assertNull(check(2, 0));

        // Mode 3 posts even at 0%, and that notification is ongoing.
        n = check(3, 0);
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);
        // The remote views are inflated into a real view tree so their click intents can be fired.
        View v = n.contentView.apply(app, new FrameLayout(app));
        ShadowApplication shadowApp = shadowOf(app);
        v.findViewById(R.id.widget).performClick();
        assertEquals(ActivityMain.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        // The ll5 area opens ActivityWidgetConfig04 with WidgetId -1 rather than the 0 the
        // assertion falls back to.
        v.findViewById(R.id.ll5).performClick();
        Intent config = shadowApp.getNextStartedActivity();
        assertEquals(ActivityWidgetConfig04.class.getName(), config.getComponent().getClassName());
        assertEquals(-1, config.getIntExtra("WidgetId", 0));
    }
}
