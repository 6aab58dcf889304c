/*
 * Creates usage widgets through Robolectric's widget manager, puts the figures and per-widget
 * settings they read into the default preferences, triggers a refresh and inspects the rendered
 * views. The one-by-one widget is refreshed by firing the alarm UsageHelper schedules; the
 * four-by-one gets an update intent handed straight to its provider. The helpers read the drawable
 * resource an image came from, cast a text view, and click a view to return the activity it
 * started.
 */
package com.mivonia.am.pub.main.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityWidgetConfig01;
import com.mivonia.pub.main.activity.ActivityWidgetConfig04;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The usage widgets show what each was set to and open the app or their config screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRefreshTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getViewFor on this shadow returns the layout last rendered for a widget, so each read after
     * a refresh sees the new views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    private static int image(View root, int id) {
        // Compares the resource id the drawable was created from, so the assertion names the
        // drawable chosen.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    private Intent tap(View root, int id) {
        // Returns the started activity's intent, taking it off the shadow's queue.
        root.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void oneByOneShowsItsKindOnTheRefreshAlarmAndOpensAppOrConfig() {
        // Per-widget settings are keyed by name plus widget id; this widget is set to mess with
        // WidgetMess 2.
        int id = widgets.createWidget(WidgetRefresh01.class, R.layout.widget_01_01r);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("WidgetType" + id, "mess").putInt("WidgetMess" + id, 2)
                .putLong("SmsOtPeriod00", 7).putInt("SmsPtPeriod0", 55)
                .putInt("WidgetBackgroundColor.3." + id, 0xFF112233).commit();
        UsageHelper.scheduleWidgetRefresh(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is the refresh; idling the looper lets its broadcast reach the
        // provider.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();

        View view = widgets.getViewFor(id);
        // 7 comes from SmsOtPeriod00 and the text color from WidgetBackgroundColor.3 plus the id;
        // 55% selects the 050 SMS bar.
        assertEquals("7", text(view, R.id.tv).getText().toString());
        assertEquals(0xFF112233, text(view, R.id.tv).getCurrentTextColor());
        assertEquals(View.VISIBLE, view.findViewById(R.id.is).getVisibility());
        assertEquals(R.drawable.symbol_u, image(view, R.id.is));
        assertEquals(R.drawable.progress_bar_050_sms, image(view, R.id.iv));
        assertEquals(ActivityMain.class.getName(), tap(view, R.id.tv).getComponent().getClassName());
        // The button strip opens ActivityWidgetConfig01 with this widget's id.
        Intent config = tap(view, R.id.llButtons);
        assertEquals(ActivityWidgetConfig01.class.getName(), config.getComponent().getClassName());
        assertEquals(id, config.getIntExtra("WidgetId", 0));
    }

    @Test
    public void fourByOneShowsFiveRowsOnUpdateAndOpensAppOrConfig() {
        // Style 1, one extra line and WidgetCall 4 for this widget, with the call percentage, MMS
        // count and the data and Wi-Fi sums the rows show.
        int id = widgets.createWidget(WidgetRefresh04.class, R.layout.widget_04_01r);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("WidgetStyle" + id, 1).putInt("WidgetLines" + id, 1).putInt("WidgetCall" + id, 4)
                .putInt("CallPtPeriod0", 30).putLong("MmsOtPeriod00", 3).putLong("DataSmPeriod00", 250)
                .putInt("DataPtPeriod0", 100).putLong("WiFiSmPeriod00", 80).commit();
        // Robolectric hands an explicit APPWIDGET_UPDATE to every provider, so it goes to this one.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setClass(app, WidgetRefresh04.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        widgets.getAppWidgetProviderFor(id).onReceive(app, update);

        View view = widgets.getViewFor(id);
        // Row 1 shows 30 from CallPtPeriod0, row 3 the MMS count 3, row 4 data 250 and row 5 Wi-Fi
        // 80; 30% and 100% select the 030 call bar and the 100 data bar.
        assertEquals("30", text(view, R.id.tv1).getText().toString());
        assertEquals("3", text(view, R.id.tv3).getText().toString());
        assertEquals("250", text(view, R.id.tv4).getText().toString());
        assertEquals("80", text(view, R.id.tv5).getText().toString());
        assertEquals(R.drawable.symbol_p, image(view, R.id.is1));
        assertEquals(R.drawable.symbol_s, image(view, R.id.is5));
        assertEquals(R.drawable.progress_bar_030_call, image(view, R.id.iv1));
        assertEquals(R.drawable.progress_bar_100_data, image(view, R.id.iv4));
        // line2 is shown with WidgetLines set to 1.
        assertEquals(View.VISIBLE, view.findViewById(R.id.line2).getVisibility());
        assertEquals(ActivityMain.class.getName(), tap(view, R.id.widget).getComponent().getClassName());
        Intent config = tap(view, R.id.ll5);
        assertEquals(ActivityWidgetConfig04.class.getName(), config.getComponent().getClassName());
        assertEquals(id, config.getIntExtra("WidgetId", 0));

        // In the Unit style a price row carries its currency, as the other rows carry their units.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("WidgetStyle" + id, 2).putInt("WidgetCall" + id, 6)
                .putLong("CallOtPeriod00", 30).putFloat("pricCall", 0.25f).putString("billingS", "USD").commit();
        widgets.getAppWidgetProviderFor(id).onReceive(app, update);
        // 30 from CallOtPeriod00 at 0.25 gives 7.5, followed by the billingS currency.
        assertEquals("7.5 USD", text(widgets.getViewFor(id), R.id.tv1).getText().toString());
    }
}
