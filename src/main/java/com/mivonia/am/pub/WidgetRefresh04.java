/*
 * Redraws every placed instance of this home-screen widget from values held in the default
 * SharedPreferences. Both onReceive and onUpdate lead into refreshWidgets. onReceive looks up
 * every id for this provider on any broadcast, while onUpdate refreshes only the ids the system
 * passes in. For each id, refreshWidgets builds a fresh RemoteViews, reads per-id colors, a detail
 * mode and five status values, plus four percent values shared by all instances, and turns them
 * into texts, symbols and progress-bar images. It then attaches a click intent that opens
 * ActivityWidget and pushes the views only when the "pur" flag is true.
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
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.mivonia.am.pub.common.AppConfig;
import com.mivonia.am.pub.common.WidgetBitmaps;
import com.mivonia.am.pub.common.WidgetDefaults;

@SuppressLint("DefaultLocale")
public class WidgetRefresh04 extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {

		super.onReceive(context, intent);
  		// Asking by component returns the ids of every instance of this provider, not just the
  		// ones named in the intent.
  		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
  		ComponentName thisAppWidgetComponentName = new ComponentName(context, WidgetRefresh04.class);
  		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);

        // When no instance is placed, the id array is empty, and the refresh is skipped.
        if((appWidgetIds!=null) && (appWidgetIds.length>0)) refreshWidgets(context,appWidgetManager,appWidgetIds);

	}

/**
 * Rebuilds and pushes the views for each id in order. The deprecation suppression covers
 * PreferenceManager.getDefaultSharedPreferences.
 */
