/*
 * Lets the user configure one home-screen widget: a display mode from 1 to 4 for each of five rows
 * (calls, SMS, MMS, data, Wi-Fi), a style of 1 or 2, and ARGB colours for three parts, all shown
 * in a live preview inflated from the widget's own layout. onResume binds the billing service and
 * then rebuilds the whole screen in loadWidgetSettings. That method reads the stored choices from
 * the default SharedPreferences, wires the listeners, and then calls initPreview and
 * restoreSeekBars. Colour bars write to preferences on every move the user makes, while radio
 * choices are only previewed until saveSettings runs, once when the preview is built and again in
 * finishWithResult. Tapping the preview confirms, returns the widget id to the caller and asks
 * AppConfig to refresh the widgets. A separate billing block queries and launches an in-app
 * purchase and stores the result under "pur".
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
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.billing.inapp.service.BillingService;
import com.mivonia.am.pub.util.AppConfig;
import com.mivonia.am.pub.util.WidgetBitmaps;
import com.mivonia.am.pub.util.WidgetDefaults;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class ActivityWidgetConfig01 extends Activity {

	/**
	 * Set to the activity itself in onCreate and used for inflation, preferences and service
	 * binding, so none of the methods below work before onCreate has run.
	 */
	private Context context;
	/**
	 * The default SharedPreferences, read directly by every method here; colours, modes and usage
	 * percentages all come from this one store.
	 */
	SharedPreferences prefs;
	/**
	 * A single editor obtained once and reused; saveColor, saveSettings and checkPurchases all put
	 * values into it and commit, so a put left uncommitted by one method is flushed by the next
	 * commit from any of them.
	 */
	Editor prefEditor;

	/**
	 * Scratch reference reassigned to whichever label was last looked up; it holds no state
	 * between calls.
	 */
	private TextView textView;
	/**
	 * Scratch reference to the preview image being changed in updatePreview.
	 */
	private ImageView iconView;
	/**
	 * Root of the inflated preview, replaced on every initPreview; applyColors and updatePreview
	 * find their children in it, so they must not run before initPreview has set it.
	 */
	private View previewView;

	/**
	 * Header view in the top group, recreated on every loadWidgetSettings.
	 */
	private View topView;
	/**
	 * Scratch reference to the row just inflated; each new inflate replaces it only after the
	 * previous row was added to middleGroup.
	 */
	private View rowView;

	/**
	 * The three containers are found once in onCreate. loadWidgetSettings empties top and middle
	 * and initPreview empties bottom, so a second onResume rebuilds the screen instead of stacking
	 * copies.
	 */
	private ViewGroup topGroup;
	private ViewGroup middleGroup;
	private ViewGroup bottomGroup;

	/**
	 * In every mode row, rb1 to rb4 stand for modes 1 to 4 in that order; the same index is read
	 * from preferences in loadWidgetSettings, written in saveSettings and passed to
	 * AppConfig.getDisplayText in updatePreview.
	 */
	RadioButton callRadio1;
	RadioButton callRadio2;
	RadioButton callRadio3;
	RadioButton callRadio4;
	RadioButton smsRadio1;
	RadioButton smsRadio2;
	RadioButton smsRadio3;
	RadioButton smsRadio4;
	RadioButton mmsRadio1;
	RadioButton mmsRadio2;
	RadioButton mmsRadio3;
	RadioButton mmsRadio4;
	RadioButton dataRadio1;
	RadioButton dataRadio2;
	RadioButton dataRadio3;
	RadioButton dataRadio4;

	/**
	 * Alpha, red, green and blue of the part chosen in the part row; each has its maximum set to
	 * WidgetDefaults.BSMAX, and together they feed Color.argb in saveColor.
	 */
	private SeekBar redBar;
	private SeekBar greenBar;
	private SeekBar blueBar;
	private SeekBar transparencyBar;

	/**
	 * Id of the widget being edited; 0 until loadWidgetSettings reads the extras, and every
	 * per-widget preference key ends with it.
	 */
	int widgetId = 0;
	/**
	 * Key suffix ".part.widget"; for example, part 3 of widget 42 gives ".3.42", so the red
	 * channel key becomes "WidgetTransparencyR.3.42".
	 */
	String prefSuffix;

	/**
	 * Only rb1 and rb2 of the style row are used, as styles 1 and 2; rb3 and rb4 are hidden when
	 * the row is built.
	 */
	RadioButton styleRadio1;
	RadioButton styleRadio2;
	private RadioButton styleRadio3;
	private RadioButton styleRadio4;

	/**
	 * Part row: rb1, rb2 and rb3 select parts 1, 2 and 3, labelled top, bottom and content, and
	 * rb4 is hidden.
	 */
	private RadioButton partRadio1;
	private RadioButton partRadio2;
	private RadioButton partRadio3;
	private RadioButton partRadio4;

	private RadioButton wifiRadio1;
	private RadioButton wifiRadio2;
	private RadioButton wifiRadio3;
	private RadioButton wifiRadio4;

	/* **************************************************************************************************************************************
	 * restoreSeekBars
	 * **************************************************************************************************************************************/
	final void restoreSeekBars() {

		// Derives partType from the part row. If none of the three buttons is checked, partType
		// keeps its last value, which starts at 1.
		if ( partRadio1.isChecked() ) {
			
			this.partType = 1;

		} else if ( partRadio2.isChecked() ) {
			
			this.partType = 2;
			
		} else if ( partRadio3.isChecked() ) {

			this.partType = 3;

		}
		
		// Rebuilt before the reads below because saveColor writes through this same field, so the
		// bars always load from and save to the part currently selected.
		this.prefSuffix = "." + this.partType + "." + this.widgetId; 
		
		// The content part has its own default channels, while top and bottom share one set of
		// defaults, so two untouched outer parts start out alike; the alpha default is the same
		// for all three.
		if ( this.partType == 3 ) { //Widget content
			
			// These setProgress calls are programmatic, so the listeners' fromUser guard stops
			// them from saving a mix of old and newly loaded values while the four bars are filled
			// one by one.
			transparencyBar.setProgress(prefs.getInt("WidgetTransparencyT" + prefSuffix, WidgetDefaults.BFDT));
			redBar.setProgress(prefs.getInt("WidgetTransparencyR" + prefSuffix, WidgetDefaults.WcFdR));
			greenBar.setProgress(prefs.getInt("WidgetTransparencyG" + prefSuffix, WidgetDefaults.WcFdG));
			blueBar.setProgress(prefs.getInt("WidgetTransparencyB" + prefSuffix, WidgetDefaults.WcFdB));

		} else { //Widget top or bottom
			
			transparencyBar.setProgress(prefs.getInt("WidgetTransparencyT" + prefSuffix, WidgetDefaults.BFDT));
			redBar.setProgress(prefs.getInt("WidgetTransparencyR" + prefSuffix, WidgetDefaults.BFDAR));
			greenBar.setProgress(prefs.getInt("WidgetTransparencyG" + prefSuffix, WidgetDefaults.BFDAG));
			blueBar.setProgress(prefs.getInt("WidgetTransparencyB" + prefSuffix, WidgetDefaults.BFDAB));
			
		}

	}

	/* **************************************************************************************************************************************
	 * saveColor Store the chosen part's channels and colour as the four bars show them
	 * **************************************************************************************************************************************/
	final void saveColor() {

		// Stores the four channels separately, so restoreSeekBars can put the bars back later, and
		// the packed colour, which applyColors reads. For example, bars at 128, 255, 0 and 0 pack
		// to 0x80FF0000.
		prefEditor.putInt("WidgetTransparencyT" + prefSuffix, transparencyBar.getProgress());
		prefEditor.putInt("WidgetTransparencyR" + prefSuffix, redBar.getProgress());
		prefEditor.putInt("WidgetTransparencyG" + prefSuffix, greenBar.getProgress());
		prefEditor.putInt("WidgetTransparencyB" + prefSuffix, blueBar.getProgress());
		// Color.argb places each argument in its own 8-bit field, so each bar's value is expected
		// to stay within 0 to 255.
		prefEditor.putInt("WidgetBackgroundColor" + prefSuffix, Color.argb(transparencyBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress()));
		// Committed at once because the listeners call applyColors right after this, and
		// applyColors reads the colour back from preferences rather than from the bars.
		prefEditor.commit();

	}

	/*
	 * loadWidgetSettings
	 */
	private void loadWidgetSettings() {

		// Any failure while building the screen ends up in the catch below, which closes the
		// activity without setting a result.
		try {

			// With no extras there is no widget to configure, and the else branch finishes the
			// activity.
			Bundle extras = getIntent().getExtras();

			if (extras != null) {

				// The id the widget host passes, or INVALID_APPWIDGET_ID when the extra is
				// missing.
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				// Built from the host id and used once for the transparency bar below;
				// restoreSeekBars at the end rebuilds it after any override of widgetId.
				prefSuffix = "." + this.partType + "." + widgetId;

				// Bundle.getInt returns 0 for a missing key, so only a present, non-zero
				// "WidgetId" extra replaces the host id.
				int i = extras.getInt("WidgetId");

				if (i != 0) {

					//Use this other id !
					widgetId = i;

				}

				// Stored modes per widget. The defaults are 2 for call, SMS and MMS, 3 for data
				// and Wi-Fi, and style 1. A stored value outside 1 to 4 leaves that row with no
				// button checked.
				int callWidgetMode = prefs.getInt("WidgetCall" + Integer.toString(widgetId), 2);
				int smsWidgetMode = prefs.getInt("WidgetMess" + Integer.toString(widgetId), 2);
				int mmsWidgetMode = prefs.getInt("WidgetMms" + Integer.toString(widgetId), 2);
				int dataWidgetMode = prefs.getInt("WidgetData" + Integer.toString(widgetId), 3);
				int wifiWidgetMode = prefs.getInt("WidgetWifi" + Integer.toString(widgetId), 3);
				int styleWidgetMode = prefs.getInt(AppConfig.KEY_WIDGET_STYLE + Integer.toString(widgetId), 1);

				//Remove views
				topGroup.removeAllViews();
				// Clearing first keeps a repeated onResume from adding a second set of rows.
				middleGroup.removeAllViews();
				bottomGroup.removeAllViews();

				//Top description
				topView = LayoutInflater.from(context).inflate(R.layout._dialog_part_text_medium, null);
				topGroup.addView(topView);
				// The header gets a gradient background and 15 pixels of vertical padding.
				topView.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_black));
				topView.setPadding(0, 15, 0, 15);

				//Widget 1x1 Premium
				this.textView = (TextView) topView.findViewById(R.id.tv);

				// The header title is built from two string resources with " 1x1 " between them.
				textView.setText(getString(R.string.LocalWidgetConfig) + " 1x1 "
						+ getString(R.string.LocalPremium));

				// Every row is inflated from the same layout, so the ids rb1 to rb4 and tv repeat;
				// lookups go through rowView, never through the activity, to get the buttons of
				// the row just added.
				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				this.textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalBillingCall);
				callRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				if (callWidgetMode == 1) {
					callRadio1.setChecked(true);
				}
				callRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				if (callWidgetMode == 2) {
					callRadio2.setChecked(true);
				}
				callRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				if (callWidgetMode == 3) {
					callRadio3.setChecked(true);
				}
				callRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				if (callWidgetMode == 4) {
					callRadio4.setChecked(true);
				}

				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				this.textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalBillingSms);
				smsRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				if (smsWidgetMode == 1) {
					smsRadio1.setChecked(true);
				}
				smsRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				if (smsWidgetMode == 2) {
					smsRadio2.setChecked(true);
				}
				smsRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				if (smsWidgetMode == 3) {
					smsRadio3.setChecked(true);
				}
				smsRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				if (smsWidgetMode == 4) {
					smsRadio4.setChecked(true);
				}

				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				this.textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalBillingMms);
				mmsRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				if (mmsWidgetMode == 1) {
					mmsRadio1.setChecked(true);
				}
				mmsRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				if (mmsWidgetMode == 2) {
					mmsRadio2.setChecked(true);
				}
				mmsRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				if (mmsWidgetMode == 3) {
					mmsRadio3.setChecked(true);
				}
				mmsRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				if (mmsWidgetMode == 4) {
					mmsRadio4.setChecked(true);
				}

				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				this.textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalBillingData);
				dataRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				if (dataWidgetMode == 1) {
					dataRadio1.setChecked(true);
				}
				dataRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				if (dataWidgetMode == 2) {
					dataRadio2.setChecked(true);
				}
				dataRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				if (dataWidgetMode == 3) {
					dataRadio3.setChecked(true);
				}
				dataRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				if (dataWidgetMode == 4) {
					dataRadio4.setChecked(true);
				}

				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				this.textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalWiFi);
				wifiRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				if (wifiWidgetMode == 1) {
					wifiRadio1.setChecked(true);
				}
				wifiRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				if (wifiWidgetMode == 2) {
					wifiRadio2.setChecked(true);
				}
				wifiRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				if (wifiWidgetMode == 3) {
					wifiRadio3.setChecked(true);
				}
				wifiRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				if (wifiWidgetMode == 4) {
					wifiRadio4.setChecked(true);
				}

				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				this.textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalWidgetStyle);
				styleRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				if (styleWidgetMode == 1) {
					styleRadio1.setChecked(true);
				}
				styleRadio1.setText(R.string.LocalStyle1);
				styleRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				if (styleWidgetMode == 2) {
					styleRadio2.setChecked(true);
				}
				styleRadio2.setText(R.string.LocalStyle2);
				styleRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				// INVISIBLE rather than GONE keeps the hidden buttons' space, so the two style
				// buttons line up with the columns of the other rows.
				styleRadio3.setVisibility(View.INVISIBLE);
				styleRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				styleRadio4.setVisibility(View.INVISIBLE);

				//Choose configuration part
				rowView = LayoutInflater.from(this.context).inflate(R.layout.local_activity_pick_values, null);
				middleGroup.addView(rowView);
				textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(R.string.LocalWidgetPart);
				// This code checks no part button; until the user taps one, restoreSeekBars falls
				// back on partType.
				partRadio1 = (RadioButton) rowView.findViewById(R.id.rb1);
				partRadio1.setText(R.string.LocalWidgetPartTop);
				partRadio2 = (RadioButton) rowView.findViewById(R.id.rb2);
				partRadio2.setText(R.string.LocalWidgetPartBottom);
				partRadio3 = (RadioButton) rowView.findViewById(R.id.rb3);
				partRadio3.setText(R.string.LocalWidgetPartContent);
				partRadio4 = (RadioButton) rowView.findViewById(R.id.rb4);
				partRadio4.setVisibility(View.INVISIBLE);

				// Transparency row; the same seek-bar layout is reused for the three colour rows
				// below.
				rowView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
				middleGroup.addView(rowView);
				textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(getString(R.string.LocalWidgetTransparency));
				transparencyBar = (SeekBar) rowView.findViewById(R.id.sb);
				transparencyBar.setMax(WidgetDefaults.BSMAX);
				
				// Loads under the host-id suffix; restoreSeekBars at the end of this method
				// reloads all four bars under the final suffix anyway.
				transparencyBar.setProgress(prefs.getInt("WidgetTransparencyT" + prefSuffix, WidgetDefaults.BFDT));
				
				
			
				transparencyBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Programmatic changes from restoreSeekBars also reach this callback;
						// returning on them avoids saving while the bars are being loaded.
						if (!fromUser) {
							return;
						} else {
							// The order matters: save and commit, then applyColors repaints from
							// the saved colour, then updatePreview ends in restoreSeekBars, which
							// reloads the bars from the values just saved.
							saveColor();
							applyColors(0);
							updatePreview();
						}
					}
				});

				//Red
				rowView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
				middleGroup.addView(rowView);
				textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(getString(R.string.LocalWidgetRed));
				redBar = (SeekBar) rowView.findViewById(R.id.sb);
				redBar.setMax(WidgetDefaults.BSMAX);
				// Same save, repaint and refresh chain as the transparency bar.
				redBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (!fromUser) {
							return;
						} else {
							saveColor();
							applyColors(0);
							updatePreview();
						}
					}
				});

				//Green
				rowView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
				middleGroup.addView(rowView);
				textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(getString(R.string.LocalWidgetGreen));
				greenBar = (SeekBar) rowView.findViewById(R.id.sb);
				greenBar.setMax(WidgetDefaults.BSMAX);
				// Same chain again; each bar saves all four channels, not only its own.
				greenBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (!fromUser) {
							return;
						} else {
							saveColor();
							applyColors(0);
							updatePreview();
						}
					}
				});

				//Blue
				rowView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
				middleGroup.addView(rowView);
				textView = (TextView) rowView.findViewById(R.id.tv);
				textView.setText(getString(R.string.LocalWidgetBlue));
				blueBar = (SeekBar) rowView.findViewById(R.id.sb);
				blueBar.setMax(WidgetDefaults.BSMAX);
				// Same chain as the other three bars.
				blueBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (!fromUser) {
							return;
						} else {
							saveColor();
							applyColors(0);
							updatePreview();
						}
					}
				});

				// Mode and style buttons only refresh the preview; their choice reaches
				// preferences only when saveSettings runs.
				callRadio1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				callRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				callRadio3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				callRadio4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				smsRadio1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				smsRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				smsRadio3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				smsRadio4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				mmsRadio1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				mmsRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				mmsRadio3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				mmsRadio4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				dataRadio1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				dataRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				dataRadio3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				dataRadio4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				wifiRadio1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				wifiRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				wifiRadio3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				wifiRadio4.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				styleRadio1.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				styleRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						updatePreview();
					}
				});

				// Widget part changed
				partRadio1.setOnClickListener(new OnClickListener() {
					// Switching part loads that part's stored channels and repaints. Nothing is
					// saved here, so the part left behind keeps its colour.
					public void onClick(View v) {
						restoreSeekBars();
						applyColors(0);
					}
				});

				partRadio2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						restoreSeekBars();
						applyColors(0);
					}
				});

				partRadio3.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						restoreSeekBars();
						applyColors(0);
					}
				});

				// Must come after every radio button exists, because initPreview goes on to
				// updatePreview and saveSettings, which read them all.
				initPreview();

				// Runs last so the bars show the selected part under the final widgetId suffix.
				restoreSeekBars();

			} else {

				// Ends without setResult.
				finish();

			}

		} catch (Exception e) {

			// Any exception while building the screen closes the activity rather than leaving a
			// half-built screen.
			finish();

		}

	}

	/* **************************************************************************************************************************************
	 * applyColors Determine background color and progress bar color ...
	 * **************************************************************************************************************************************/
	final void applyColors(int mode) {

		// Reads the packed colour of each part by its index: .1. top, .2. bottom and .3. content.
		// Missing keys fall back to WidgetDefaults colours.
		int sharedPreferenceColor01x = prefs.getInt("WidgetBackgroundColor" + ".1." + Integer.toString(widgetId), WidgetDefaults.WbcFd);
		int sharedPreferenceColor02x = prefs.getInt("WidgetBackgroundColor" + ".2." + Integer.toString(widgetId), WidgetDefaults.WbcFd);

		int sharedPreferenceColor03c = prefs.getInt("WidgetBackgroundColor" + ".3." + Integer.toString(widgetId), WidgetDefaults.WtcFd);
		Bitmap bitmap;
		ImageView imageView;

		// Mode 0 repaints everything, modes 1 and 2 only the row backgrounds, and mode 3 only the
		// text and images. The shown callers always pass 0.
		if ((mode == 0) || (mode == 1) || (mode == 2)) {

			//Generate background bitmap
			bitmap = WidgetBitmaps.createBackgroundBitmap(context, sharedPreferenceColor01x, sharedPreferenceColor02x, 80, 80);
			// One bitmap, made from the top and bottom colours at 80 by 80, is wrapped once and
			// set as the background of all five preview rows.
			BitmapDrawable drawable = new BitmapDrawable(bitmap);

			//Apply background image
			((LinearLayout) previewView.findViewById(R.id.ll1)).setBackgroundDrawable(drawable);
			((LinearLayout) previewView.findViewById(R.id.ll2)).setBackgroundDrawable(drawable);
			((LinearLayout) previewView.findViewById(R.id.ll3)).setBackgroundDrawable(drawable);
			((LinearLayout) previewView.findViewById(R.id.ll4)).setBackgroundDrawable(drawable);
			((LinearLayout) previewView.findViewById(R.id.ll5)).setBackgroundDrawable(drawable);

		}

		// The content colour tints the text, and through a MULTIPLY filter it tints the bar and
		// symbol images: each pixel's channels are multiplied by the colour's, so white areas take
		// the colour and black stays black.
		if ((mode == 0) || (mode == 3)) {

			//Apply text colors
			((TextView) previewView.findViewById(R.id.tv1)).setTextColor(sharedPreferenceColor03c);
			((TextView) previewView.findViewById(R.id.tv2)).setTextColor(sharedPreferenceColor03c);
			((TextView) previewView.findViewById(R.id.tv3)).setTextColor(sharedPreferenceColor03c);
			((TextView) previewView.findViewById(R.id.tv4)).setTextColor(sharedPreferenceColor03c);
			((TextView) previewView.findViewById(R.id.tv5)).setTextColor(sharedPreferenceColor03c);

			//Define color filter for the progress bars
			PorterDuffColorFilter filter = new PorterDuffColorFilter(sharedPreferenceColor03c, PorterDuff.Mode.MULTIPLY);

			//Set the Images Color Filter
			imageView = (ImageView) previewView.findViewById(R.id.iv1);
			// The bar images here are the empty variants; updatePreview replaces them with the
			// variant matching the stored percentage.
			Drawable ivd1 = getResources().getDrawable(R.drawable.progress_bar_000_call);
			ivd1.setColorFilter(filter);
			imageView.setImageDrawable(ivd1);

			//Set the Images Color Filter
			imageView = (ImageView) previewView.findViewById(R.id.iv2);
			Drawable ivd2 = getResources().getDrawable(R.drawable.progress_bar_000_sms);
			ivd2.setColorFilter(filter);
			imageView.setImageDrawable(ivd2);

			//Set the Images Color Filter
			imageView = (ImageView) previewView.findViewById(R.id.iv3);
			Drawable ivd3 = getResources().getDrawable(R.drawable.progress_bar_000_mms);
			ivd3.setColorFilter(filter);
			imageView.setImageDrawable(ivd3);

			//Set the Images Color Filter
			imageView = (ImageView) previewView.findViewById(R.id.iv4);
			Drawable ivd4 = getResources().getDrawable(R.drawable.progress_bar_000_data);
			ivd4.setColorFilter(filter);
			imageView.setImageDrawable(ivd4);

			//Set the Images Color Filter
			imageView = (ImageView) previewView.findViewById(R.id.iv5);
			Drawable ivd5 = getResources().getDrawable(R.drawable.progress_bar_000_wifi);
			ivd5.setColorFilter(filter);
			imageView.setImageDrawable(ivd5);

			//Apply colors to symbols too
			imageView = (ImageView) previewView.findViewById(R.id.is1);
			Drawable iv1 = getResources().getDrawable(R.drawable.symbol_d);
			iv1.setColorFilter(filter);
			imageView.setImageDrawable(iv1);

			imageView = (ImageView) previewView.findViewById(R.id.is2);
			Drawable iv2 = getResources().getDrawable(R.drawable.symbol_u);
			iv2.setColorFilter(filter);
			imageView.setImageDrawable(iv2);

			imageView = (ImageView) previewView.findViewById(R.id.is3);
			Drawable iv3 = getResources().getDrawable(R.drawable.symbol_s);
			iv3.setColorFilter(filter);
			imageView.setImageDrawable(iv3);

			imageView = (ImageView) previewView.findViewById(R.id.is4);
			Drawable iv4 = getResources().getDrawable(R.drawable.symbol_p);
			iv4.setColorFilter(filter);
			imageView.setImageDrawable(iv4);

			imageView = (ImageView) previewView.findViewById(R.id.is5);
			Drawable iv5 = getResources().getDrawable(R.drawable.symbol_p);
			iv5.setColorFilter(filter);
			imageView.setImageDrawable(iv5);

		}

	}

	private void updatePreview() {

		// Reads only radio states and stored percentages. Any exception is swallowed, which can
		// leave the preview only partly updated.
		try {

			//Call Minutes
			textView = (TextView) previewView.findViewById(R.id.tv1);
			// Row text comes from AppConfig.getDisplayText(context, code, mode, style); for
			// example, call mode 3 with style 2 passes ("CAL", 3, 2). With no style or mode
			// checked, the text is left as it was.
			if (styleRadio1.isChecked()) {
				if (callRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 1, 1));
				} else if (callRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 2, 1));
				} else if (callRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 3, 1));
				} else if (callRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 4, 1));
				}
			} else if (styleRadio2.isChecked()) {
				if (callRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 1, 2));
				} else if (callRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 2, 2));
				} else if (callRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 3, 2));
				} else if (callRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "CAL", 4, 2));
				}
			}

			//Symbol
			iconView = (ImageView) previewView.findViewById(R.id.is1);
			// Style 1 shows the symbol, and style 2 removes it with GONE so the row closes up
			// around the text.
			if (styleRadio1.isChecked()) {
				iconView.setVisibility(View.VISIBLE);
			} else if (styleRadio2.isChecked()) {
				iconView.setVisibility(View.GONE);
			}
			// The symbol follows the mode: 1 symbol_d, 2 symbol_u, 3 symbol_s, 4 symbol_p.
			if (callRadio1.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (callRadio2.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (callRadio3.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (callRadio4.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}

			//Call Minutes icon
			iconView = (ImageView) previewView.findViewById(R.id.iv1);
			// The stored percentage picks an image in steps of ten: exactly 100 gives the 100
			// image, 95 gives 090 and 9 gives 000. A value above 100 meets the >= 90 test first
			// and gets 090, a negative one gets 000, and a missing key counts as 0.
			int pr = this.prefs.getInt("callDurationMonthPc", 0);
			if (pr == 100) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_call));
			} else if (pr >= 90) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_call));
			} else if (pr >= 80) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_call));
			} else if (pr >= 70) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_call));
			} else if (pr >= 60) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_call));
			} else if (pr >= 50) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_call));
			} else if (pr >= 40) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_call));
			} else if (pr >= 30) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_call));
			} else if (pr >= 20) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_call));
			} else if (pr >= 10) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_call));
			} else {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_call));
			}

			//SMS
			textView = (TextView) previewView.findViewById(R.id.tv2);
			// SMS row text, chosen the same way as the call row with code "SMS".
			if (styleRadio1.isChecked()) {
				if (smsRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 1, 1));
				} else if (smsRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 2, 1));
				} else if (smsRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 3, 1));
				} else if (smsRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 4, 1));
				}
			} else if (styleRadio2.isChecked()) {
				if (smsRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 1, 2));
				} else if (smsRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 2, 2));
				} else if (smsRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 3, 2));
				} else if (smsRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "SMS", 4, 2));
				}
			}

			//Symbol
			iconView = (ImageView) previewView.findViewById(R.id.is2);
			// SMS symbol visibility and image follow the same rules as the call row.
			if (styleRadio1.isChecked()) {
				iconView.setVisibility(View.VISIBLE);
			} else if (styleRadio2.isChecked()) {
				iconView.setVisibility(View.GONE);
			}
			if (smsRadio1.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (smsRadio2.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (smsRadio3.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (smsRadio4.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}

			//SMS icon
			iconView = (ImageView) previewView.findViewById(R.id.iv2);
			// Same ten-step bucketing as the call bar, read from KEY_SMS_MONTH_PC.
			int pr2 = this.prefs.getInt(AppConfig.KEY_SMS_MONTH_PC, 0);
			if (pr2 == 100) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_sms));
			} else if (pr2 >= 90) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_sms));
			} else if (pr2 >= 80) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_sms));
			} else if (pr2 >= 70) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_sms));
			} else if (pr2 >= 60) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_sms));
			} else if (pr2 >= 50) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_sms));
			} else if (pr2 >= 40) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_sms));
			} else if (pr2 >= 30) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_sms));
			} else if (pr2 >= 20) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_sms));
			} else if (pr2 >= 10) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_sms));
			} else {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_sms));
			}

			//MMS
			textView = (TextView) previewView.findViewById(R.id.tv3);
			// MMS row text with code "MMS", by the same mode and style table.
			if (styleRadio1.isChecked()) {
				if (mmsRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 1, 1));
				} else if (mmsRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 2, 1));
				} else if (mmsRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 3, 1));
				} else if (mmsRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 4, 1));
				}
			} else if (styleRadio2.isChecked()) {
				if (mmsRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 1, 2));
				} else if (mmsRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 2, 2));
				} else if (mmsRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 3, 2));
				} else if (mmsRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "MMS", 4, 2));
				}
			}

			//Symbol
			iconView = (ImageView) previewView.findViewById(R.id.is3);
			// MMS symbol, with the same visibility and mode rules.
			if (styleRadio1.isChecked()) {
				iconView.setVisibility(View.VISIBLE);
			} else if (styleRadio2.isChecked()) {
				iconView.setVisibility(View.GONE);
			}
			if (mmsRadio1.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (mmsRadio2.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (mmsRadio3.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (mmsRadio4.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}

			//MMS icon
			iconView = (ImageView) previewView.findViewById(R.id.iv3);
			// Same bucketing, read from KEY_MMS_MONTH_PC.
			int pr3 = this.prefs.getInt(AppConfig.KEY_MMS_MONTH_PC, 0);
			if (pr3 == 100) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_mms));
			} else if (pr3 >= 90) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_mms));
			} else if (pr3 >= 80) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_mms));
			} else if (pr3 >= 70) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_mms));
			} else if (pr3 >= 60) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_mms));
			} else if (pr3 >= 50) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_mms));
			} else if (pr3 >= 40) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_mms));
			} else if (pr3 >= 30) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_mms));
			} else if (pr3 >= 20) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_mms));
			} else if (pr3 >= 10) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_mms));
			} else {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_mms));
			}

			//DATA
			textView = (TextView) previewView.findViewById(R.id.tv4);
			// Data row text with code "DAT".
			if (styleRadio1.isChecked()) {
				if (dataRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 1, 1));
				} else if (dataRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 2, 1));
				} else if (dataRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 3, 1));
				} else if (dataRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 4, 1));
				}
			} else if (styleRadio2.isChecked()) {
				if (dataRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 1, 2));
				} else if (dataRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 2, 2));
				} else if (dataRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 3, 2));
				} else if (dataRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "DAT", 4, 2));
				}
			}

			//Symbol
			iconView = (ImageView) previewView.findViewById(R.id.is4);
			// Data symbol, with the same visibility and mode rules.
			if (styleRadio1.isChecked()) {
				iconView.setVisibility(View.VISIBLE);
			} else if (styleRadio2.isChecked()) {
				iconView.setVisibility(View.GONE);
			}
			if (dataRadio1.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (dataRadio2.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (dataRadio3.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (dataRadio4.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}

			//DATA icon
			iconView = (ImageView) previewView.findViewById(R.id.iv4);
			// Same bucketing, read from KEY_DATA_MONTH_PC.
			int pr4 = this.prefs.getInt(AppConfig.KEY_DATA_MONTH_PC, 0);
			if (pr4 == 100) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_100_data));
			} else if (pr4 >= 90) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_090_data));
			} else if (pr4 >= 80) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_080_data));
			} else if (pr4 >= 70) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_070_data));
			} else if (pr4 >= 60) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_060_data));
			} else if (pr4 >= 50) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_050_data));
			} else if (pr4 >= 40) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_040_data));
			} else if (pr4 >= 30) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_030_data));
			} else if (pr4 >= 20) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_020_data));
			} else if (pr4 >= 10) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_010_data));
			} else {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_000_data));
			}

			//Wi-Fi
			textView = (TextView) previewView.findViewById(R.id.tv5);
			// Wi-Fi row text with code "WIF"; this row has only a symbol after it and no
			// percentage image.
			if (styleRadio1.isChecked()) {
				if (wifiRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 1, 1));
				} else if (wifiRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 2, 1));
				} else if (wifiRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 3, 1));
				} else if (wifiRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 4, 1));
				}
			} else if (styleRadio2.isChecked()) {
				if (wifiRadio1.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 1, 2));
				} else if (wifiRadio2.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 2, 2));
				} else if (wifiRadio3.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 3, 2));
				} else if (wifiRadio4.isChecked()) {
					textView.setText(AppConfig.getDisplayText(context, "WIF", 4, 2));
				}
			}

			//Symbol
			iconView = (ImageView) previewView.findViewById(R.id.is5);
			// Wi-Fi symbol, with the same visibility and mode rules.
			if (styleRadio1.isChecked()) {
				iconView.setVisibility(View.VISIBLE);
			} else if (styleRadio2.isChecked()) {
				iconView.setVisibility(View.GONE);
			}
			if (wifiRadio1.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_d));
			} else if (wifiRadio2.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_u));
			} else if (wifiRadio3.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_s));
			} else if (wifiRadio4.isChecked()) {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.symbol_p));
			}

			// Resyncs the bars with the stored values for the selected part; because the listeners
			// return on non-user changes, this does not write anything back.
			restoreSeekBars();
			
		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * saveSettings
	 * **************************************************************************************************************************************/
	final void saveSettings() {

		try {

			// Writes the checked mode of each row under an AppConfig key plus widgetId; a row with
			// nothing checked keeps whatever value was stored before.
			if (callRadio1.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_CALL + Integer.toString(widgetId), 1);
			} else if (callRadio2.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_CALL + Integer.toString(widgetId), 2);
			} else if (callRadio3.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_CALL + Integer.toString(widgetId), 3);
			} else if (callRadio4.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_CALL + Integer.toString(widgetId), 4);
			}

			if (smsRadio1.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_SMS + Integer.toString(widgetId), 1);
			} else if (smsRadio2.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_SMS + Integer.toString(widgetId), 2);
			} else if (smsRadio3.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_SMS + Integer.toString(widgetId), 3);
			} else if (smsRadio4.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_SMS + Integer.toString(widgetId), 4);
			}

			if (mmsRadio1.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_MMS + Integer.toString(widgetId), 1);
			} else if (mmsRadio2.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_MMS + Integer.toString(widgetId), 2);
			} else if (mmsRadio3.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_MMS + Integer.toString(widgetId), 3);
			} else if (mmsRadio4.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_MMS + Integer.toString(widgetId), 4);
			}

			if (dataRadio1.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_DATA + Integer.toString(widgetId), 1);
			} else if (dataRadio2.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_DATA + Integer.toString(widgetId), 2);
			} else if (dataRadio3.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_DATA + Integer.toString(widgetId), 3);
			} else if (dataRadio4.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_DATA + Integer.toString(widgetId), 4);
			}

			if (wifiRadio1.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_WIFI + Integer.toString(widgetId), 1);
			} else if (wifiRadio2.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_WIFI + Integer.toString(widgetId), 2);
			} else if (wifiRadio3.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_WIFI + Integer.toString(widgetId), 3);
			} else if (wifiRadio4.isChecked()) {
				prefEditor.putInt(AppConfig.KEY_WIDGET_WIFI + Integer.toString(widgetId), 4);
			}

			// Only styles 1 and 2 can be written, since the other two style buttons are hidden.
			if (styleRadio1.isChecked()) {

				prefEditor.putInt(AppConfig.KEY_WIDGET_STYLE + Integer.toString(widgetId), 1);

			} else if (styleRadio2.isChecked()) {

				prefEditor.putInt(AppConfig.KEY_WIDGET_STYLE + Integer.toString(widgetId), 2);

			}

			// One commit for all six rows. An exception before it skips the commit, and the puts
			// stay pending in the shared editor until its next commit.
			prefEditor.commit();

		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * initPreview
	 * **************************************************************************************************************************************/
	final void initPreview() {

		try {

			//Remove bottom view
			bottomGroup.removeAllViews();

			// Built from the widget's own layout so the preview shows the same rows and ids; it
			// replaces any preview from an earlier resume.
			previewView = LayoutInflater.from(this.context).inflate(R.layout.widget_01_01l, null);
			bottomGroup.addView(previewView);

			// Tapping anywhere on the preview confirms; each of the five rows gets the same
			// listener, so a tap that lands on a row confirms as well.
			previewView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finishWithResult();
				} // finish
			});

			((LinearLayout) previewView.findViewById(R.id.ll1)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finishWithResult();
				} // finish
			});

			((LinearLayout) previewView.findViewById(R.id.ll2)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finishWithResult();
				} // finish
			});

			((LinearLayout) previewView.findViewById(R.id.ll3)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finishWithResult();
				} // finish
			});

			((LinearLayout) previewView.findViewById(R.id.ll4)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finishWithResult();
				} // finish
			});

			((LinearLayout) previewView.findViewById(R.id.ll5)).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finishWithResult();
				} // finish
			});

			// Kept in its own try so that a wallpaper failure does not skip the colouring and
			// saving below.
			try {
				setWallpaperBackground();
			} catch (Exception e) {
				//Wallpaper not readable: keep the layout's background
			}
			// Colours first, then row texts and images, then saveSettings, so a new widget's
			// default modes are stored as soon as the screen is built, even if the user never
			// confirms.
			applyColors(0);
			updatePreview();

			saveSettings();

		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * setWallpaperBackground only supported for SDK 16 up = Jellybean. Older Android versions require set a solid color
	 * **************************************************************************************************************************************/
	@SuppressLint("NewApi")
	private void setWallpaperBackground() {

		// View.setBackground needs API 16 (JELLY_BEAN); older devices get a fixed opaque colour
		// instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

			// The current wallpaper is set behind the root layout, so the preview is seen against
			// the home-screen background.
			Drawable wallpaperDrawable = WallpaperManager.getInstance(context).getDrawable();

			((android.widget.RelativeLayout) findViewById(R.id.RelativeLayout)).setBackground(wallpaperDrawable);// --> SDK level 16

		} else {

			//Set a fixed background color
			((android.widget.RelativeLayout) findViewById(R.id.RelativeLayout)).setBackgroundColor(0xFF6E6E6E);

		}

	}

	/* **************************************************************************************************************************************
	 * finishWithResult
	 * **************************************************************************************************************************************/
	final void finishWithResult() {

		//Save the choices
		saveSettings();

		//Setup result
		Intent result = new Intent();
		// The widget host treats a configure activity as successful only with RESULT_OK and this
		// extra. The id sent is widgetId, which may be the "WidgetId" override rather than the
		// host's id.
		result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// Settings are already committed at this point, so the refresh below draws the widget with
		// the new choices.
		setResult(RESULT_OK, result);

		//Update widgets
		AppConfig.updateWidgets(context);
		// Closing here returns the result to the host; with no result set, as on the failure paths
		// in loadWidgetSettings, the result stays RESULT_CANCELED.
		finish();

	}

	/* **************************************************************************************************************************************
	 * googleInApp
	 * **************************************************************************************************************************************/
	BillingService billingService;
	/**
	 * Set by checkPurchases and onActivityResult; only checkPurchases writes it to preferences.
	 */
	boolean purchased = false;
	/**
	 * Selected colour part (1, 2 or 3), kept in step with the part row by restoreSeekBars.
	 */
	int partType = 1;

	/**
	 * Passed to startIntentSenderForResult and compared in onActivityResult to pick out the
	 * purchase result.
	 */
	private int requestCode = 1001;
	/**
	 * A random payload created for each activity instance and handed to getBuyIntent.
	 */
	private String developerPayload = UUID.randomUUID().toString();
	/**
	 * Starts as a random UUID and is replaced by the package name in checkPurchases and
	 * startPurchase; until one of them runs, the comparison in onActivityResult cannot match.
	 */
	private String productId = UUID.randomUUID().toString();
	/**
	 * Item type passed to both billing calls.
	 */
	private String itemType = "inapp";

	/* **************************************************************************************************************************************
	 * bindBillingService
	 * **************************************************************************************************************************************/
	private void bindBillingService() {

		try {

			// bindService returns before the connection is made, so checkPurchases here works only
			// if billingService is already assigned. If it is still null, the call throws and the
			// catch skips storing "pur".
			context.bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND"), serviceConnection, Context.BIND_AUTO_CREATE);
			checkPurchases();

		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * checkPurchases
	 * **************************************************************************************************************************************/
	final void checkPurchases() {

		try {

			// Reset first so a failed or non-zero query stores false rather than an older true.
			purchased = false;

			// The package name doubles as the product id that is queried and bought.
			productId = this.getPackageName();
			// Billing API version 3, this package, the in-app item type and a null continuation
			// token, which asks for the first page of owned items.
			Bundle bundle = billingService.getPurchases(3, (String) this.getPackageName(), itemType, (String) null);

			int nResponseCode = bundle.getInt("RESPONSE_CODE");

			// A response code of 0 is billing success; any other code leaves purchased false.
			if (nResponseCode == 0) {

				// Each entry is a JSON purchase record, and one record whose productId equals the
				// package name is enough to set purchased.
				for (Object purch : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {

					String jsonData = purch.toString();

					JSONObject jsonObject = new JSONObject(jsonData);
					String objId = jsonObject.getString("productId");

					if (objId.equals(productId)) {

						purchased = true;

					}

				}

			}

			// The result is stored under "pur", the only place this class persists the purchase
			// state.
			prefEditor.putBoolean("pur", purchased);
			prefEditor.commit();

		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * startPurchase
	 * **************************************************************************************************************************************/
	final void startPurchase() {

		try {

			//Start purchase
			productId = this.getPackageName();
			Bundle bundle;
			// getBuyIntent uses the same API version and item type as the query; the bundle's
			// BUY_INTENT holds the PendingIntent that opens the purchase screen.
			bundle = billingService.getBuyIntent(3, (String) context.getPackageName(), productId, itemType, developerPayload);

			PendingIntent payIntent;
			payIntent = (PendingIntent) bundle.getParcelable("BUY_INTENT");

			//No intent flags
			Integer flag;
			// Zero is passed for the fill-in flags, flag mask and extra flags alike.
			flag = Integer.valueOf(0);

			//Start the purchase flow
			startIntentSenderForResult(payIntent.getIntentSender(), requestCode, new Intent(), flag.intValue(), flag.intValue(), flag.intValue());

		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * unbindBillingService
	 * **************************************************************************************************************************************/
	private void unbindBillingService() {

		try {

			// serviceConnection is set by its field initializer, so this test always passes.
			// unbindService throws IllegalArgumentException when the connection is not bound, and
			// the catch absorbs that.
			if (serviceConnection != null) {

				context.unbindService(serviceConnection);
			}

		} catch (Exception e) {

		}

	}

	/* **************************************************************************************************************************************
	 * getPurchaseInfo
	 * **************************************************************************************************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only the result of the purchase launched with this class's request code is handled.
		if (requestCode == this.requestCode) {

			String purchaseData;

			// The purchase record comes back as a JSON string under this extra.
			purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

			if (resultCode == RESULT_OK) {

				JSONObject jsonObject;

				try {

					// A malformed record throws JSONException, which is swallowed and leaves
					// purchased unchanged.
					jsonObject = new JSONObject(purchaseData);

					String objId = jsonObject.getString("productId");

					// On a match, purchased is set only in memory; "pur" is written the next time
					// checkPurchases runs.
					if (objId.equals(productId)) {

						purchased = true;

					}

				} catch (JSONException e) {

				}

			}

		}

	}

	/* **************************************************************************************************************************************
	 * onCreate
	 * **************************************************************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The content view must be set before the findViewById calls below.
		setContentView(R.layout._parent_relative_widget);

		//Save context & preferences 
		this.context = this;
		// Preferences and the editor come from the same default store, so values committed through
		// prefEditor are the ones prefs reads back.
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		this.prefEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		//Parent viewGroups
		topGroup = (ViewGroup) findViewById(R.id.viewGroupTop);
		// These groups must exist before onResume, where loadWidgetSettings fills them.
		middleGroup = (ViewGroup) findViewById(R.id.viewGroupMiddle);
		bottomGroup = (ViewGroup) findViewById(R.id.viewGroupBottom);

	}

	/* **************************************************************************************************************************************
	 * onPause
	 * **************************************************************************************************************************************/
	@Override
	protected void onPause() {

		// Unbinding on pause pairs with the bind in onResume, so each resume makes a fresh
		// connection.
		super.onPause();

		//Unbind from service
		unbindBillingService();

		//Update widgets
		AppConfig.updateWidgets(context);

	}

	/* **************************************************************************************************************************************
	 * onResume
	 * **************************************************************************************************************************************/
	@Override
	protected void onResume() {

		super.onResume();

		// Binding comes first, then the screen is rebuilt from preferences, so radio choices not
		// yet saved before a pause are replaced by the stored ones after it.
		bindBillingService();
		// Rebuilds all rows and the preview on every resume, not only on the first start.
		loadWidgetSettings();

	}

	/* **************************************************************************************************************************************
	 * serviceConnection
	 * **************************************************************************************************************************************/
	private ServiceConnection serviceConnection = new BillingServiceConnection(this);

}
