/*
 * Lets the user configure one 4x1 home-screen widget: how each of the call, SMS, MMS, data and
 * Wi-Fi rows is shown, which of two styles is used, and the transparency, red, green and blue
 * values for the top, bottom and content parts. A live preview is drawn from the same preferences
 * the widget uses. onResume rebuilds the whole settings screen from the default SharedPreferences,
 * keyed by the widget id from the launching intent, and wires every radio button and seek bar to
 * refreshPreview. refreshPreview re-inflates the preview, repaints it through applyPreviewStyle
 * and updatePreviewLabels, and writes the radio choices back through saveSettings. Seek bar moves
 * made by the user are stored through saveColor first. Tapping the preview returns the widget id
 * as the activity result, and an in-app billing service is bound on resume and unbound on pause to
 * record whether a purchase is owned.
 */
package com.mivonia.am.pub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.mivonia.am.pub.util.AppConfig;
import com.mivonia.am.pub.util.WidgetBitmaps;
import com.mivonia.am.pub.util.WidgetDefaults;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view fields are reassigned every time buildSettingsView runs, which happens on every resume.
 * Any code holding an older view reference after a resume points at views that are no longer on
 * screen.
 */
@SuppressLint("DefaultLocale")
public class ActivityWidgetConfig04 extends Activity {

	/**
	 * Set to the activity itself in onCreate. It is used for inflating layouts, building bitmaps,
	 * reading widget text from AppConfig, and binding or unbinding the billing service.
	 */
	private Context context;

	/**
	 * Containers found in the parent layout. buildSettingsView clears and refills all three, while
	 * refreshPreview clears and refills only the bottom one.
	 */
	private ViewGroup viewGroupTop;
	private ViewGroup viewGroupMiddle;
	private ViewGroup viewGroupBottom;

	/**
	 * Scratch holders: viewRow is reassigned for each settings row, so after building it refers
	 * only to the last seek bar row.
	 */
	private View viewHeader;
	private View viewRow;
	/**
	 * Replaced by a fresh inflation on every refreshPreview. applyPreviewStyle and
	 * updatePreviewLabels look up children in whichever instance is current, so they must run
	 * after the new preview is added.
	 */
	private View viewPreview;

	/**
	 * Both are reused scratch references: tvs1 holds whichever label is being set, and isymb1
	 * holds either a symbol image or a bar image despite its name.
	 */
	private TextView tvs1;
	private ImageView isymb1;

	/**
	 * rb1 to rb4 are the four options of the call row. The position of the checked option, 1 to 4,
	 * is the mode that saveSettings stores and getWidgetText receives.
	 */
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	private RadioButton rb4;
	private RadioButton rb5;
	/**
	 * rb5 and rb6 are the two options of the style row, not a fifth and sixth call option. Style 1
	 * shows the row symbols in the preview and style 2 hides them.
	 */
	private RadioButton rb6;
	/**
	 * rb7 to rb10 are the SMS row options 1 to 4, rb11 to rb14 the MMS row, and rb15 to rb18 the
	 * data row. The Wi-Fi row uses rb19, rb20 and the later-declared rb21 and rb22.
	 */
	private RadioButton rb7;
	private RadioButton rb8;
	private RadioButton rb9;
	private RadioButton rb10;
	private RadioButton rb11;
	private RadioButton rb12;
	private RadioButton rb13;
	private RadioButton rb14;
	private RadioButton rb15;
	private RadioButton rb16;
	private RadioButton rb17;
	private RadioButton rb18;
	private RadioButton rb19;
	private RadioButton rb20;

