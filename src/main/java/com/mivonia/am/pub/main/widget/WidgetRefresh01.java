/*
 * Renders every placed instance of this home-screen widget from stored preferences and wires its
 * tap targets. Each instance's look comes from per-id settings (style, type, three colors and a
 * mode), while the progress bar level comes from one preference per type shared by all instances.
 * Both onUpdate and onReceive lead into updateWidgets; onReceive looks up all ids itself, so any
 * broadcast reaching the provider redraws every instance. Taps on the content open ActivityMain,
 * and the config icon and button bar open ActivityWidgetConfig01 with the widget's id.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityWidgetConfig01;
import com.mivonia.am.pub.main.colors.ColorValues;
import com.mivonia.library.general.graphics.BitmapUtils;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.settings.PrefKeys;

@SuppressLint("DefaultLocale")
public class WidgetRefresh01 extends AppWidgetProvider {
	
	/**
	 * Builds one RemoteViews per id from that id's stored style, type, colors and mode, then
	 * pushes it. An exception is logged and keeps only that id's previous view; later ids are still
	 * updated.
	 */
	public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Preferences are fetched once and reused for every id in the loop.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			
		// Ids are handled one by one in the given order; an empty array pushes nothing.
		for (int appWidgetId : appWidgetIds) {
			try {
				
				// A fresh RemoteViews is built for each id, all on the same layout whatever the
				// widget type, so no setting leaks from one widget to the next.
				RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_01_01r);
				
				// Per-widget keys append the id, e.g. id 42 reads widgetStyleKey + "42"; an unset
				// style falls back to 1, which shows the mode symbol.
				int widgetStyle = prefs.getInt(PrefKeys.widgetStyleKey + Integer.toString(appWidgetId), 1);
								
				// An unset type counts as "call". A type matching none of the five branches gets
				// only the colors, background and tap targets, so the text and images keep the
				// layout's defaults.
				String widgetType = prefs.getString("WidgetType" + Integer.toString(appWidgetId), "call");
								
				// Color keys join the id directly, so id 7 reads "WidgetBackgroundColor.1.7" and
				// ".2.7"; the foreground color sits in the ".3." slot of the same key family.
				int backgroundColor1 = prefs.getInt("WidgetBackgroundColor.1." + appWidgetId, ColorValues.defaultBackgroundArgb);
				int backgroundColor2 = prefs.getInt("WidgetBackgroundColor.2." + appWidgetId, ColorValues.defaultBackgroundArgb);
				int foregroundColor = prefs.getInt("WidgetBackgroundColor.3." + appWidgetId, ColorValues.defaultTextArgb);
				
				// The background image is an 80 by 80 bitmap that BitmapUtils builds from the two
				// background colors.
				rv.setImageViewBitmap(R.id.backgroundImage, BitmapUtils.createColorBitmap(backgroundColor1, backgroundColor2, 80, 80));
										
				// One foreground color is applied to the text and, through RemoteViews calling
				// ImageView.setColorFilter by name, to the progress and symbol images.
				rv.setTextColor(R.id.tv, foregroundColor);
				rv.setInt(R.id.iv, "setColorFilter", foregroundColor);
				rv.setInt(R.id.is, "setColorFilter", foregroundColor);
				// The config icon is hidden with INVISIBLE rather than GONE, so it still takes up
				// its space in the layout.
				rv.setViewVisibility(R.id.ivCfg, View.INVISIBLE);
								
				// Each type branch reads its own per-id mode key and default, passes a
				// three-letter code to UsageHelper.getUsageText, sets the symbol and picks a
				// progress image from its own drawable set.
				if (widgetType.equals("call")) {
										
					// Call and message widgets default to mode 2; data and wifi default to 3.
					int iWidgetMode = prefs.getInt(PrefKeys.widgetCallKey + Integer.toString(appWidgetId), 2);
					
					// The text comes from UsageHelper with the "CAL" code, this id's mode and its
					// style.
					rv.setTextViewText(R.id.tv, UsageHelper.getUsageText(context, "CAL", iWidgetMode, widgetStyle));
					
					// Style 1 shows the mode symbol and styles 2 and 3 hide it. Any other style
					// leaves the layout's own visibility.
					if (widgetStyle ==  1) {
						rv.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (widgetStyle ==  2) {
						rv.setViewVisibility(R.id.is, View.GONE);
					} else if (widgetStyle ==  3) {
						rv.setViewVisibility(R.id.is, View.GONE);
					}
					
					// Modes 1 to 6 each pick a symbol. Other values keep the layout's default
					// image.
					if (iWidgetMode == 1) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (iWidgetMode == 2) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (iWidgetMode == 3) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (iWidgetMode == 4) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_p);
					} else if (iWidgetMode == 5) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_l);
					} else if (iWidgetMode == 6) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_m);
					}
					
					// Unlike the other settings, the progress value has no id in its key, so every
					// call widget shows the same level. The int read is widened to long; the
					// comparisons work the same.
					long lProgressPercent = prefs.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0);
					
					// Buckets go down in steps of ten and take the first match: 57 shows the 050
					// image and 95 the 090 image; only exactly 100 gets the full image, so 105
					// falls to the 090 bucket.
					if (lProgressPercent == 100) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_call);
					} else if (lProgressPercent >= 90) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_call);
					} else if (lProgressPercent >= 80) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_call);
					} else if (lProgressPercent >= 70) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_call);
					} else if (lProgressPercent >= 60) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_call);
					} else if (lProgressPercent >= 50) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_call);
					} else if (lProgressPercent >= 40) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_call);
					} else if (lProgressPercent >= 30) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_call);
					} else if (lProgressPercent >= 20) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_call);
					} else if (lProgressPercent >= 10) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_call);
					} else {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_call);
					}
					
				} else if (widgetType.equals("mess")) {
					
					// Message widgets read their mode from widgetMessKey plus the id.
					int iWidgetMode = prefs.getInt(PrefKeys.widgetMessKey + Integer.toString(appWidgetId), 2);
					
					// The same text call as for calls, with the "SMS" code.
					rv.setTextViewText(R.id.tv, UsageHelper.getUsageText(context, "SMS", iWidgetMode, widgetStyle));
				
					if (widgetStyle ==  1) {
						rv.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (widgetStyle ==  2) {
						rv.setViewVisibility(R.id.is, View.GONE);
					} else if (widgetStyle ==  3) {
						rv.setViewVisibility(R.id.is, View.GONE);
					}
				
					if (iWidgetMode == 1) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (iWidgetMode == 2) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (iWidgetMode == 3) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (iWidgetMode == 4) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_p);
					} else if (iWidgetMode == 5) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_l);
					} else if (iWidgetMode == 6) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_m);
					}
				
					// Shared across all message widgets, like the call level; the buckets match
					// the call branch but use the _sms drawables.
					long lProgressPercent = prefs.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0);
										
					if (lProgressPercent == 100) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_sms);
					} else if (lProgressPercent >= 90) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_sms);
					} else if (lProgressPercent >= 80) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_sms);
					} else if (lProgressPercent >= 70) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_sms);
					} else if (lProgressPercent >= 60) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_sms);
					} else if (lProgressPercent >= 50) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_sms);
					} else if (lProgressPercent >= 40) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_sms);
					} else if (lProgressPercent >= 30) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_sms);
					} else if (lProgressPercent >= 20) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_sms);
					} else if (lProgressPercent >= 10) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_sms);
					} else {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_sms);
					}
					
				} else if (widgetType.equals("mms")) {
					
					// MMS widgets use widgetMmsKey plus the id, default mode 2, and the "MMS"
					// code.
					int iWidgetMode = prefs.getInt(PrefKeys.widgetMmsKey + Integer.toString(appWidgetId), 2);
					
					rv.setTextViewText(R.id.tv, UsageHelper.getUsageText(context, "MMS", iWidgetMode, widgetStyle));
				
					if (widgetStyle ==  1) {
						rv.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (widgetStyle ==  2) {
						rv.setViewVisibility(R.id.is, View.GONE);
					} else if (widgetStyle ==  3) {
						rv.setViewVisibility(R.id.is, View.GONE);
					}
					
					if (iWidgetMode == 1) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (iWidgetMode == 2) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (iWidgetMode == 3) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (iWidgetMode == 4) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_p);
					} else if (iWidgetMode == 5) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_l);
					} else if (iWidgetMode == 6) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_m);
					}
					
					// Read as int here rather than widened to long; the bucket limits and results
					// are the same.
					int iProgressPercent = prefs.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0);
										
					if (iProgressPercent == 100) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_mms);
					} else if (iProgressPercent >= 90) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_mms);
					} else if (iProgressPercent >= 80) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_mms);
					} else if (iProgressPercent >= 70) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_mms);
					} else if (iProgressPercent >= 60) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_mms);
					} else if (iProgressPercent >= 50) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_mms);
					} else if (iProgressPercent >= 40) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_mms);
					} else if (iProgressPercent >= 30) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_mms);
					} else if (iProgressPercent >= 20) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_mms);
					} else if (iProgressPercent >= 10) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_mms);
					} else {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_mms);
					}
					
				} else if (widgetType.equals("data")) {
					
					// The data mode defaults to 3, as wifi does.
					int iWidgetMode = prefs.getInt(PrefKeys.widgetDataKey + Integer.toString(appWidgetId), 3);
					
					// Data widgets use the "DAT" code with the mode from widgetDataKey plus the
					// id.
					rv.setTextViewText(R.id.tv, UsageHelper.getUsageText(context, "DAT", iWidgetMode, widgetStyle));
				
					if (widgetStyle ==  1) {
						rv.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (widgetStyle ==  2) {
						rv.setViewVisibility(R.id.is, View.GONE);
					} else if (widgetStyle ==  3) {
						rv.setViewVisibility(R.id.is, View.GONE);
					}
					
					if (iWidgetMode == 1) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (iWidgetMode == 2) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (iWidgetMode == 3) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (iWidgetMode == 4) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_p);
					} else if (iWidgetMode == 5) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_l);
					} else if (iWidgetMode == 6) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_m);
					}
					
					// One level for all data widgets, bucketed as in the call branch with the
					// _data drawables.
					long lProgressPercent = prefs.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0);
										
					if (lProgressPercent == 100) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_data);
					} else if (lProgressPercent >= 90) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_data);
					} else if (lProgressPercent >= 80) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_data);
					} else if (lProgressPercent >= 70) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_data);
					} else if (lProgressPercent >= 60) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_data);
					} else if (lProgressPercent >= 50) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_data);
					} else if (lProgressPercent >= 40) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_data);
					} else if (lProgressPercent >= 30) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_data);
					} else if (lProgressPercent >= 20) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_data);
					} else if (lProgressPercent >= 10) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_data);
					} else {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_data);
					}
					
				} else if (widgetType.equals("wifi")) {
					
					// Wifi widgets read their mode from widgetWifiKey plus the id and pass the
					// "WIF" code below.
					int iWidgetMode = prefs.getInt(PrefKeys.widgetWifiKey + Integer.toString(appWidgetId), 3);
					
					rv.setTextViewText(R.id.tv, UsageHelper.getUsageText(context, "WIF", iWidgetMode, widgetStyle));
					
					if (widgetStyle ==  1) {
						rv.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (widgetStyle ==  2) {
						rv.setViewVisibility(R.id.is, View.GONE);
					} else if (widgetStyle ==  3) {
						rv.setViewVisibility(R.id.is, View.GONE);
					}
				
					// Wifi maps only modes 1 to 3; higher values keep the layout's default
					// symbol.
					if (iWidgetMode == 1) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (iWidgetMode == 2) {
						rv.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (iWidgetMode == 3) {
						// Mode 3 is also the wifi default, so a widget with no stored mode shows
						// this symbol.
						rv.setImageViewResource(R.id.is, R.drawable.symbol_s);
					}
				
					// Shared wifi level; a stored 100 shows the full bar and 9 the empty one.
					long lProgressPercent = prefs.getInt(PrefKeys.wifiType + PrefKeys.ptPeriodKey, 0);
										
					if (lProgressPercent == 100) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_wifi);
					} else if (lProgressPercent >= 90) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_wifi);
					} else if (lProgressPercent >= 80) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_wifi);
					} else if (lProgressPercent >= 70) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_wifi);
					} else if (lProgressPercent >= 60) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_wifi);
					} else if (lProgressPercent >= 50) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_wifi);
					} else if (lProgressPercent >= 40) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_wifi);
					} else if (lProgressPercent >= 30) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_wifi);
					} else if (lProgressPercent >= 20) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_wifi);
					} else if (lProgressPercent >= 10) {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_wifi);
					} else {
						rv.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_wifi);
					}	
					
				}
				
				// Tapping the text, symbol or progress image opens ActivityMain; the action is set
				// to the class name.
				Intent intentMain = new Intent();
				intentMain.setClass(context, ActivityMain.class);
				intentMain.setAction(ActivityMain.class.getName()); 
				// The widget id is the request code, so each widget holds its own PendingIntent;
				// flags 0 returns an existing matching PendingIntent unchanged rather than
				// creating a new one.
				PendingIntent activityPendingIntent = PendingIntent.getActivity(context, appWidgetId, intentMain, 0); 
				rv.setOnClickPendingIntent(R.id.tv, activityPendingIntent);
				rv.setOnClickPendingIntent(R.id.is, activityPendingIntent);
				rv.setOnClickPendingIntent(R.id.iv, activityPendingIntent);

				// The config screen gets the widget's id and a size of 1 as extras.
				Bundle bundle = new Bundle();
				bundle.putInt("WidgetId", appWidgetId);
				bundle.putInt("WidgetSize", 1);
				Intent intentCfg = new Intent();
				intentCfg.setClass(context, ActivityWidgetConfig01.class);
				intentCfg.setAction(ActivityWidgetConfig01.class.getName()); 
				intentCfg.putExtras(bundle);
				// Same request code as the main intent, yet a separate PendingIntent, since the
				// two intents differ in component and action.
				PendingIntent activityCfgPendingIntent = PendingIntent.getActivity(context,appWidgetId, intentCfg, 0); 
				// Both the config icon and the button bar open the config screen.
				rv.setOnClickPendingIntent(R.id.ivCfg, activityCfgPendingIntent);
				rv.setOnClickPendingIntent(R.id.llButtons, activityCfgPendingIntent);
			
				// Replaces this id's whole view with the one just built.
				appWidgetManager.updateAppWidget(appWidgetId, rv);
			} catch (Exception e) {
				// Only the exception text is logged, without a stack trace, under the tag
				// "RefreshWidget01".
				Log.e("RefreshWidget01", e.toString());
			}
		}
	}
	
	/**
	 * Adds nothing beyond the base class.
	 */
	@Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }
	
	/**
	 * Runs for every broadcast delivered to this provider. The base class first dispatches
	 * standard widget actions, such as an update to onUpdate, then all placed instances are looked
	 * up and redrawn, so an update broadcast redraws its widgets twice.
	 */
	@Override 
	public void onReceive(Context context, Intent intent){
	    super.onReceive(context, intent);	
	    
	    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    
	    // Identifies this provider so getAppWidgetIds returns the ids of every placed instance of
	    // it.
	    ComponentName thisAppWidget = new ComponentName(context.getPackageName(), WidgetRefresh01.class.getName());
	    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
	    // With no instance placed, nothing is built.
	    if (appWidgetIds != null && appWidgetIds.length > 0) {
	    	updateWidgets(context, appWidgetManager, appWidgetIds);
	    }	    
	}

    /**
     * Draws exactly the ids the update names, which may be fewer than all placed instances.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }
}
