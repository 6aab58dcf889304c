/*
 * Redraws every placed instance of this widget from values kept in the default shared preferences.
 * onReceive, for any broadcast this provider gets, looks up all of its widget ids and calls
 * updateWidgets; onUpdate calls it too. For each id, updateWidgets reads that widget's stored
 * type, style, colors and variant. It builds a RemoteViews with a text line, a symbol, a ten-step
 * progress image and a click intent into ActivityWidget. The result is pushed to the widget only
 * when the "pur" flag is true.
 */
package com.mivonia.am.pub;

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
import android.view.View;
import android.widget.RemoteViews;

import com.mivonia.am.pub.util.AppConfig;
import com.mivonia.am.pub.util.WidgetBitmaps;
import com.mivonia.am.pub.util.WidgetDefaults;

@SuppressLint("DefaultLocale")
public class WidgetRefresh01 extends AppWidgetProvider {

	/**
	 * For ACTION_APPWIDGET_UPDATE, super.onReceive already dispatches to onUpdate, so
	 * updateWidgets runs once there and again here. Other broadcasts reach only this path.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		int [] ids = AppWidgetManager.getInstance(context)
				.getAppWidgetIds(new ComponentName(context, WidgetRefresh01.class));
		
		// With no placed instances there is nothing to draw, so the broadcast is ignored.
		if (ids != null && ids.length > 0) {
			updateWidgets(context, AppWidgetManager.getInstance(context), ids);
		}
		
	}

	/**
	 * Only delegates; first-instance setup adds nothing here.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		updateWidgets(context, appWidgetManager, appWidgetIds);

	}

	/**
	 * Each id is handled on its own: a fresh RemoteViews is built from the layout each time, so
	 * anything not set below keeps the layout's default.
	 */
	public void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		for (int widgetId : appWidgetIds) {

			// The try sits inside the loop; an exception for one widget is swallowed and the loop
			// goes on to the next id.
			try {

				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_01_01r);

				// Style 1 shows the symbol view and 2 hides it; any other stored value leaves the
				// layout's default visibility.
				int holo = prefs.getInt(AppConfig.WIDGET_HOLO + Integer.toString(widgetId), 1);
				// A type that matches none of call, mess, mms, data or wifi skips every branch, so
				// only colors and the click intent get set.
				String type = prefs.getString("WidgetType" + Integer.toString(widgetId), "call");
				// The first two colors feed an 80 by 80 background bitmap. The third key, despite
				// its name, holds the text color.
				int backCol1 = prefs.getInt("WidgetBackgroundColor.1." + widgetId, WidgetDefaults.DEFAULT_BACKGROUND_COLOR);
				int backCol2 = prefs.getInt("WidgetBackgroundColor.2." + widgetId, WidgetDefaults.DEFAULT_BACKGROUND_COLOR);
				int txtColor = prefs.getInt("WidgetBackgroundColor.3." + widgetId, WidgetDefaults.DEFAULT_TEXT_COLOR);
				
				remoteViews.setImageViewBitmap(R.id.backgroundImage, WidgetBitmaps.createBackgroundBitmap(context, backCol1, backCol2, 80, 80));
				
				remoteViews.setTextColor(R.id.tv, txtColor);
				
				// setInt calls setColorFilter on each image view, so both images are tinted with
				// the text color.
				remoteViews.setInt(R.id.iv, "setColorFilter", txtColor);
				remoteViews.setInt(R.id.is, "setColorFilter", txtColor);
				
				if (type.equals("call"))
				{
					// Variant defaults to 2 for call, mess and mms, and to 3 for data and wifi. It
					// picks both the text and the symbol, and only values 1 to 4 change the
					// symbol.
					int id = prefs.getInt("WidgetCall" + Integer.toString(widgetId), 2);
					remoteViews.setTextViewText(R.id.tv, AppConfig.buildWidgetText(context, "CAL", id, holo));
					
					if (holo == 1) {
						remoteViews.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (holo == 2) {
						remoteViews.setViewVisibility(R.id.is, View.GONE);
					}
					
					if (id == 1) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (id == 2) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (id == 3) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (id == 4) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_p);
					}

					// The percentage key has no widget id, so every call widget shows the same
					// bar.
					int pc = prefs.getInt("callDurationMonthPc", 0);

					// Ten-point buckets, rounding down: 57 shows the 050 image and 9 shows 000.
					// 100 is tested by equality, so a value above 100 falls to the 090 image, and
					// anything below 10, negatives included, shows 000. The four branches below
					// use the same rule.
					if (pc == 100) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_call);
					} else if (pc >= 90) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_call);
					} else if (pc >= 80) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_call);
					} else if (pc >= 70) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_call);
					} else if (pc >= 60) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_call);
					} else if (pc >= 50) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_call);
					} else if (pc >= 40) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_call);
					} else if (pc >= 30) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_call);
					} else if (pc >= 20) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_call);
					} else if (pc >= 10) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_call);
					} else {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_call);
					}
				}
				
				else
				if (type.equals("mess"))
				{
					// The message variant is stored per widget, but its percentage below is
					// global.
					int id = prefs.getInt("WidgetMess" + Integer.toString(widgetId), 2);
					remoteViews.setTextViewText(R.id.tv, AppConfig.buildWidgetText(context, "SMS", id, holo));
					if (holo == 1) {
						remoteViews.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (holo == 2) {
						remoteViews.setViewVisibility(R.id.is, View.GONE);
					}

					if (id == 1) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (id == 2) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (id == 3) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (id == 4) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_p);
					}

					// Global message percentage, bucketed as in the call branch.
					int pc = prefs.getInt("smsMonthPc", 0);

					if (pc == 100) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_sms);
					} else if (pc >= 90) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_sms);
					} else if (pc >= 80) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_sms);
					} else if (pc >= 70) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_sms);
					} else if (pc >= 60) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_sms);
					} else if (pc >= 50) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_sms);
					} else if (pc >= 40) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_sms);
					} else if (pc >= 30) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_sms);
					} else if (pc >= 20) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_sms);
					} else if (pc >= 10) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_sms);
					} else {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_sms);
					}
				}
				
				else
				if (type.equals("mms"))
				{
					// The per-widget key prefix for this branch comes from AppConfig rather than a
					// literal.
					int id = prefs.getInt(AppConfig.WIDGET_MMS + Integer.toString(widgetId), 2);
					remoteViews.setTextViewText(R.id.tv, AppConfig.buildWidgetText(context, "MMS", id, holo));

					if (holo == 1) {
						remoteViews.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (holo == 2) {
						remoteViews.setViewVisibility(R.id.is, View.GONE);
					}
					if (id == 1) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (id == 2) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (id == 3) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (id == 4) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_p);
					}


					// The percentage key also comes from AppConfig; the buckets match the call
					// branch.
					int pc = prefs.getInt(AppConfig.PREFS_MMS_MONTH_PC, 0);

					if (pc == 100) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_mms);
					} else if (pc >= 90) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_mms);
					} else if (pc >= 80) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_mms);
					} else if (pc >= 70) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_mms);
					} else if (pc >= 60) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_mms);
					} else if (pc >= 50) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_mms);
					} else if (pc >= 40) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_mms);
					} else if (pc >= 30) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_mms);
					} else if (pc >= 20) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_mms);
					} else if (pc >= 10) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_mms);
					} else {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_mms);
					}
				}
				
				else
				if (type.equals("data"))
				{
					// The data variant defaults to 3, not 2.
					int id = prefs.getInt("WidgetData" + Integer.toString(widgetId), 3);
					remoteViews.setTextViewText(R.id.tv, AppConfig.buildWidgetText(context, "DAT", id, holo));
					
					if (holo == 1) {
						remoteViews.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (holo == 2) {
						remoteViews.setViewVisibility(R.id.is, View.GONE);
					}
					
					if (id == 1) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (id == 2) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (id == 3) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_s);
					} else if (id == 4) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_p);
					}

					// Mobile data percentage, shared by all data widgets.
					int pc = prefs.getInt("dataMobileMonthPc", 0);

					if (pc == 100) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_data);
					} else if (pc >= 90) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_data);
					} else if (pc >= 80) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_data);
					} else if (pc >= 70) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_data);
					} else if (pc >= 60) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_data);
					} else if (pc >= 50) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_data);
					} else if (pc >= 40) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_data);
					} else if (pc >= 30) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_data);
					} else if (pc >= 20) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_data);
					} else if (pc >= 10) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_data);
					} else {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_data);
					}
				}
				
				else
				if (type.equals("wifi"))
				{
					// The wifi variant also defaults to 3.
					int id = prefs.getInt("WidgetWifi" + Integer.toString(widgetId), 3);
					remoteViews.setTextViewText(R.id.tv, AppConfig.buildWidgetText(context, "WIF", id, holo));
					if (holo == 1) {
						remoteViews.setViewVisibility(R.id.is, View.VISIBLE);
					} else if (holo == 2) {
						remoteViews.setViewVisibility(R.id.is, View.GONE);
					}
					// Only variants 1 to 3 set a symbol here; 4 leaves the layout's default image.
					if (id == 1) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_d);
					} else if (id == 2) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_u);
					} else if (id == 3) {
						remoteViews.setImageViewResource(R.id.is, R.drawable.symbol_s);
					}

					// Wifi percentage, shared by all wifi widgets, same buckets.
					int pc = prefs.getInt("dataWifiMonthPc", 0);

					if (pc == 100) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_100_wifi);
					} else if (pc >= 90) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_090_wifi);
					} else if (pc >= 80) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_080_wifi);
					} else if (pc >= 70) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_070_wifi);
					} else if (pc >= 60) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_060_wifi);
					} else if (pc >= 50) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_050_wifi);
					} else if (pc >= 40) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_040_wifi);
					} else if (pc >= 30) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_030_wifi);
					} else if (pc >= 20) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_020_wifi);
					} else if (pc >= 10) {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_010_wifi);
					} else {
						remoteViews.setImageViewResource(R.id.iv, R.drawable.progress_bar_000_wifi);
					}
				}

				
				// ActivityWidget.onCreate reads these extras. Size 1 makes its saveAndLaunch pick
				// ActivityWidgetConfig01.
				Bundle b = new Bundle();
				b.putInt("WidgetId", widgetId);
				b.putInt("WidgetSize", 1);

				Intent intent = new Intent();
				intent.setClass(context, ActivityWidget.class);
				intent.setAction(ActivityWidget.class.getName());
				intent.putExtras(b);

				// Intent matching ignores extras, so each widget's intents would match. Using the
				// widget id as request code keeps one PendingIntent per widget, so
				// FLAG_CANCEL_CURRENT replaces only this widget's own PendingIntent.
				remoteViews.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT));
				
				// When the flag is false, the views built above are dropped and the widget keeps
				// whatever it last showed.
				Boolean p = prefs.getBoolean("pur", false);
								
				if (p) {
					appWidgetManager.updateAppWidget(widgetId, remoteViews);
				}


			}
			catch (Exception ex)
			{
			}

		}


	}

}
