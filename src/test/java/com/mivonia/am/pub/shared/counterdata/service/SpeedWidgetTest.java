/*
 * Places a speed widget through Robolectric's widget manager and checks that the provider turns on
 * the widget preference and starts ServiceData. It then calls updateViews(true) on a created
 * service and reads each text field from the widget's view, with the period figures seeded in
 * preferences beforehand. Last, a disable broadcast to the provider must turn the preference off
 * again.
 */
package com.mivonia.am.pub.shared.counterdata.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.StatisticsRange;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.widget.SpeedWidgetProvider;
import com.mivonia.pub.main.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The speed widget: placed, it turns the widget flag on; ServiceData then pushes its texts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeedWidgetTest.PartialUpdates.class)
public class SpeedWidgetTest {
    /** Robolectric's widget manager drops partial updates; here they are applied to the shown view. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * Applies the partial update to the view the shadow holds for the id, so later
         * findViewById calls see the new texts.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
            views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The cast fails if the id is not a TextView in the widget's layout.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceDataPushesItsTextsToThePlacedWidget() {
        // Each seeded value must come back unchanged: 123 as mobile, 45 as Wi-Fi and 67 as quota.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("DataSmPeriod00", 123).putLong("WiFiSmPeriod00", 45).putInt("DataPtPeriod0", 67).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget runs the provider, which is what sets the flag and starts the
        // service checked below.
        int id = widgets.createWidget(SpeedWidgetProvider.class, R.layout.widget_0401);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Constants.widgetEnabledKey, false));
        assertEquals(ServiceData.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ServiceData service = Robolectric.buildService(ServiceData.class).create().get();
        // No sample has run yet, so the speed is shown as 0 in KB/s.
        service.updateViews(true);
        View view = widgets.getViewFor(id);
        assertEquals("0", text(view, R.id.tvSpeedValue));
        assertEquals("KB/s", text(view, R.id.tvSpeedUnit));
        assertEquals("123", text(view, R.id.tvMobileValue));
        assertEquals("45", text(view, R.id.tvWifiValue));
        assertEquals("67", text(view, R.id.tvQuotaValue));
        // Compared against the same helper the widget uses, so the test does not depend on today's
        // date.
        assertEquals(StatisticsRange.getDaysToNextLimit(app), text(view, R.id.tvTimeValue));
        assertEquals(0xDDFFFFFF, ((TextView) view.findViewById(R.id.tvSpeedValue)).getCurrentTextColor());
        // A click on the widget's root opens the main activity.
        view.findViewById(R.id.widget).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The broadcast is queued, and idling the main looper delivers it before the preference is
        // read.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, SpeedWidgetProvider.class));
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Constants.widgetEnabledKey, true));
    }
}