@SuppressWarnings("deprecation")
public void refreshWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		// The try wraps the whole loop, so an exception on one id leaves that id and every id
		// after it without an update.
		try {

			RemoteViews rViews;
			int tiles,status,backgroundColor1,backgroundColor2;
			int mColor;
			int progress;

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

     		 for(int id:appWidgetIds)  {

                // A new RemoteViews for each id keeps colors, texts and images set for one
                // instance from carrying over into the next.
                rViews = new RemoteViews(context.getPackageName(), R.layout.widget_04_01r);
                // The detail mode is stored per id, and a missing key means 1. Only 1 and 2 are
                // acted on below, and any other value leaves the symbol images as the layout
                // defines them.
                tiles = sp.getInt(AppConfig.WIDGET_DETAIL_KEY+Integer.toString(id), 1);
                // Keys are the prefix plus the id, so for id 17 this reads
                // "WidgetBackgroundColor.1.17".
                backgroundColor1 = sp.getInt("WidgetBackgroundColor.1."+id,WidgetDefaults.BACKGROUND_COLOR);
                backgroundColor2 = sp.getInt("WidgetBackgroundColor.2."+id,WidgetDefaults.BACKGROUND_COLOR);
                // Despite its key, this third value tints the text, the icon color filters and the
                // divider lines, not the background.
                mColor = sp.getInt("WidgetBackgroundColor.3."+id,WidgetDefaults.TEXT_COLOR);

                // The two stored colors go into a 400 by 80 bitmap that fills the background image
                // view.
                rViews.setImageViewBitmap(R.id.backgroundImage, WidgetBitmaps.createBackground(context, backgroundColor1, backgroundColor2,400, 80));

                rViews.setTextColor(R.id.tv1,mColor);
                rViews.setTextColor(R.id.tv2,mColor);
                rViews.setTextColor(R.id.tv3,mColor);
                rViews.setTextColor(R.id.tv4,mColor);
                rViews.setTextColor(R.id.tv5,mColor);
                rViews.setInt(R.id.iv1, "setColorFilter", mColor);
                rViews.setInt(R.id.iv2, "setColorFilter", mColor);
                rViews.setInt(R.id.iv3, "setColorFilter", mColor);
                rViews.setInt(R.id.iv4, "setColorFilter", mColor);
                rViews.setInt(R.id.iv5, "setColorFilter", mColor);
                rViews.setInt(R.id.is1, "setColorFilter", mColor);
                rViews.setInt(R.id.is2, "setColorFilter", mColor);
                rViews.setInt(R.id.is3, "setColorFilter", mColor);
                rViews.setInt(R.id.is4, "setColorFilter", mColor);
                rViews.setInt(R.id.is5, "setColorFilter", mColor);
                rViews.setInt(R.id.line1, "setBackgroundColor", mColor);
                rViews.setInt(R.id.line2, "setBackgroundColor", mColor);
                rViews.setInt(R.id.line3, "setBackgroundColor", mColor);
                rViews.setInt(R.id.line4, "setBackgroundColor", mColor);


                // Each row's status is read by the prefix plus the id. The default is 2 for the
                // first three rows and 3 for data and wifi, and the value is passed with the
                // detail mode to getStatusText, together with a three-letter tag.
                status = sp.getInt("WidgetCall" + Integer.toString(id), 2);
                rViews.setTextViewText(R.id.tv1, AppConfig.getStatusText(context, "CAL", status,tiles));
                status = sp.getInt("WidgetMess" + Integer.toString(id), 2);
                rViews.setTextViewText(R.id.tv2, AppConfig.getStatusText(context, "SMS", status,tiles));
                status = sp.getInt("WidgetMms" + Integer.toString(id), 2);
                rViews.setTextViewText(R.id.tv3, AppConfig.getStatusText(context, "MMS", status,tiles));
                status = sp.getInt("WidgetData" + Integer.toString(id), 3);
                rViews.setTextViewText(R.id.tv4, AppConfig.getStatusText(context, "DAT", status,tiles));
                status = sp.getInt("WidgetWifi" + Integer.toString(id), 3);
                rViews.setTextViewText(R.id.tv5, AppConfig.getStatusText(context, "WIF", status,tiles));

                 // Detail mode 1 shows the five symbol views and re-reads each status to pick its
                 // drawable: 1 gives symbol_d, 2 symbol_u, 3 symbol_s and 4 symbol_p. Any other
                 // value leaves the image untouched, so with no stored values the first three rows
                 // show symbol_u and the last two show symbol_s.
                 if(tiles==1) {

                     rViews.setViewVisibility(R.id.is1, View.VISIBLE);
                     rViews.setViewVisibility(R.id.is2, View.VISIBLE);
                     rViews.setViewVisibility(R.id.is3, View.VISIBLE);
                     rViews.setViewVisibility(R.id.is4, View.VISIBLE);
                     rViews.setViewVisibility(R.id.is5, View.VISIBLE);
                     status = sp.getInt("WidgetCall" + Integer.toString(id), 2);
                     if(status==1) rViews.setImageViewResource(R.id.is1,R.drawable.symbol_d);
                     else if(status==2) rViews.setImageViewResource(R.id.is1,R.drawable.symbol_u);
                     else if(status==3) rViews.setImageViewResource(R.id.is1,R.drawable.symbol_s);
                     else if(status==4) rViews.setImageViewResource(R.id.is1,R.drawable.symbol_p);
                     status = sp.getInt("WidgetMess" + Integer.toString(id), 2);
                     if(status==1) rViews.setImageViewResource(R.id.is2,R.drawable.symbol_d);
                     else if(status==2) rViews.setImageViewResource(R.id.is2,R.drawable.symbol_u);
                     else if(status==3) rViews.setImageViewResource(R.id.is2,R.drawable.symbol_s);
                     else if(status==4) rViews.setImageViewResource(R.id.is2,R.drawable.symbol_p);
                     status = sp.getInt("WidgetMms" + Integer.toString(id), 2);
                     if(status==1) rViews.setImageViewResource(R.id.is3,R.drawable.symbol_d);
                     else if(status==2) rViews.setImageViewResource(R.id.is3,R.drawable.symbol_u);
                     else if(status==3) rViews.setImageViewResource(R.id.is3,R.drawable.symbol_s);
                     else if(status==4) rViews.setImageViewResource(R.id.is3,R.drawable.symbol_p);
                     status = sp.getInt("WidgetData"+ Integer.toString(id), 3);
                     if(status==1) rViews.setImageViewResource(R.id.is4,R.drawable.symbol_d);
                     else if(status==2) rViews.setImageViewResource(R.id.is4,R.drawable.symbol_u);
                     else if(status==3) rViews.setImageViewResource(R.id.is4,R.drawable.symbol_s);
                     else if(status==4) rViews.setImageViewResource(R.id.is4,R.drawable.symbol_p);
                     status = sp.getInt("WidgetWifi"+ Integer.toString(id), 3);
                     if(status==1) rViews.setImageViewResource(R.id.is5,R.drawable.symbol_d);
                     else if(status==2) rViews.setImageViewResource(R.id.is5,R.drawable.symbol_u);
                     else if(status==3) rViews.setImageViewResource(R.id.is5,R.drawable.symbol_s);
                     else if(status==4) rViews.setImageViewResource(R.id.is5,R.drawable.symbol_p);

                 } else if(tiles==2) {

                     // Detail mode 2 sets the symbols to GONE, which also removes the space they
                     // take in the layout.
                     rViews.setViewVisibility(R.id.is1, View.GONE);
                     rViews.setViewVisibility(R.id.is2, View.GONE);
                     rViews.setViewVisibility(R.id.is3, View.GONE);
                     rViews.setViewVisibility(R.id.is4, View.GONE);
                     rViews.setViewVisibility(R.id.is5, View.GONE);

                 }

                // The percent keys carry no id, so every instance shows the same bars. Only
                // exactly 100 selects the full image. Otherwise the chain rounds down to a tens
                // step: 57 gives 050 and 9 gives 000, while values above 100 such as 150 give 090,
                // and negatives give 000.
                progress = sp.getInt(AppConfig.CALL_PERCENT_KEY,0);

                if(progress==100) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_100_call);
                else if(progress>=90) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_090_call);
                else if(progress>=80) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_080_call);
                else if(progress>=70) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_070_call);
                else if(progress>=60) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_060_call);
                else if(progress>=50) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_050_call);
                else if(progress>=40) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_040_call);
                else if(progress>=30) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_030_call);
                else if(progress>=20) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_020_call);
                else if(progress>=10) rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_010_call);
                else rViews.setImageViewResource(R.id.iv1,R.drawable.progress_bar_000_call);

                // SMS uses the same bucketing into its own drawable set.
                progress = sp.getInt(AppConfig.SMS_PERCENT_KEY,0);

                if(progress==100) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_100_sms);
                else if(progress>=90) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_090_sms);
                else if(progress>=80) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_080_sms);
                else if(progress>=70) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_070_sms);
                else if(progress>=60) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_060_sms);
                else if(progress>=50) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_050_sms);
                else if(progress>=40) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_040_sms);
                else if(progress>=30) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_030_sms);
                else if(progress>=20) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_020_sms);
                else if(progress>=10) rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_010_sms);
                else rViews.setImageViewResource(R.id.iv2,R.drawable.progress_bar_000_sms);


                // MMS uses the same bucketing again.
                progress = sp.getInt(AppConfig.MMS_PERCENT_KEY,0);

                if(progress==100) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_100_mms);
                else if(progress>=90) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_090_mms);
                else if(progress>=80) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_080_mms);
                else if(progress>=70) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_070_mms);
                else if(progress>=60) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_060_mms);
                else if(progress>=50) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_050_mms);
                else if(progress>=40) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_040_mms);
                else if(progress>=30) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_030_mms);
                else if(progress>=20) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_020_mms);
                else if(progress>=10) rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_010_mms);
                else rViews.setImageViewResource(R.id.iv3,R.drawable.progress_bar_000_mms);

                // Data is the last bar, since the wifi row has a tinted icon but no progress
                // image.
                progress = sp.getInt(AppConfig.DATA_PERCENT_KEY,0);

                if(progress==100) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_100_data);
                else if(progress>=90) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_090_data);
                else if(progress>=80) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_080_data);
                else if(progress>=70) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_070_data);
                else if(progress>=60) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_060_data);
                else if(progress>=50) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_050_data);
                else if(progress>=40) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_040_data);
                else if(progress>=30) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_030_data);
                else if(progress>=20) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_020_data);
                else if(progress>=10) rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_010_data);
                else rViews.setImageViewResource(R.id.iv4,R.drawable.progress_bar_000_data);

                // The extras tell ActivityWidget which instance was tapped, and WidgetSize 4 marks
                // this provider's layout.
                Bundle _bundle = new Bundle();
                _bundle.putInt("WidgetId", id);
                _bundle.putInt("WidgetSize",4);
                Intent intent = new Intent();
                intent.setClass(context,ActivityWidget.class);
                // The action is set to the activity's class name.
                intent.setAction(ActivityWidget.class.getName());
                intent.putExtras(_bundle);
                // Using the widget id as the request code gives each instance its own
                // PendingIntent. FLAG_CANCEL_CURRENT replaces any earlier one so the extras match
                // this refresh.
                PendingIntent pendingIntent4 = PendingIntent.getActivity(context, id, intent,PendingIntent.FLAG_CANCEL_CURRENT);
                // The click target is the root view R.id.widget, so a tap anywhere on the widget
                // opens the activity.
                rViews.setOnClickPendingIntent(R.id.widget,pendingIntent4);

                // When "pur" is false or missing, the views built above are discarded and the
                // widget keeps whatever it showed before.
                if(sp.getBoolean("pur", false)) appWidgetManager.updateAppWidget(id, rViews);

    			}


			} catch (Exception e) {
			// The exception is logged under this tag and then swallowed, so callers never see it.
			Log.e("RefreshWidget04", e.toString());
		}

  	}

    /**
     * Enabling the first instance does no work beyond the base class.
     */
    @Override
    public void onEnabled(Context context) {

        super.onEnabled(context);

    }

    /**
     * The system-supplied ids are refreshed directly. An update broadcast also passes through
     * onReceive, which refreshes every id again.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // The base implementation runs before the refresh.
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        refreshWidgets(context,appWidgetManager,appWidgetIds);

    }

}