	/**
	 * Both come from the default shared preferences of this context. The editor is created once in
	 * onCreate and reused by every save, and each save ends with commit, which writes
	 * synchronously.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	
	// apply WallPaper
	@SuppressLint("NewApi") private void applyWallpaperBackground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
			Drawable myWallpaperDrawable = myWallpaperManager.getDrawable(); 
			RelativeLayout r = (RelativeLayout) findViewById(R.id.RelativeLayout);
			r.setBackground(myWallpaperDrawable);
		} else {
			RelativeLayout r = (RelativeLayout) findViewById(R.id.RelativeLayout);
			r.setBackgroundColor(-9539986);
		}
	}
	
	
	// preview
	final void applyPreviewStyle(int mode) {
		// These are the packed colours that saveColor writes under "WidgetBackgroundColor" plus
		// the part suffix: part 1 (top) and part 2 (bottom) build the background, and part 3
		// (content) is the text and icon colour. For widget 17, the top colour is read from
		// "WidgetBackgroundColor.1.17".
		int color1 = prefs.getInt("WidgetBackgroundColor.1." + this.widgetId, WidgetDefaults.defaultBackgroundColor);
		int color2 = prefs.getInt("WidgetBackgroundColor.2." + this.widgetId, WidgetDefaults.defaultBackgroundColor);
		int color3 = prefs.getInt("WidgetBackgroundColor.3." + this.widgetId, WidgetDefaults.defaultTextColor);

		if (mode == 0 || mode == 1 || mode == 2) {
			// The two part colours are rendered by WidgetBitmaps into a 400 by 80 pixel bitmap
			// that becomes the preview's widget background.
			Bitmap bitmap = WidgetBitmaps.createBackground(this.context, color1, color2, 400, 80);
	        Drawable background = new BitmapDrawable(bitmap);
	        LinearLayout layout = (LinearLayout) viewPreview.findViewById(R.id.llWidget);
			layout.setBackgroundDrawable(background);
		}
		// Every line, label, bar and symbol in the preview takes the content colour, so the whole
		// foreground follows part 3.
		if (mode == 0 || mode == 3) {
			((LinearLayout) viewPreview.findViewById(R.id.line1)).setBackgroundColor(color3); 
			((LinearLayout) viewPreview.findViewById(R.id.line2)).setBackgroundColor(color3); 
			((LinearLayout) viewPreview.findViewById(R.id.line3)).setBackgroundColor(color3); 
			((LinearLayout) viewPreview.findViewById(R.id.line4)).setBackgroundColor(color3); 
			((TextView) viewPreview.findViewById(R.id.tv1)).setTextColor(color3); 
			((TextView) viewPreview.findViewById(R.id.tv2)).setTextColor(color3); 
			((TextView) viewPreview.findViewById(R.id.tv3)).setTextColor(color3); 
			((TextView) viewPreview.findViewById(R.id.tv4)).setTextColor(color3); 
			((TextView) viewPreview.findViewById(R.id.tv5)).setTextColor(color3); 

			// MULTIPLY multiplies each drawable pixel by color3. White areas take the content
			// colour exactly and black areas stay black.
			PorterDuffColorFilter pdf = new PorterDuffColorFilter(color3, PorterDuff.Mode.MULTIPLY);
			
			// Each bar starts as its empty image tinted with the content colour.
			// updatePreviewLabels then replaces the call, SMS, MMS and data bars with images
			// matching their stored percentages, so only the Wi-Fi bar keeps this one.
			ImageView iv1 = (ImageView) viewPreview.findViewById(R.id.iv1);
			Drawable iv1d = getResources().getDrawable(R.drawable.progress_bar_000_call);
			iv1d.setColorFilter(pdf); iv1.setImageDrawable(iv1d);

			ImageView iv2 = (ImageView) viewPreview.findViewById(R.id.iv2);
			Drawable iv2d = getResources().getDrawable(R.drawable.progress_bar_000_sms);
			iv2d.setColorFilter(pdf); iv2.setImageDrawable(iv2d);

			ImageView iv3 = (ImageView) viewPreview.findViewById(R.id.iv3);
			Drawable iv3d = getResources().getDrawable(R.drawable.progress_bar_000_mms);
			iv3d.setColorFilter(pdf); iv3.setImageDrawable(iv3d);

			ImageView iv4 = (ImageView) viewPreview.findViewById(R.id.iv4);
			Drawable iv4d = getResources().getDrawable(R.drawable.progress_bar_000_data);
			iv4d.setColorFilter(pdf); iv4.setImageDrawable(iv4d);

			ImageView iv5 = (ImageView) viewPreview.findViewById(R.id.iv5);
			Drawable iv5d = getResources().getDrawable(R.drawable.progress_bar_000_wifi);
			iv5d.setColorFilter(pdf); iv5.setImageDrawable(iv5d);
			
			// The symbols are placeholders here, with is4 and is5 both getting symbol_p.
			// updatePreviewLabels then picks each row's symbol from its checked option.
			ImageView is1 = (ImageView) viewPreview.findViewById(R.id.is1);
			Drawable is1d = getResources().getDrawable(R.drawable.symbol_d);
			is1d.setColorFilter(pdf); is1.setImageDrawable(is1d);

			ImageView is2 = (ImageView) viewPreview.findViewById(R.id.is2);
			Drawable is2d = getResources().getDrawable(R.drawable.symbol_u);
			is2d.setColorFilter(pdf); is2.setImageDrawable(is2d);

			ImageView is3 = (ImageView) viewPreview.findViewById(R.id.is3);
			Drawable is3d = getResources().getDrawable(R.drawable.symbol_s);
			is3d.setColorFilter(pdf); is3.setImageDrawable(is3d);

			ImageView is4 = (ImageView) viewPreview.findViewById(R.id.is4);
			Drawable is4d = getResources().getDrawable(R.drawable.symbol_p);
			is4d.setColorFilter(pdf); is4.setImageDrawable(is4d);

			ImageView is5 = (ImageView) viewPreview.findViewById(R.id.is5);
			Drawable is5d = getResources().getDrawable(R.drawable.symbol_p);
			is5d.setColorFilter(pdf); is5.setImageDrawable(is5d);
		}
	}	
	
	
	//refresh the preview
	private void updatePreviewLabels() {
		
		// Any exception aborts the rest silently. Rows after the failure keep their previous
		// state, and the closing syncSeekBarsWithPart is skipped.
		try {
	        // call
			tvs1 = (TextView) viewPreview.findViewById(R.id.tv1);
			// The style decides the last getWidgetText argument (1 for rb5, 2 for rb6), and the
			// checked call option decides the mode. For example, rb6 with rb3 asks for "CAL" mode
			// 3 style 2. With no style or no option checked, the label keeps its previous text.
			if (rb5.isChecked()) {
				if (rb1.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 1, 1));
				} else if (rb2.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 2, 1));
				} else if (rb3.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 3, 1));
				} else if (rb4.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 4, 1));
				}
			} else if (rb6.isChecked()) {
				if (rb1.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 1, 2));
				} else if (rb2.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 2, 2));
				} else if (rb3.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 3, 2));
				} else if (rb4.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "CAL", 4, 2));
				}
			}
			
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.is1);
			// The symbol is shown only in style 1 and removed from layout in style 2.
			if (rb5.isChecked()) {
				isymb1.setVisibility(View.VISIBLE);
			} else if (rb6.isChecked()) {
				isymb1.setVisibility(View.GONE);
			}
			// Options 1 to 4 map to symbol_d, symbol_u, symbol_s and symbol_p in order. The same
			// mapping is used for every row below.
			if (rb1.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (rb2.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (rb3.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (rb4.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}			
			// isymb1 now holds the call bar image rather than a symbol.
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.iv1);
			// The stored percentage is bucketed down to the nearest ten. 100 exactly selects the
			// full image, while 95, and also any value above 100 such as 120, fall into the 90
			// branch. A missing key reads 0, and any value below 10, including negatives, selects
			// the empty image.
			int callLimitPercent = prefs.getInt("callDurationMonthPc", 0);
			if (callLimitPercent == 100) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_call));
			} else if (callLimitPercent >= 90) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_call));
			} else if (callLimitPercent >= 80) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_call));
			} else if (callLimitPercent >= 70) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_call));
			} else if (callLimitPercent >= 60) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_call));
			} else if (callLimitPercent >= 50) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_call));
			} else if (callLimitPercent >= 40) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_call));
			} else if (callLimitPercent >= 30) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_call));
			} else if (callLimitPercent >= 20) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_call));
			} else if (callLimitPercent >= 10) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_call));
			} else {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_call));
			}
			
	        // sms
			tvs1 = (TextView) viewPreview.findViewById(R.id.tv2);
			if (rb5.isChecked()) {
				if (rb7.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 1, 1));
				} else if (rb8.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 2, 1));
				} else if (rb9.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 3, 1));
				} else if (rb10.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 4, 1));
				}
			} else if (rb6.isChecked()) {
				if (rb7.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 1, 2));
				} else if (rb8.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 2, 2));
				} else if (rb9.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 3, 2));
				} else if (rb10.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "SMS", 4, 2));
				}
			}
			// Same style-based visibility and option-to-symbol mapping as the call row, applied to
			// the SMS symbol.
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.is2);
			if (rb5.isChecked()) {
				isymb1.setVisibility(View.VISIBLE);
			} else if (rb6.isChecked()) {
				isymb1.setVisibility(View.GONE);
			}
			if (rb7.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (rb8.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (rb9.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (rb10.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.iv2);
			// The SMS percentage comes from the key named by AppConfig.keySmsPercent and uses the
			// same ten-step buckets as the call bar.
			int smsLimitPercent = prefs.getInt(AppConfig.keySmsPercent, 0);
			if (smsLimitPercent == 100) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_sms));
			} else if (smsLimitPercent >= 90) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_sms));
			} else if (smsLimitPercent >= 80) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_sms));
			} else if (smsLimitPercent >= 70) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_sms));
			} else if (smsLimitPercent >= 60) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_sms));
			} else if (smsLimitPercent >= 50) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_sms));
			} else if (smsLimitPercent >= 40) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_sms));
			} else if (smsLimitPercent >= 30) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_sms));
			} else if (smsLimitPercent >= 20) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_sms));
			} else if (smsLimitPercent >= 10) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_sms));
			} else {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_sms));
			}
			
	        // mms
			tvs1 = (TextView) viewPreview.findViewById(R.id.tv3);
			if (rb5.isChecked()) {
				if (rb11.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 1, 1));
				} else if (rb12.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 2, 1));
				} else if (rb13.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 3, 1));
				} else if (rb14.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 4, 1));
				}
			} else if (rb6.isChecked()) {
				if (rb11.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 1, 2));
				} else if (rb12.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 2, 2));
				} else if (rb13.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 3, 2));
				} else if (rb14.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "MMS", 4, 2));
				}
			}
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.is3);
			if (rb5.isChecked()) {
				isymb1.setVisibility(View.VISIBLE);
			} else if (rb6.isChecked()) {
				isymb1.setVisibility(View.GONE);
			}
			if (rb11.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (rb12.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (rb13.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (rb14.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			} 
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.iv3);
			// The MMS bar uses AppConfig.keyMmsPercent with the same buckets, so 100 shows full
			// and 99 shows the 90 image.
			int mmsLimitPercent = prefs.getInt(AppConfig.keyMmsPercent, 0);
			if (mmsLimitPercent == 100) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_mms));
			} else if (mmsLimitPercent >= 90) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_mms));
			} else if (mmsLimitPercent >= 80) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_mms));
			} else if (mmsLimitPercent >= 70) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_mms));
			} else if (mmsLimitPercent >= 60) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_mms));
			} else if (mmsLimitPercent >= 50) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_mms));
			} else if (mmsLimitPercent >= 40) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_mms));
			} else if (mmsLimitPercent >= 30) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_mms));
			} else if (mmsLimitPercent >= 20) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_mms));
			} else if (mmsLimitPercent >= 10) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_mms));
			} else {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_mms));
			}			
			
	        // data
			tvs1 = (TextView) viewPreview.findViewById(R.id.tv4);
			if (rb5.isChecked()) {
				if (rb15.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 1, 1));
				} else if (rb16.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 2, 1));
				} else if (rb17.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 3, 1));
				} else if (rb18.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 4, 1));
				}
			} else if (rb6.isChecked()) {
				if (rb15.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 1, 2));
				} else if (rb16.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 2, 2));
				} else if (rb17.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 3, 2));
				} else if (rb18.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "DAT", 4, 2));
				}
			}
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.is4);
			if (rb5.isChecked()) {
				isymb1.setVisibility(View.VISIBLE);
			} else if (rb6.isChecked()) {
				isymb1.setVisibility(View.GONE);
			}
			if (rb15.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (rb16.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (rb17.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (rb18.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.iv4);
			// The data bar uses AppConfig.keyDataPercent with the same ten-step buckets.
			int dataLimitPercent = prefs.getInt(AppConfig.keyDataPercent, 0);
			if (dataLimitPercent == 100) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_data));
			} else if (dataLimitPercent >= 90) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_data));
			} else if (dataLimitPercent >= 80) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_data));
			} else if (dataLimitPercent >= 70) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_data));
			} else if (dataLimitPercent >= 60) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_data));
			} else if (dataLimitPercent >= 50) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_data));
			} else if (dataLimitPercent >= 40) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_data));
			} else if (dataLimitPercent >= 30) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_data));
			} else if (dataLimitPercent >= 20) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_data));
			} else if (dataLimitPercent >= 10) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_data));
			} else {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_data));
			}
						
			
	        // wifi
			tvs1 = (TextView) viewPreview.findViewById(R.id.tv5);
			if (rb5.isChecked()) {
				if (rb19.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 1, 1));
				} else if (rb20.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 2, 1));
				} else if (rb21.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 3, 1));
				} else if (rb22.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 4, 1));
				}
			} else if (rb6.isChecked()) {
				if (rb19.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 1, 2));
				} else if (rb20.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 2, 2));
				} else if (rb21.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 3, 2));
				} else if (rb22.isChecked()) {
					tvs1.setText(AppConfig.getWidgetText(this.context, "WIF", 4, 2));
				}
			}
			isymb1 = (ImageView) this.viewPreview.findViewById(R.id.is5);
			if (rb5.isChecked()) {
				isymb1.setVisibility(View.VISIBLE);
			} else if (rb6.isChecked()) {
				isymb1.setVisibility(View.GONE);
			}
			if (rb19.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (rb20.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (rb21.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (rb22.isChecked()) {
				isymb1.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			} 

			// This runs on every preview refresh, so the seek bars always show the stored values
			// of whichever part is selected. Because setProgress only notifies listeners when the
			// value actually changes, reloading the same stored values here does not trigger
			// another refresh.
			syncSeekBarsWithPart();
}
		catch (Exception ex) {
	}	
	}
	
	
	/**
	 * Stays 0 until buildSettingsView reads it from the intent, and is used in every per-widget
	 * preference key.
	 */
	private int widgetId = 0;
	/**
	 * partType is 1 for top, 2 for bottom and 3 for content. prefSuffix combines it with the
	 * widget id to form the suffix of every colour key.
	 */
	int partType = 1;
	String prefSuffix;

