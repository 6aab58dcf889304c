/*
 * Draws every home-screen instance of this widget provider from values held in the default shared
 * preferences. Each refresh walks the given widget ids and reads that widget's own style, divider,
 * color and display-mode settings under keys suffixed with its id. It also reads usage percentages
 * that all instances share, then pushes one RemoteViews per id to the AppWidgetManager. Row text
 * comes from UsageHelper, progress bars are picked from drawables in ten-percent steps, and two
 * click targets open the main and config activities. Both onUpdate and onReceive lead to
 * refreshWidgets, so new preference values show only after one of them runs.
 */
package com.mivonia.am.pub.main.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityWidgetConfig04;
import com.mivonia.library.general.graphics.BitmapUtils;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.colors.ColorValues;
import com.mivonia.am.pub.main.settings.PrefKeys;

/**
 *This provider is called every update-period, and for every added/changed/deleted widget.
 */
@SuppressLint("DefaultLocale") public class WidgetRefresh04 extends AppWidgetProvider {

    /**
     * Rebuilds and pushes the full view for each id in appWidgetIds, reading only preferences. A
     * single catch surrounds the whole loop, for instance around a ClassCastException from getInt
     * on a key stored with another type. When something throws, the failing widget and every later
     * id keep their old view, and the staged edit is never committed. An empty array skips the
     * loop and commits an empty edit.
     */
    public void refreshWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Writes are staged here and reach storage only at the commit after the loop. The
            // running maximum is therefore tracked in lastWidgetId, since staged puts are not
            // visible to reads through sp before commit.
            final SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();

            // Starts from the stored maximum, or 0 if none. With 12 stored and ids {9, 15, 14},
            // only 15 is put, and the later 14 fails the comparison.
            int lastWidgetId = sp.getInt(PrefKeys.lastWidgetIdKey, 0);
            for (int appWidgetId : appWidgetIds) {
                // Save the highest appWidgetId seen so far
                if (lastWidgetId < appWidgetId) {
                    lastWidgetId = appWidgetId;
                    e.putInt(PrefKeys.lastWidgetIdKey, appWidgetId);
                }

                // Instance RemoteViews for this layout
                final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_04_01r);

                // Get Widget Style, Lines and Background
                final int widgetStyle = sp.getInt(PrefKeys.widgetStyleKey + Integer.toString(appWidgetId), 1);
                final int widgetLines = sp.getInt(PrefKeys.widgetLinesKey + Integer.toString(appWidgetId), 2);
                
                // The color keys are literal strings with the id appended, such as
                // "WidgetBackgroundColor.1.17". The font color sits under the ".3." key of the
                // same family, and each key falls back to its ColorValues default.
                final int widgetBackgroundColor1 = sp.getInt("WidgetBackgroundColor.1." + Integer.toString(appWidgetId),ColorValues.defaultBackgroundArgb);
                final int widgetBackgroundColor2 = sp.getInt("WidgetBackgroundColor.2." + Integer.toString(appWidgetId),ColorValues.defaultBackgroundArgb);
                final int widgetFontColor = sp.getInt("WidgetBackgroundColor.3." + Integer.toString(appWidgetId),ColorValues.defaultTextArgb);

                // A new 400 by 80 bitmap is built from the two stored colors on every refresh of
                // every widget and handed to the remote image view.
                final Bitmap background = BitmapUtils.createColorBitmap(widgetBackgroundColor1, widgetBackgroundColor2, 400, 80);
                views.setImageViewBitmap(R.id.backgroundImage, background);
                views.setTextColor(R.id.tv1, widgetFontColor);
                views.setTextColor(R.id.tv2, widgetFontColor);
                views.setTextColor(R.id.tv3, widgetFontColor);
                views.setTextColor(R.id.tv4, widgetFontColor);
                views.setTextColor(R.id.tv5, widgetFontColor);
                
                // setInt with "setColorFilter" calls ImageView.setColorFilter(int) on the remote
                // side. It tints the progress images iv1 to iv5 and the symbols is1 to is5 with
                // the font color so they match the text.
                views.setInt(R.id.iv1, "setColorFilter", widgetFontColor);
                views.setInt(R.id.iv2, "setColorFilter", widgetFontColor);
                views.setInt(R.id.iv3, "setColorFilter", widgetFontColor);
                views.setInt(R.id.iv4, "setColorFilter", widgetFontColor);
                views.setInt(R.id.iv5, "setColorFilter", widgetFontColor);
                views.setInt(R.id.is1, "setColorFilter", widgetFontColor);
                views.setInt(R.id.is2, "setColorFilter", widgetFontColor);
                views.setInt(R.id.is3, "setColorFilter", widgetFontColor);
                views.setInt(R.id.is4, "setColorFilter", widgetFontColor);
                views.setInt(R.id.is5, "setColorFilter", widgetFontColor);

