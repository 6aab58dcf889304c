/*
 * Pushes new text into every instance of the given provider's widget by partial update, so the
 * colours and tap action set by the provider's full update stay in place. Callers pass strings
 * that are already formatted; nothing here formats or checks them.
 */
package com.mivonia.am.pub.shared.counterdata.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.mivonia.am.pub.R;

public class WidgetUpdater {
	
	public static void updateWidgetText(Context context, AppWidgetManager appWidgetManager, ComponentName componentName,
			String sSpeed, String sSpeedUnit, String sMobile, String sWifi, String sQuota, String sTime, String sTimeUnit, boolean isRoaming
			) {
		// The component name picks which provider's instances are changed. If it has none placed,
		// the array is empty and the loop does nothing.
		int[] ids = appWidgetManager.getAppWidgetIds(componentName);
		for (int widgetId : ids) {
			// A new RemoteViews is built for each instance and holds only the text changes; a partial
			// update keeps the colours and tap the provider set.
			RemoteViews remoteViews = new RemoteViews(context.getApplicationContext().getPackageName(), R.layout.widget_0401);
			remoteViews.setTextViewText(R.id.tvSpeedValue, sSpeed);
			remoteViews.setTextViewText(R.id.tvSpeedUnit, sSpeedUnit);
			remoteViews.setTextViewText(R.id.tvMobileValue, sMobile);
			remoteViews.setTextViewText(R.id.tvWifiValue, sWifi);
			remoteViews.setTextViewText(R.id.tvQuotaValue, sQuota);
			remoteViews.setTextViewText(R.id.tvTimeValue, sTime);
			remoteViews.setTextViewText(R.id.tvTimeUnit, sTimeUnit);
			
			if (isRoaming) {
				remoteViews.setTextViewText(R.id.tvMobileTitle, context.getString(R.string.title_mobile));
			} else {
				remoteViews.setTextViewText(R.id.tvMobileTitle, context.getString(R.string.title_mobile));
			}

			appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
		}
	}

}