	// widget part (top, bottom, content)
	final void syncSeekBarsWithPart() {
		if (partRadio1.isChecked()) {
			this.partType = 1;
		} else if (partRadio2.isChecked()) {
			this.partType = 2;
		} else if (partRadio3.isChecked()) {
			this.partType = 3;
		}

		// For example, the bottom part of widget 17 gives ".2.17", so red is stored under
		// "WidgetTransparencyR.2.17".
		this.prefSuffix = "." + this.partType + "." + this.widgetId;
		// The content part falls back to its own default colour channels, while top and bottom
		// share one set of defaults. The transparency default is the same for all parts.
		if (this.partType == 3) {
			transparencyBar.setProgress(prefs.getInt("WidgetTransparencyT" + this.prefSuffix, WidgetDefaults.defaultTransparency));
			redBar.setProgress(prefs.getInt("WidgetTransparencyR" + this.prefSuffix, WidgetDefaults.defaultContentRed));
			greenBar.setProgress(prefs.getInt("WidgetTransparencyG" + this.prefSuffix, WidgetDefaults.defaultContentGreen));
			blueBar.setProgress(prefs.getInt("WidgetTransparencyB" + this.prefSuffix, WidgetDefaults.defaultContentBlue));
		} else {  // top or bottom
			transparencyBar.setProgress(prefs.getInt("WidgetTransparencyT" + this.prefSuffix, WidgetDefaults.defaultTransparency));
			redBar.setProgress(prefs.getInt("WidgetTransparencyR" + this.prefSuffix, WidgetDefaults.defaultRed));
			greenBar.setProgress(prefs.getInt("WidgetTransparencyG" + this.prefSuffix, WidgetDefaults.defaultGreen));
			blueBar.setProgress(prefs.getInt("WidgetTransparencyB" + this.prefSuffix, WidgetDefaults.defaultBlue));
		}
	}