                if (widgetLines == 1) {
                    views.setInt(R.id.line1, "setBackgroundColor", widgetFontColor);
                    views.setInt(R.id.line2, "setBackgroundColor", widgetFontColor);
                    views.setInt(R.id.line3, "setBackgroundColor", widgetFontColor);
                    views.setInt(R.id.line4, "setBackgroundColor", widgetFontColor);

                    views.setViewVisibility(R.id.line1, View.VISIBLE);
                    views.setViewVisibility(R.id.line2, View.VISIBLE);
                    views.setViewVisibility(R.id.line3, View.VISIBLE);
                    views.setViewVisibility(R.id.line4, View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the dividers' space in the layout, so the
                    // rows do not shift when the lines setting changes.
                    views.setViewVisibility(R.id.line1, View.INVISIBLE);
                    views.setViewVisibility(R.id.line2, View.INVISIBLE);
                    views.setViewVisibility(R.id.line3, View.INVISIBLE);
                    views.setViewVisibility(R.id.line4, View.INVISIBLE);
                }

                // Get Widget content for the text-part
                final int calMode = sp.getInt(PrefKeys.widgetCallKey + Integer.toString(appWidgetId), 2);
                final int smsMode = sp.getInt(PrefKeys.widgetMessKey + Integer.toString(appWidgetId), 2);
                final int mmsMode = sp.getInt(PrefKeys.widgetMmsKey + Integer.toString(appWidgetId), 2);
                final int datMode = sp.getInt(PrefKeys.widgetDataKey + Integer.toString(appWidgetId), 3);
                final int wifMode = sp.getInt(PrefKeys.widgetWifiKey + Integer.toString(appWidgetId), 3);

                // Row order is fixed: 1 is calls, 2 SMS, 3 MMS, 4 data and 5 Wi-Fi. The tv, is and
                // iv views all share this numbering.
                views.setTextViewText(R.id.tv1, UsageHelper.getUsageText(context, "CAL", calMode, widgetStyle));
                views.setTextViewText(R.id.tv2, UsageHelper.getUsageText(context, "SMS", smsMode, widgetStyle));
                views.setTextViewText(R.id.tv3, UsageHelper.getUsageText(context, "MMS", mmsMode, widgetStyle));
                views.setTextViewText(R.id.tv4, UsageHelper.getUsageText(context, "DAT", datMode, widgetStyle));
                views.setTextViewText(R.id.tv5, UsageHelper.getUsageText(context, "WIF", wifMode, widgetStyle));

                // Style 1 shows a symbol beside each row, chosen by that row's mode: 1 to 6 map to
                // symbol_d, symbol_u, symbol_s, symbol_p, symbol_l and symbol_m. A mode outside
                // the mapped range leaves the symbol view's current image in place.
                if (widgetStyle == 1) {
                    views.setViewVisibility(R.id.is1, View.VISIBLE);
                    views.setViewVisibility(R.id.is2, View.VISIBLE);
                    views.setViewVisibility(R.id.is3, View.VISIBLE);
                    views.setViewVisibility(R.id.is4, View.VISIBLE);
                    views.setViewVisibility(R.id.is5, View.VISIBLE);

                    if (calMode == 1) {
                        views.setImageViewResource(R.id.is1, R.drawable.symbol_d);
                    } else if (calMode == 2) {
                        views.setImageViewResource(R.id.is1, R.drawable.symbol_u);
                    } else if (calMode == 3) {
                        views.setImageViewResource(R.id.is1, R.drawable.symbol_s);
                    } else if (calMode == 4) {
                        views.setImageViewResource(R.id.is1, R.drawable.symbol_p);
                    } else if (calMode == 5) {
                        views.setImageViewResource(R.id.is1, R.drawable.symbol_l);
                    } else if (calMode == 6) {
                        views.setImageViewResource(R.id.is1, R.drawable.symbol_m);
                    }

                    if (smsMode == 1) {
                        views.setImageViewResource(R.id.is2, R.drawable.symbol_d);
                    } else if (smsMode == 2) {
                        views.setImageViewResource(R.id.is2, R.drawable.symbol_u);
                    } else if (smsMode == 3) {
                        views.setImageViewResource(R.id.is2, R.drawable.symbol_s);
                    } else if (smsMode == 4) {
                        views.setImageViewResource(R.id.is2, R.drawable.symbol_p);
                    } else if (smsMode == 5) {
                        views.setImageViewResource(R.id.is2, R.drawable.symbol_l);
                    } else if (smsMode == 6) {
                        views.setImageViewResource(R.id.is2, R.drawable.symbol_m);
                    }

                    if (mmsMode == 1) {
                        views.setImageViewResource(R.id.is3, R.drawable.symbol_d);
                    } else if (mmsMode == 2) {
                        views.setImageViewResource(R.id.is3, R.drawable.symbol_u);
                    } else if (mmsMode == 3) {
                        views.setImageViewResource(R.id.is3, R.drawable.symbol_s);
                    } else if (mmsMode == 4) {
                        views.setImageViewResource(R.id.is3, R.drawable.symbol_p);
                    } else if (mmsMode == 5) {
                        views.setImageViewResource(R.id.is3, R.drawable.symbol_l);
                    } else if (mmsMode == 6) {
                        views.setImageViewResource(R.id.is3, R.drawable.symbol_m);
                    }

                    if (datMode == 1) {
                        views.setImageViewResource(R.id.is4, R.drawable.symbol_d);
                    } else if (datMode == 2) {
                        views.setImageViewResource(R.id.is4, R.drawable.symbol_u);
                    } else if (datMode == 3) {
                        views.setImageViewResource(R.id.is4, R.drawable.symbol_s);
                    } else if (datMode == 4) {
                        views.setImageViewResource(R.id.is4, R.drawable.symbol_p);
                    } else if (datMode == 5) {
                        views.setImageViewResource(R.id.is4, R.drawable.symbol_l);
                    } else if (datMode == 6) {
                        views.setImageViewResource(R.id.is4, R.drawable.symbol_m);
                    }

                    // The Wi-Fi row maps only modes 1 to 3, so higher values keep whatever symbol
                    // the view already shows.
                    if (wifMode == 1) {
                        views.setImageViewResource(R.id.is5, R.drawable.symbol_d);
                    } else if (wifMode == 2) {
                        views.setImageViewResource(R.id.is5, R.drawable.symbol_u);
                    } else if (wifMode == 3) {
                        views.setImageViewResource(R.id.is5, R.drawable.symbol_s);
                    }
                } else if (widgetStyle == 2 || widgetStyle == 3) {
                    // Styles 2 and 3 collapse the symbols with GONE so the text takes their space.
                    // A style other than 1, 2 or 3 leaves symbol visibility untouched.
                    views.setViewVisibility(R.id.is1, View.GONE);
                    views.setViewVisibility(R.id.is2, View.GONE);
                    views.setViewVisibility(R.id.is3, View.GONE);
                    views.setViewVisibility(R.id.is4, View.GONE);
                    views.setViewVisibility(R.id.is5, View.GONE);
                }

                // Display - Call
                final int callMinutesUsedPercent = sp.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0);
                // Only exactly 100 selects the full bar. Below that, each band is ten wide and the
                // first matching lower bound wins, so 47 picks the 040 image and 9 or any negative
                // value falls through to 000.
                if (callMinutesUsedPercent == 100) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_100_call);
                } else if (callMinutesUsedPercent >= 90) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_090_call);
                } else if (callMinutesUsedPercent >= 80) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_080_call);
                } else if (callMinutesUsedPercent >= 70) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_070_call);
                } else if (callMinutesUsedPercent >= 60) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_060_call);
                } else if (callMinutesUsedPercent >= 50) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_050_call);
                } else if (callMinutesUsedPercent >= 40) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_040_call);
                } else if (callMinutesUsedPercent >= 30) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_030_call);
                } else if (callMinutesUsedPercent >= 20) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_020_call);
                } else if (callMinutesUsedPercent >= 10) {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_010_call);
                } else {
                    views.setImageViewResource(R.id.iv1, R.drawable.progress_bar_000_call);
                }

                // Display - SMS
                final int smsUsedPercent = sp.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0);
                if (smsUsedPercent == 100) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_100_sms);
                } else if (smsUsedPercent >= 90) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_090_sms);
                } else if (smsUsedPercent >= 80) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_080_sms);
                } else if (smsUsedPercent >= 70) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_070_sms);
                } else if (smsUsedPercent >= 60) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_060_sms);
                } else if (smsUsedPercent >= 50) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_050_sms);
                } else if (smsUsedPercent >= 40) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_040_sms);
                } else if (smsUsedPercent >= 30) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_030_sms);
                } else if (smsUsedPercent >= 20) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_020_sms);
                } else if (smsUsedPercent >= 10) {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_010_sms);
                } else {
                    views.setImageViewResource(R.id.iv2, R.drawable.progress_bar_000_sms);
                }

                // Display - MMS
                final int mmsUsedPercent = sp.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0);
                if (mmsUsedPercent == 100) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_100_mms);
                } else if (mmsUsedPercent >= 90) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_090_mms);
                } else if (mmsUsedPercent >= 80) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_080_mms);
                } else if (mmsUsedPercent >= 70) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_070_mms);
                } else if (mmsUsedPercent >= 60) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_060_mms);
                } else if (mmsUsedPercent >= 50) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_050_mms);
                } else if (mmsUsedPercent >= 40) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_040_mms);
                } else if (mmsUsedPercent >= 30) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_030_mms);
                } else if (mmsUsedPercent >= 20) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_020_mms);
                } else if (mmsUsedPercent >= 10) {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_010_mms);
                } else {
                    views.setImageViewResource(R.id.iv3, R.drawable.progress_bar_000_mms);
                }

                // Display - Data
                final int datUsedPercent = sp.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0);
                if (datUsedPercent == 100) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_100_data);
                } else if (datUsedPercent >= 90) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_090_data);
                } else if (datUsedPercent >= 80) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_080_data);
                } else if (datUsedPercent >= 70) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_070_data);
                } else if (datUsedPercent >= 60) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_060_data);
                } else if (datUsedPercent >= 50) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_050_data);
                } else if (datUsedPercent >= 40) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_040_data);
                } else if (datUsedPercent >= 30) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_030_data);
                } else if (datUsedPercent >= 20) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_020_data);
                } else if (datUsedPercent >= 10) {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_010_data);
                } else {
                    views.setImageViewResource(R.id.iv4, R.drawable.progress_bar_000_data);
                }

                // Add Pending Intent to call ActivityMain
                final Intent callApp = new Intent();
                callApp.setClass(context, ActivityMain.class);
                // The action is the class name, so callApp and configIntent differ in both
                // component and action. Although they share the same request code, this keeps
                // their two PendingIntents distinct.
                callApp.setAction(ActivityMain.class.getName());
                views.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(context, appWidgetId, callApp, 0));

                // Add Pending Intent to call ActivityWidgetConfig04
                final Bundle mBundle = new Bundle();
                // The config activity receives the widget id and size 4 as extras. Extras take no
                // part in PendingIntent matching, so a PendingIntent already made for this id
                // keeps the extras it was created with.
                mBundle.putInt("WidgetId", appWidgetId);
                mBundle.putInt("WidgetSize", 4);
                final Intent configIntent = new Intent();
                configIntent.setClass(context,ActivityWidgetConfig04.class);
                configIntent.setAction(ActivityWidgetConfig04.class.getName());
                configIntent.putExtras(mBundle);
                views.setOnClickPendingIntent(R.id.ll5, PendingIntent.getActivity(context, appWidgetId, configIntent, 0));

                // The given views replace whatever the host showed for this id, so every refresh
                // sets every part again rather than only the changed ones.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }
            // commit writes synchronously and runs once after all widgets. It is reached only when
            // no widget threw.
            e.commit();
        } catch (Exception ex) {
            // The exception's string form is logged under a fixed tag and not rethrown, so the
            // caller and host see no failure.
            Log.e("RefreshWidget04", ex.toString());
        }
    }

    /**
     * Adds nothing to the base behaviour when the first instance is placed. Drawing waits for the
     * first update or broadcast.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class first dispatches the intent to callbacks such as onUpdate. Afterwards,
        // every broadcast delivered here, whatever its action, redraws all instances of this
        // provider. For an update broadcast, the ids are drawn once by onUpdate and then all ids
        // again.
        super.onReceive(context, intent);
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Ids come from the manager rather than the intent, so instances not named in the
        // broadcast are refreshed too. A null or empty result skips the work.
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetRefresh04.class));
        if ((appWidgetIds != null) && (appWidgetIds.length > 0)) {
            refreshWidgets(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Redraws only the ids the system passes in.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        refreshWidgets(context, appWidgetManager, appWidgetIds);
    }

}
