/*
 * Draws the fixed look of every placed speed widget: its background and text colours, read per
 * instance from default shared preferences, and a tap that opens ActivityMain. onUpdate restyles
 * the ids the system passes in, and onReceive restyles all of this provider's ids on any broadcast
 * it gets, after the base class has dispatched it. onEnabled and onDisabled set one shared flag in
 * the same preferences, and onEnabled also starts ServiceData. The value texts are not set here;
 * partial updates such as WidgetUpdater's fill them in.
 */
package com.mivonia.am.pub.shared.counterdata.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.colors.ColorValues;
import com.mivonia.am.pub.shared.counterdata.constants.Constants;
import com.mivonia.am.pub.shared.counterdata.service.ServiceData;
import com.mivonia.library.general.graphics.BitmapUtils;

public class SpeedWidgetProvider extends AppWidgetProvider {

	/**
	 * Builds a complete RemoteViews for each id and sends it as a full update, which replaces the
	 * whole layout. Any texts an earlier partial update pushed show the layout's defaults again
	 * until the next partial update.
	 */
	private void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		
		Intent mintent;
		RemoteViews remoteView;
		for (int iWidgetID : appWidgetIds) {
			// Colors are stored per widget id
			// A missing key yields the same dim dark background and light text as the usage widgets.
			int backgroundColor = sp.getInt(Constants.widgetColorBackgroundKey + "." + iWidgetID, ColorValues.defaultBackgroundArgb);
			int textColor = sp.getInt(Constants.widgetColorTextKey + "." + iWidgetID, ColorValues.defaultTextArgb);
			
			// The colour goes in as a fixed 400 by 80 bitmap set on an image view, not as a view
			// background colour.
			Bitmap bitmapBackground = BitmapUtils.createColorBitmap(backgroundColor, backgroundColor, 400, 80);
			remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_0401);
			remoteView.setImageViewBitmap(R.id.backgroundWidget, bitmapBackground);
			remoteView.setTextColor(R.id.tvSpeedTitle, textColor);
			remoteView.setTextColor(R.id.tvSpeedValue, textColor);
			remoteView.setTextColor(R.id.tvSpeedUnit, textColor);
			remoteView.setTextColor(R.id.tvTimeTitle, textColor);
			remoteView.setTextColor(R.id.tvTimeValue, textColor);
			remoteView.setTextColor(R.id.tvTimeUnit, textColor);
			remoteView.setTextColor(R.id.tvMobileTitle, textColor);
			remoteView.setTextColor(R.id.tvMobileValue, textColor);
			remoteView.setTextColor(R.id.tvMobileUnit, textColor);
			remoteView.setTextColor(R.id.tvWifiTitle, textColor);
			remoteView.setTextColor(R.id.tvWifiValue, textColor);
			remoteView.setTextColor(R.id.tvWifiUnit, textColor);
			remoteView.setTextColor(R.id.tvQuotaTitle, textColor);
			remoteView.setTextColor(R.id.tvQuotaValue, textColor);
			remoteView.setTextColor(R.id.tvQuotaUnit, textColor);

			// A fresh intent is made for each id, although every id gets the same target and
			// action.
			mintent = new Intent();
			mintent.setClass(context, ActivityMain.class);
			mintent.setAction(ActivityMain.class.getName());
			// The widget id is used as the request code. Without it, identical intents would
			// resolve to one shared PendingIntent that each FLAG_UPDATE_CURRENT call overwrites.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, iWidgetID, mintent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteView.setOnClickPendingIntent(R.id.widget, pendingIntent);
			
			appWidgetManager.updateAppWidget(iWidgetID, remoteView);
		}
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// ServiceData pushes the texts only while this is set; a start makes it reload the setting.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.widgetEnabledKey, true).commit();
		context.startService(new Intent(context, ServiceData.class));
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Runs once the last instance is removed. Only the flag is cleared; the service is not
		// stopped here.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(Constants.widgetEnabledKey, false).commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class dispatches update, enable and disable broadcasts to the callbacks above
		// before the restyle below runs.
		super.onReceive(context, intent);
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, SpeedWidgetProvider.class));
		// With no placed instances the array is empty and nothing is built.
		if (appWidgetIds != null && appWidgetIds.length > 0) {
			updateWidgetViews(context, appWidgetManager, appWidgetIds);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		updateWidgetViews(context, appWidgetManager, appWidgetIds);
	}
}