	// store the part's channels and colour as the bars show them
	final void saveColor() {
		editor.putInt("WidgetTransparencyT" + this.prefSuffix, transparencyBar.getProgress());
		editor.putInt("WidgetTransparencyR" + this.prefSuffix, redBar.getProgress());
		editor.putInt("WidgetTransparencyG" + this.prefSuffix, greenBar.getProgress());
		editor.putInt("WidgetTransparencyB" + this.prefSuffix, blueBar.getProgress());
		// Transparency becomes the alpha channel. For example, bars at 200, 10, 20 and 30 pack to
		// 0xC80A141E, which is the value applyPreviewStyle later reads for that part.
		editor.putInt("WidgetBackgroundColor" + this.prefSuffix, Color.argb(transparencyBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
		editor.commit();
	}

	//seek opt
	private SeekBar transparencyBar;
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;
	
	//part opt
	private RadioButton partRadio1;
	private RadioButton partRadio2;
	private RadioButton partRadio3;
	private RadioButton partRadio4;
	
	/**
	 * rb21 and rb22 are Wi-Fi options 3 and 4. rb23 and rb24 are the hidden third and fourth slots
	 * of the style row.
	 */
	private RadioButton rb21;
	private RadioButton rb22;
	private RadioButton rb23;
	private RadioButton rb24;
	
	// save values to shared prefs
	final void saveSettings() {
		try {
			if (rb1.isChecked()) {
				editor.putInt(AppConfig.keyWidgetCall + Integer.toString(this.widgetId), 1);
			} else if (rb2.isChecked()) {
				editor.putInt(AppConfig.keyWidgetCall + Integer.toString(this.widgetId), 2);
			} else if (rb3.isChecked()) {
				editor.putInt(AppConfig.keyWidgetCall + Integer.toString(this.widgetId), 3);
			} else if (rb4.isChecked()) {
				editor.putInt(AppConfig.keyWidgetCall + Integer.toString(this.widgetId), 4);
			}
			if (rb7.isChecked()) {
				editor.putInt(AppConfig.keyWidgetSms + Integer.toString(this.widgetId), 1);
			} else if (rb8.isChecked()) {
				editor.putInt(AppConfig.keyWidgetSms + Integer.toString(this.widgetId), 2);
			} else if (rb9.isChecked()) {
				editor.putInt(AppConfig.keyWidgetSms + Integer.toString(this.widgetId), 3);
			} else if (rb10.isChecked()) {
				editor.putInt(AppConfig.keyWidgetSms + Integer.toString(this.widgetId), 4);
			}
			if (rb11.isChecked()) {
				editor.putInt(AppConfig.keyWidgetMms + Integer.toString(this.widgetId), 1);
			} else if (rb12.isChecked()) {
				editor.putInt(AppConfig.keyWidgetMms + Integer.toString(this.widgetId), 2);
			} else if (rb13.isChecked()) {
				editor.putInt(AppConfig.keyWidgetMms + Integer.toString(this.widgetId), 3);
			} else if (rb14.isChecked()) {
				editor.putInt(AppConfig.keyWidgetMms + Integer.toString(this.widgetId), 4);
			}
			if (rb15.isChecked()) {
				editor.putInt(AppConfig.keyWidgetData + Integer.toString(this.widgetId), 1);
			} else if (rb16.isChecked()) {
				editor.putInt(AppConfig.keyWidgetData + Integer.toString(this.widgetId), 2);
			} else if (rb17.isChecked()) {
				editor.putInt(AppConfig.keyWidgetData + Integer.toString(this.widgetId), 3);
			} else if (rb18.isChecked()) {
				editor.putInt(AppConfig.keyWidgetData + Integer.toString(this.widgetId), 4);
			}
			if (rb19.isChecked()) {
				editor.putInt(AppConfig.keyWidgetWifi + Integer.toString(this.widgetId), 1);
			} else if (rb20.isChecked()) {
				editor.putInt(AppConfig.keyWidgetWifi + Integer.toString(this.widgetId), 2);
			} else if (rb21.isChecked()) {
				editor.putInt(AppConfig.keyWidgetWifi + Integer.toString(this.widgetId), 3);
			} else if (rb22.isChecked()) {
				editor.putInt(AppConfig.keyWidgetWifi + Integer.toString(this.widgetId), 4);
			}
			if (rb5.isChecked()) {
				editor.putInt(AppConfig.keyWidgetStyle + Integer.toString(this.widgetId), 1);
			} else if (rb6.isChecked()) {
				editor.putInt(AppConfig.keyWidgetStyle + Integer.toString(this.widgetId), 2);
			}
		
			// A single commit covers all six rows. If any lookup before it throws, nothing from
			// this call is written.
			editor.commit();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Each call throws away the old preview and builds a new one, so any state held only in the
	 * previous preview views is lost.
	 */
	final void refreshPreview() {
		try {
				viewGroupBottom.removeAllViews();
				viewPreview = LayoutInflater.from(context).inflate(R.layout.widget_04_01l, null);
				viewGroupBottom.addView(viewPreview);
				// Tapping the preview is the only way this screen confirms the configuration.
				viewPreview.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						finishWithResult();
					}
				});			
			try {
				applyWallpaperBackground();
			} catch (Exception ex) {
				// wallpaper not readable: keep the layout's background
			}
			// Styling must come before the labels, because updatePreviewLabels overwrites the bar
			// and symbol images that applyPreviewStyle set. Saving last means every click or bar
			// move persists the radio choices immediately.
			applyPreviewStyle(0);
			updatePreviewLabels();
			saveSettings();
		} catch (Exception ex) {
		}
	}


	/**
	 * A widget host treats a configuration activity as confirmed only when it returns RESULT_OK
	 * with EXTRA_APPWIDGET_ID. Redrawing the widgets before finishing makes them show the settings
	 * just saved.
	 */
	final void finishWithResult() {
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
		setResult(RESULT_OK, resultValue);
		
        AppConfig.updateWidgets(this.context);

		finish();
	}

	/**
	 * Builds the header, six radio rows, the part row and four seek bars, then wires listeners and
	 * draws the preview. An intent without extras, or any exception while building, closes the
	 * activity.
	 */
	private void buildSettingsView() {
        try {
            // obtain widget id from parent intent
        	Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Parent intent will contain
                //  the appWidgetId.
                this.widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

                // prefSuffix is built here from the host's id, before the "WidgetId" override
                // below. The transparency bar's first value is read with it, and
                // syncSeekBarsWithPart later rebuilds the suffix with the final id.
                this.prefSuffix = "." + this.partType + "." + this.widgetId;
                
                //update first with Widget ID from Bundle
                int widgetIdExtra = extras.getInt("WidgetId");
                if (widgetIdExtra != 0) {
                	this.widgetId = widgetIdExtra;
                }
                
                // Defaults when nothing is stored: call, SMS and MMS use mode 2, data and Wi-Fi
                // mode 3, and style 1. These reads use literal key prefixes while saveSettings
                // writes with AppConfig constants, so a saved choice is read back here only if
                // those constants equal these literals.
                final int callWidgetMode = prefs.getInt("WidgetCall" + Integer.toString(this.widgetId), 2);
                final int smsWidgetMode = prefs.getInt("WidgetMess" + Integer.toString(this.widgetId), 2);
                final int mmsWidgetMode = prefs.getInt("WidgetMms" + Integer.toString(this.widgetId), 2);
                final int dataWidgetMode = prefs.getInt("WidgetData" + Integer.toString(this.widgetId), 3);
                final int wifiWidgetMode = prefs.getInt("WidgetWifi" + Integer.toString(this.widgetId), 3);
                final int styleWidgetMode = prefs.getInt(AppConfig.keyWidgetStyle + Integer.toString(this.widgetId), 1);

                // build the view
                viewGroupTop.removeAllViews(); viewGroupMiddle.removeAllViews(); viewGroupBottom.removeAllViews();  
                viewHeader = LayoutInflater.from(context).inflate(R.layout._dialog_part_text_medium, null);
                viewGroupTop.addView(viewHeader); viewHeader.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_black)); viewHeader.setPadding(0, 15, 0, 15);
                tvs1 = (TextView) viewHeader.findViewById(R.id.tv);
                tvs1.setText(getString(R.string.LocalWidgetConfig) + " 4x1 " + getString(R.string.LocalPremium));
                
                // call
            	viewRow = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalBillingCall);
            	rb1 = (RadioButton) viewRow.findViewById(R.id.rb1);
            	// Only the option whose position equals the stored mode is checked. A stored value
            	// outside 1 to 4 leaves the row with nothing checked, and saveSettings then skips
            	// that row.
            	if (callWidgetMode == 1) {
            		rb1.setChecked(true);
            	}
            	rb2 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	if (callWidgetMode == 2) {
            		rb2.setChecked(true);
            	}
            	rb3 = (RadioButton) viewRow.findViewById(R.id.rb3);
            	if (callWidgetMode == 3) {
            		rb3.setChecked(true);
            	}
            	rb4 = (RadioButton) viewRow.findViewById(R.id.rb4);
            	if (callWidgetMode == 4) {
            		rb4.setChecked(true);
            	}

                // sms
            	viewRow = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalBillingSms);
            	rb7 = (RadioButton) viewRow.findViewById(R.id.rb1);
            	if (smsWidgetMode == 1) {
            		rb7.setChecked(true);
            	}
            	rb8 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	if (smsWidgetMode == 2) {
            		rb8.setChecked(true);
            	}
            	rb9 = (RadioButton) viewRow.findViewById(R.id.rb3);
            	if (smsWidgetMode == 3) {
            		rb9.setChecked(true);
            	}
            	rb10 = (RadioButton) viewRow.findViewById(R.id.rb4);
            	if (smsWidgetMode == 4) {
            		rb10.setChecked(true);
            	}
            	
                // mms
            	viewRow = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalBillingMms);
            	rb11 = (RadioButton) viewRow.findViewById(R.id.rb1);
            	if (mmsWidgetMode == 1) {
            		rb11.setChecked(true);
            	}
            	rb12 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	if (mmsWidgetMode == 2) {
            		rb12.setChecked(true);
            	}
            	rb13 = (RadioButton) viewRow.findViewById(R.id.rb3);
            	if (mmsWidgetMode == 3) {
            		rb13.setChecked(true);
            	}
            	rb14 = (RadioButton) viewRow.findViewById(R.id.rb4);
            	if (mmsWidgetMode == 4) {
            		rb14.setChecked(true);
            	}

            	
                // data
            	viewRow = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalBillingData);
            	rb15 = (RadioButton) viewRow.findViewById(R.id.rb1);
            	if (dataWidgetMode == 1) {
            		rb15.setChecked(true);
            	}
            	rb16 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	if (dataWidgetMode == 2) {
            		rb16.setChecked(true);
            	}
            	rb17 = (RadioButton) viewRow.findViewById(R.id.rb3);
            	if (dataWidgetMode == 3) {
            		rb17.setChecked(true);
            	}
            	rb18 = (RadioButton) viewRow.findViewById(R.id.rb4);
            	if (dataWidgetMode == 4) {
            		rb18.setChecked(true);
            	}
            	
                // wifi
            	viewRow = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalWiFi);
            	rb19 = (RadioButton) viewRow.findViewById(R.id.rb1);
            	if (wifiWidgetMode == 1) {
            		rb19.setChecked(true);
            	}
            	rb20 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	if (wifiWidgetMode == 2) {
            		rb20.setChecked(true);
            	}
            	rb21 = (RadioButton) viewRow.findViewById(R.id.rb3);
            	if (wifiWidgetMode == 3) {
            		rb21.setChecked(true);
            	}
            	rb22 = (RadioButton) viewRow.findViewById(R.id.rb4);
            	if (wifiWidgetMode == 4) {
            		rb22.setChecked(true);
            	}

            	
            	// widget style
            	viewRow = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalWidgetStyle);
            	// The style row reuses the first two slots with style labels. INVISIBLE rather
            	// than GONE keeps the hidden slots' space, so this row lines up with the
            	// four-option rows.
            	rb5 = (RadioButton) viewRow.findViewById(R.id.rb1);
            	if (styleWidgetMode == 1) {
            		rb5.setChecked(true);
            	}
            	rb5.setText(R.string.LocalStyle1);
            	rb6 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	if (styleWidgetMode == 2) {
            		rb6.setChecked(true);
            	}
            	rb6.setText(R.string.LocalStyle2);
            	rb23 = (RadioButton) viewRow.findViewById(R.id.rb3);
        		rb23.setVisibility(View.INVISIBLE);
            	rb24 = (RadioButton) viewRow.findViewById(R.id.rb4);
        		rb24.setVisibility(View.INVISIBLE);

            	// widget part
            	viewRow = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(R.string.LocalWidgetPart);
            	partRadio1 = (RadioButton) viewRow.findViewById(R.id.rb1); 
            	partRadio1.setText(R.string.LocalWidgetPartTop);
            	partRadio2 = (RadioButton) viewRow.findViewById(R.id.rb2);
            	partRadio2.setText(R.string.LocalWidgetPartBottom);
            	partRadio3 = (RadioButton) viewRow.findViewById(R.id.rb3); 
            	partRadio3.setText(R.string.LocalWidgetPartContent);
            	partRadio4 = (RadioButton) viewRow.findViewById(R.id.rb4); 
            	partRadio4.setVisibility(View.INVISIBLE);

            	// seek bar transparency
            	viewRow = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(getString(R.string.LocalWidgetTransparency));
        		// Only this bar gets a starting position here, read with the suffix built before
        		// the id override. The red, green and blue bars get theirs from the
        		// syncSeekBarsWithPart call at the end.
        		transparencyBar = (SeekBar) viewRow.findViewById(R.id.sb);
        		transparencyBar.setMax(WidgetDefaults.seekBarMax);
            	transparencyBar.setProgress(prefs.getInt("WidgetTransparencyT" + this.prefSuffix, WidgetDefaults.defaultTransparency));
            	transparencyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        				// Only user drags are saved. syncSeekBarsWithPart sets the four bars one
        				// by one, and saving on those calls would store the new part's first value
        				// together with the previous part's other channels. Every change still
        				// redraws the preview.
        				if (fromUser) saveColor();
        				refreshPreview();
        			}
        			public void onStartTrackingTouch(SeekBar seek) {
        			}
        			public void onStopTrackingTouch(SeekBar seek) {
        			}
        		});;

            	//mode: red
            	viewRow = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(getString(R.string.LocalWidgetRed));
        		redBar = (SeekBar) viewRow.findViewById(R.id.sb);
            	redBar.setMax(WidgetDefaults.seekBarMax);
            	// Same listener as the transparency bar: save only on user moves, always refresh.
            	redBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        				if (fromUser) saveColor();
        				refreshPreview();
        			}
        			public void onStartTrackingTouch(SeekBar seek) {
        			}
        			public void onStopTrackingTouch(SeekBar seek) {
        			}
        		});;

            	//mode: green
            	viewRow = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(getString(R.string.LocalWidgetGreen));
        		greenBar = (SeekBar) viewRow.findViewById(R.id.sb);
            	greenBar.setMax(WidgetDefaults.seekBarMax);
            	greenBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        				if (fromUser) saveColor();
        				refreshPreview();
        			}
        			public void onStartTrackingTouch(SeekBar seek) {
        			}
        			public void onStopTrackingTouch(SeekBar seek) {
        			}
        		});;

            	//mode: blue
            	viewRow = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
                viewGroupMiddle.addView(viewRow);
            	tvs1 = (TextView) viewRow.findViewById(R.id.tv);
            	tvs1.setText(getString(R.string.LocalWidgetBlue));
        		blueBar = (SeekBar) viewRow.findViewById(R.id.sb);
        		blueBar.setMax(WidgetDefaults.seekBarMax);
            	blueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        			public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
        				if (fromUser) saveColor();
        				refreshPreview();
        			}
        			public void onStartTrackingTouch(SeekBar seek) {
        			}
        			public void onStopTrackingTouch(SeekBar seek) {
        			}
        		});;
            	
                // call
            	rb1.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb2.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb3.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb4.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
                // sms
            	rb7.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb8.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb9.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb10.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
                // mms
            	rb11.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb12.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb13.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb14.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
                // data
            	rb15.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb16.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb17.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb18.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
                // wifi
            	rb19.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb20.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});

            	rb21.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	rb22.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	
            	//mode: style
            	rb5.setOnClickListener(new OnClickListener() {
        			public void onClick(View arg0) {
        				refreshPreview();
        			}
        		});
            	rb6.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) { 
        				refreshPreview();
        			}
        		});
            	
            	// widget part
            	partRadio1.setOnClickListener(new OnClickListener() {
        			public void onClick(View view) {
       					syncSeekBarsWithPart(); refreshPreview();
        			}
        		});
            	partRadio2.setOnClickListener(new OnClickListener() {
        			public void onClick(View arg0) {
       					syncSeekBarsWithPart(); refreshPreview();
        			}
        		});
            	partRadio3.setOnClickListener(new OnClickListener() {
        			public void onClick(View arg0) {
       					syncSeekBarsWithPart(); refreshPreview();
        			}
        		});
            	partRadio4.setOnClickListener(new OnClickListener() {
        			public void onClick(View arg0) {
       					syncSeekBarsWithPart(); refreshPreview();
        			}
        		});
            	
                // refreshPreview already ends in syncSeekBarsWithPart when updatePreviewLabels
                // completes. The explicit call afterwards still loads the bars and the final
                // suffix if that inner step threw.
                refreshPreview();
                syncSeekBarsWithPart();
            } else {
                finish();
            }
        }
        catch (Exception ex) {
            finish();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		if (requestCode == this.purchaseRequestCode) {
			// The purchase data is a JSON string. A parse failure leaves purchased unchanged.
			String s = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (responseCode == RESULT_OK) {
				try {
					JSONObject o = new JSONObject(s);
					String sku = o.getString("productId");
					// packageName starts as a random UUID, so a match is possible only after
					// checkPurchaseStatus or startPurchase has replaced it with the real package
					// name.
					if (sku.equals(this.packageName)) {
						this.purchased = true;
					}
				} catch (JSONException e) {
				}
			}
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._parent_relative_widget);
        this.context = this;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        
    	viewGroupTop = (ViewGroup) this.findViewById(R.id.viewGroupTop);
        viewGroupMiddle = (ViewGroup) this.findViewById(R.id.viewGroupMiddle);
        viewGroupBottom = (ViewGroup) this.findViewById(R.id.viewGroupBottom);
    }
    
	
	@Override
	protected void onPause() { 
		super.onPause();
		unbindBillingService();
        AppConfig.updateWidgets(this.context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bindBillingService();
        buildSettingsView();
	}
	
	// global variables and constants
	
	boolean purchased = false;

	/**
	 * The billing service interface used by checkPurchaseStatus and startPurchase. This class
	 * never assigns it, and any exception from using it is swallowed by those methods' catch
	 * blocks.
	 */
	IInAppBillingService mService;
	/**
	 * Links the buy intent started in startPurchase to the result handled in onActivityResult.
	 */
	private int purchaseRequestCode = 1001;
	/**
	 * A new random value for each activity instance, passed with the buy request.
	 */
	private String developerPayload = UUID.randomUUID().toString();
	/**
	 * Starts as a random value and is replaced by getPackageName() before purchases are checked or
	 * requested. The package name itself is the product id that is bought and matched.
	 */
	private String packageName = UUID.randomUUID().toString();
	/**
	 * The item type passed to the billing service for both the owned-items query and the buy
	 * request.
	 */
	private String itemType = "inapp";
	
	// billing service
	private void bindBillingService() {
		try {
			Intent in = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			context.bindService(in,serviceConnection,Context.BIND_AUTO_CREATE);
			// if service retrieves information then set preferences
			checkPurchaseStatus();
		} catch (Exception ex) {
		}
	}

	/**
	 * Clears purchased, then sets it again if any owned item's productId equals the package name.
	 * The result is stored under "pur", but only when the whole query completes without an
	 * exception.
	 */
	final void checkPurchaseStatus() {
		try {
			this.purchased = false;
			packageName = getPackageName();
			// The first argument is billing API version 3, and the null continuation token asks
			// for the first page of owned items only.
			Bundle bundle1 = mService.getPurchases(3, getPackageName(), itemType, null);
			// A RESPONSE_CODE of 0 is the billing result for success. Any other code skips the
			// scan and stores false.
			if (bundle1.getInt("RESPONSE_CODE") == 0) {
				ArrayList<String> ownedSkus = bundle1.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				for (String s : ownedSkus){
					JSONObject jo = new JSONObject(s.toString());
					String sku = jo.getString("productId");
					if (sku.equals(packageName)){
						this.purchased = true;
					}
				}
			}
			editor.putBoolean("pur", this.purchased);
			editor.commit();
			} catch (Exception ex) {
			}
	}

	/**
	 * The same connection object is passed to bindService and unbindService. It is built with this
	 * activity, which it can use to reach the activity's fields.
	 */
	private ServiceConnection serviceConnection = new BillingServiceConnection2(this);

	// purchase in app
	final void startPurchase() {
		try {
			this.packageName = getPackageName();
			Bundle bu = mService.getBuyIntent(3, context.getPackageName(), this.packageName, this.itemType, this.developerPayload);
			PendingIntent pi = bu.getParcelable("BUY_INTENT");
			// The three zero values are the fill-in intent flags mask, flag values and extra
			// flags, so the launched intent is used exactly as returned.
			startIntentSenderForResult(pi.getIntentSender(), this.purchaseRequestCode, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),Integer.valueOf(0).intValue());
		} catch (Exception ex) {
		}
	}

	// unbind billing service
	private void unbindBillingService() {
		try {
			if (serviceConnection != null) {
				context.unbindService(serviceConnection);
			}
		} catch (Exception ex) {
		}
	}
}
