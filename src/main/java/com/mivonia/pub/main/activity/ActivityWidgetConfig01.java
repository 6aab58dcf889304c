/*
 * Lets the user set up one home-screen widget. The user picks which figure each of five usage rows
 * (call, SMS, MMS, data, WiFi) shows, a display style, and ARGB colours for the widget's top,
 * bottom and content parts, and a live preview built from the widget's own layout shows the
 * result. onCreate only binds the containers and preference handles; each onResume runs
 * loadConfig, which rebuilds every settings row and then calls initPreview, which inflates the
 * preview, paints it through applyStyle and updatePreview and commits the loaded levels. The
 * current choices live in the level fields, widgetPart and prefKeySuffix, and are written through
 * the single prefsEditor under keys that include the widget id. Listener objects receive this
 * activity and call back into its package-private methods, and returnResult hands the id back to
 * the host.
 */
package com.mivonia.pub.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.colors.ColorValues;
import com.mivonia.library.general.graphics.BitmapUtils;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

@SuppressLint("DefaultLocale") public class ActivityWidgetConfig01 extends GeneralFontTitilliumActivity {
   
   private static String TAG = "ActivityWidgetConfig01";
   
   /**
    * The activity itself, set in onCreate; used for inflating rows, reading strings and passing to
    * the helper calls.
    */
   private Context context;
   
   /**
    * middleContainer receives every settings row and bottomContainer the preview. loadConfig
    * empties all three before rebuilding, so a repeated onResume does not stack duplicate rows.
    */
   private ViewGroup topContainer;
   private ViewGroup middleContainer;
   private ViewGroup bottomContainer;
   
   /**
    * Scratch references reused row after row while building and updating; each holds only the most
    * recently touched view or drawable.
    */
   private View itemView;
   private TextView textView;
   private ImageView imageView;
   private Drawable progressDrawable;
   private Drawable symbolDrawable;
   
   /**
    * Both come from the default SharedPreferences in onCreate. Values put through prefsEditor
    * reach prefs, and so every read in this class, only after a commit, which saveSettings
    * performs.
    */
   SharedPreferences.Editor prefsEditor;
   SharedPreferences prefs;
   
   /**
    * Display level per row, 1-based: a level equals its spinner position plus one, so loadConfig
    * selects level minus one and updatePreview maps levels 1 to 6 onto symbols.
    */
   int callLevel;
   int smsLevel;
   int mmsLevel;
   int dataLevel;
   int wifiLevel;
   /**
    * Id of the widget being configured, part of every per-widget preference key; it stays 0 until
    * loadConfig reads the intent.
    */
   int widgetId = 0;
   /**
    * Colour part being edited: 1 top, 2 bottom, 3 content, derived from the part radios by
    * updateSeekBars.
    */
   int widgetPart = 1;
   /**
    * Suffix of the form ".part.id" appended to colour keys; for example part 2 of widget 12 gives
    * ".2.12".
    */
   String prefKeySuffix;
   /**
    * Style radios 1 to 3 map to stored style values 1 to 3 and to the show mode used by
    * updatePreview.
    */
   RadioButton styleRadio1;
   RadioButton styleRadio2;
   RadioButton styleRadio3;
   private RadioButton styleRadio4;
   private RadioButton styleRadio5;
   private RadioButton partRadioTop;
   private RadioButton partRadioBottom;
   private RadioButton partRadioContent;
   private RadioButton partRadio4;
   private RadioButton partRadio5;
   /**
    * Alpha, red, green and blue of the current part, each ranging from 0 to
    * ColorValues.maxChannelValue.
    */
   private SeekBar transparencySeekBar;
   private SeekBar redSeekBar;
   private SeekBar greenSeekBar;
   private SeekBar blueSeekBar;
   
   /**
    * Inflated by initPreview; applyStyle and updatePreview look up its children by id, so both
    * need initPreview to have run first.
    */
   private View previewView;
   
   /**
    * Repaints the preview from committed part colours. Part 1 or 2 rebuilds the row background
    * from the top and bottom colours, part 3 recolours text and icons with the content colour, and
    * part 0 does both. It reads prefs, not the editor, so a colour staged by putPartColor shows
    * only once it is committed.
    */
   private void applyStyle(int part) {   
      // Suffixes .1, .2 and .3 are the keys putPartColor fills when widgetPart is 1 (top), 2
      // (bottom) or 3 (content); the ColorValues defaults apply until one has been committed.
      int color1 = prefs.getInt("WidgetBackgroundColor" + "." + 1 + "." + widgetId, ColorValues.defaultBackgroundArgb);                              // background color
      int color2 = prefs.getInt("WidgetBackgroundColor" + "." + 2 + "." + widgetId, ColorValues.defaultBackgroundArgb);                              // background color
      int color3 = prefs.getInt("WidgetBackgroundColor" + "." + 3 + "." + widgetId, ColorValues.defaultTextArgb);                               // text color
      // A change to either top or bottom needs both colours, because one bitmap made by
      // BitmapUtils from color1 and color2 is the background of all five rows; the same drawable
      // instance is set on each.
      if (part == 0 || part == 1 || part == 2) {
         Bitmap bitmap = BitmapUtils.createColorBitmap(color1, color2, 80, 80);
         Drawable backgroundDrawable = new BitmapDrawable(bitmap);
         previewView.findViewById(R.id.ll1).setBackgroundDrawable(backgroundDrawable);
         previewView.findViewById(R.id.ll2).setBackgroundDrawable(backgroundDrawable);
         previewView.findViewById(R.id.ll3).setBackgroundDrawable(backgroundDrawable);
         previewView.findViewById(R.id.ll4).setBackgroundDrawable(backgroundDrawable);
         previewView.findViewById(R.id.ll5).setBackgroundDrawable(backgroundDrawable);
      }
      // Part 1 or 2 skips this block, so text colour and icon tints stay as they were.
      if (part == 0 || part == 3) {
         ((TextView) previewView.findViewById(R.id.tv1)).setTextColor(color3);
         ((TextView) previewView.findViewById(R.id.tv2)).setTextColor(color3);
         ((TextView) previewView.findViewById(R.id.tv3)).setTextColor(color3);
         ((TextView) previewView.findViewById(R.id.tv4)).setTextColor(color3);
         ((TextView) previewView.findViewById(R.id.tv5)).setTextColor(color3);
         // MULTIPLY multiplies each icon channel by the tint, so white areas take on color3 and
         // black stays black; a white pixel under 0xFF808080 becomes mid-grey, and the icon keeps
         // its own alpha.
         PorterDuffColorFilter myColorFilter = new PorterDuffColorFilter(color3, PorterDuff.Mode.MULTIPLY);
         Drawable drawable;
         // These fixed symbols and empty bars are reset whenever part 0 or 3 is applied. They stay
         // until updatePreview swaps in the icons matching each row's level and usage, which is
         // why initPreview calls it right after applyStyle(0).
         drawable = getResources().getDrawable(R.drawable.progress_bar_000_call);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.iv1)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.progress_bar_000_sms);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.iv2)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.progress_bar_000_mms);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.iv3)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.progress_bar_000_data);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.iv4)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.progress_bar_000_wifi);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.iv5)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.symbol_d);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.is1)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.symbol_u);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.is2)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.symbol_s);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.is3)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.symbol_p);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.is4)).setImageDrawable(drawable);
         drawable = getResources().getDrawable(R.drawable.symbol_p);
         drawable.setColorFilter(myColorFilter);
         ((ImageView) previewView.findViewById(R.id.is5)).setImageDrawable(drawable);
      }
   }
   
   /**
    * Called by the colour bars after saving the chosen part's colour: part 1 (top) and 2 (bottom)
    * redraw the background, part 3 (content) the text and icon colour.
    */
   static void applyStyle(ActivityWidgetConfig01 config, int part) {
      // The instance method is private, so this static wrapper is how code outside the class body
      // reaches it.
      config.applyStyle(part);
   }
   
   /**
    * setStatusBarColor exists only from API 21 (Lollipop), hence the version check. Any exception
    * is swallowed, leaving the default status bar colour.
    */
   private void applyStatusBarColor() {
      try {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey700));
         }
      } catch (Exception e) {
      }
   }
   
   /**
    * Rebuilds every settings row from stored preferences and then the preview. It needs intent
    * extras; without them, or on any exception while building, the activity finishes without
    * setting a result. Because it runs on each onResume, spinners and bars always come back to
    * stored values, not to on-screen changes that were never committed.
    */
   private void loadConfig() {
      try {
         Bundle extras = getIntent().getExtras();
         if (extras != null) {
            // The host passes the widget's id under "appWidgetId", the value of
            // AppWidgetManager.EXTRA_APPWIDGET_ID. When that extra is missing,
            // INVALID_APPWIDGET_ID, which is 0, is used.
            widgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            prefKeySuffix = "." + widgetPart + "." + widgetId;
            // A nonzero "WidgetId" extra takes precedence, and getInt returns 0 when the key is
            // absent. For example, appWidgetId 12 with no WidgetId stays 12, while WidgetId 7
            // makes it 7.
            int wId = extras.getInt("WidgetId");
            if (wId != 0) {
               widgetId = wId;
            }

            int callLevelPref;
            int smsLevelPref;
            int mmsLevelPref;
            int dataLevelPref;
            int wifiLevelPref;
            
            // Stored levels default to 2 for calls, SMS and MMS and to 3 for data and WiFi.
            callLevelPref = prefs.getInt("WidgetCall" + Integer.toString(widgetId), 2);
            smsLevelPref = prefs.getInt("WidgetMess" + Integer.toString(widgetId), 2);
            mmsLevelPref = prefs.getInt("WidgetMms" + Integer.toString(widgetId), 2);
            dataLevelPref = prefs.getInt("WidgetData" + Integer.toString(widgetId), 3);
            wifiLevelPref = prefs.getInt("WidgetWifi" + Integer.toString(widgetId), 3);
            // Read with the same PrefKeys.widgetStyleKey prefix that saveSettings writes, so a
            // saved style comes back here; the default is style 1.
            int styleLevel = prefs.getInt(PrefKeys.widgetStyleKey + Integer.toString(widgetId), 1);
            topContainer.removeAllViews();
            middleContainer.removeAllViews();
            bottomContainer.removeAllViews();
            // Inflating with a null parent drops the row root's layout attributes; addView then
            // gives the row the container's default layout parameters.
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_spinner, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalBillingCall);
            // Each option's number is its level and equals its position plus one. Keep this order,
            // because both the initial selection and the stored level rely on it. The price row
            // shows the currency from the "billingS" preference, defaulting to
            // PrefKeys.currencyCode.
            final LevelOption options1[] = {
                  new LevelOption(this, getString(R.string.LocalIncoming) + " " + getString(R.string.LocalCallUnit), 1),
                  new LevelOption(this, getString(R.string.LocalOutgoing) + " " + getString(R.string.LocalCallUnit), 2),
                  new LevelOption(this, getString(R.string.LocalWidgetConfigSum) + " " + getString(R.string.LocalCallUnit), 3),
                  new LevelOption(this, getString(R.string.Used) + " [%]", 4),
                  new LevelOption(this, getString(R.string.LocalBillingCycleEnds) + " " + getString(R.string.LocalCallUnit), 5),
                  new LevelOption(this, getString(R.string.LocalBillingPrice) + " [" + prefs.getString("billingS", PrefKeys.currencyCode) + "]", 6)
            };
            Spinner spinner = (Spinner) itemView.findViewById(R.id.spinner);
            ArrayAdapter<LevelOption> adapter = new ArrayAdapter<LevelOption>(context, R.layout.spinner_selected, options1);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(adapter);
            // The listener receives this activity and the same options array the adapter displays.
            spinner.setOnItemSelectedListener(new CallLevelSelectedListener(this, options1));
            callLevel = callLevelPref;
            // Position is level minus one: a stored call level of 4 selects position 3, the "Used
            // [%]" option.
            spinner.setSelection(callLevel - 1);
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_spinner, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalBillingSms);
            final LevelOption options2[] = {
                  new LevelOption(this, getString(R.string.LocalIncoming) + " " + getString(R.string.LocalSmsUnit), 1),
                  new LevelOption(this, getString(R.string.LocalOutgoing) + " " + getString(R.string.LocalSmsUnit), 2),
                  new LevelOption(this, getString(R.string.LocalWidgetConfigSum) + " " + getString(R.string.LocalSmsUnit), 3),
                  new LevelOption(this, getString(R.string.Used) + " [%]", 4),
                  new LevelOption(this, getString(R.string.LocalBillingCycleEnds) + " " + getString(R.string.LocalSmsUnit), 5),
                  new LevelOption(this, getString(R.string.LocalBillingPrice) + " [" + prefs.getString("billingS", PrefKeys.currencyCode) + "]", 6)
            };
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            adapter = new ArrayAdapter<LevelOption>(context, R.layout.spinner_selected, options2);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(adapter);
            // Same pattern as the call row; only the unit string, the options array and the
            // listener class differ. The MMS and data rows below repeat it.
            spinner.setOnItemSelectedListener(new SmsLevelSelectedListener(this, options2));
            smsLevel = smsLevelPref;
            spinner.setSelection(smsLevel - 1);
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_spinner, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalBillingMms);
            final LevelOption options3[] = {
                  new LevelOption(this, getString(R.string.LocalIncoming) + " " + getString(R.string.LocalMmsUnit), 1),
                  new LevelOption(this, getString(R.string.LocalOutgoing) + " " + getString(R.string.LocalMmsUnit), 2),
                  new LevelOption(this, getString(R.string.LocalWidgetConfigSum) + " " + getString(R.string.LocalMmsUnit), 3),
                  new LevelOption(this, getString(R.string.Used) + " [%]", 4),
                  new LevelOption(this, getString(R.string.LocalBillingCycleEnds) + " " + getString(R.string.LocalMmsUnit), 5),
                  new LevelOption(this, getString(R.string.LocalBillingPrice) + " [" + prefs.getString("billingS", PrefKeys.currencyCode) + "]", 6)
            };
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            adapter = new ArrayAdapter<LevelOption>(context, R.layout.spinner_selected, options3);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new MmsLevelSelectedListener(this, options3));
            mmsLevel = mmsLevelPref;
            spinner.setSelection(mmsLevel - 1);
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_spinner, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalBillingData);
            final LevelOption options4[] = {
                  new LevelOption(this, getString(R.string.LocalIncoming) + " " + getString(R.string.LocalDataUnit), 1),
                  new LevelOption(this, getString(R.string.LocalOutgoing) + " " + getString(R.string.LocalDataUnit), 2),
                  new LevelOption(this, getString(R.string.LocalWidgetConfigSum) + " " + getString(R.string.LocalDataUnit), 3),
                  new LevelOption(this, getString(R.string.Used) + " [%]", 4),
                  new LevelOption(this, getString(R.string.LocalBillingCycleEnds) + " " + getString(R.string.LocalDataUnit), 5),
                  new LevelOption(this, getString(R.string.LocalBillingPrice) + " [" + prefs.getString("billingS", PrefKeys.currencyCode) + "]", 6)
            };
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            adapter = new ArrayAdapter<LevelOption>(context, R.layout.spinner_selected, options4);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new DataLevelSelectedListener(this, options4));
            dataLevel = dataLevelPref;
            spinner.setSelection(dataLevel - 1);
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_spinner, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalWiFi);
            // WiFi offers only levels 1 to 3, so its default of 3 selects the last option, the
            // sum.
            final LevelOption options5[] = {
                  new LevelOption(this, getString(R.string.LocalIncoming) + " " + getString(R.string.LocalDataUnit), 1),
                  new LevelOption(this, getString(R.string.LocalOutgoing) + " " + getString(R.string.LocalDataUnit), 2),
                  new LevelOption(this, getString(R.string.LocalWidgetConfigSum) + " " + getString(R.string.LocalDataUnit), 3)
            };
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            adapter = new ArrayAdapter<LevelOption>(context, R.layout.spinner_selected, options5);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new WifiLevelSelectedListener(this, options5));
            wifiLevel = wifiLevelPref;
            spinner.setSelection(wifiLevel - 1);
            itemView = LayoutInflater.from(context).inflate(R.layout._spacer_00, null);
            middleContainer.addView(itemView);
            // The spacer is tinted dark grey so it shows as a divider between the spinners and the
            // style row.
            itemView.setBackgroundColor(0xff2E2E2E);
            
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_item, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalWidgetStyle);
            styleRadio1 = (RadioButton) itemView.findViewById(R.id.rb1);
            // Only stored styles 1 to 3 check a radio. Any other value leaves all three unchecked;
            // updatePreview then shows mode 1 and saveSettings writes no style.
            if (styleLevel == 1)
               styleRadio1.setChecked(true);
            styleRadio1.setText(R.string.LocalStyle1);
            styleRadio2 = (RadioButton) itemView.findViewById(R.id.rb2);
            if (styleLevel == 2)
               styleRadio2.setChecked(true);
            styleRadio2.setText(R.string.LocalStyle2);
            styleRadio3 = (RadioButton) itemView.findViewById(R.id.rb3);
            if (styleLevel == 3)
               styleRadio3.setChecked(true);
            styleRadio3.setText(R.string.LocalStyle3);
            // INVISIBLE keeps the space of the unused fourth and fifth style buttons in the row,
            // while GONE on the part row below removes that space.
            styleRadio4 = (RadioButton) itemView.findViewById(R.id.rb4);
            styleRadio4.setVisibility(View.INVISIBLE);
            styleRadio5 = (RadioButton) itemView.findViewById(R.id.rb5);
            styleRadio5.setVisibility(View.INVISIBLE);
            // separator line
            itemView = LayoutInflater.from(context).inflate(R.layout._spacer_00, null);
            middleContainer.addView(itemView);
            itemView.setBackgroundColor(0xff2E2E2E);
            // widget part line
            itemView = LayoutInflater.from(context).inflate(R.layout.local_activity_pick_values_item, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(R.string.LocalWidgetPart);
            // No part radio is checked here, so updateSeekBars keeps widgetPart at its previous
            // value, which is 1 (top) on the first load, until the user picks a part.
            partRadioTop = (RadioButton) itemView.findViewById(R.id.rb1);
            partRadioTop.setText(R.string.LocalWidgetPartTop);
            partRadioBottom = (RadioButton) itemView.findViewById(R.id.rb2);
            partRadioBottom.setText(R.string.LocalWidgetPartBottom);
            partRadioContent = (RadioButton) itemView.findViewById(R.id.rb3);
            partRadioContent.setText(R.string.LocalWidgetPartContent);
            partRadio4 = (RadioButton) itemView.findViewById(R.id.rb4);
            partRadio4.setVisibility(View.GONE);
            partRadio5 = (RadioButton) itemView.findViewById(R.id.rb5);
            partRadio5.setVisibility(View.GONE);
            // transparency line
            itemView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(getString(R.string.LocalWidgetTransparency));
            transparencySeekBar = (SeekBar) itemView.findViewById(R.id.sb);
            // The progress values go straight into Color.argb in putPartColor, so this maximum
            // bounds each colour channel.
            transparencySeekBar.setMax(ColorValues.maxChannelValue);
            // Progress is set before the listener is attached, so restoring the stored alpha here
            // raises no callback. updateSeekBars sets it again later with the recomputed suffix.
            transparencySeekBar.setProgress(prefs.getInt("WidgetTransparencyT" + prefKeySuffix, ColorValues.defaultAlpha));
            transparencySeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
            // red line
            itemView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(getString(R.string.LocalWidgetRed));
            redSeekBar = (SeekBar) itemView.findViewById(R.id.sb);
            redSeekBar.setMax(ColorValues.maxChannelValue);
            // The red, green and blue bars start at 0 and get their stored values from
            // updateSeekBars. That runs after their listeners are attached, so listeners see each
            // value that actually changes, reported with fromUser false.
            redSeekBar.setOnSeekBarChangeListener(new RedSeekBarListener(this));
            // green line
            itemView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(getString(R.string.LocalWidgetGreen));
            greenSeekBar = (SeekBar) itemView.findViewById(R.id.sb);
            greenSeekBar.setMax(ColorValues.maxChannelValue);
            greenSeekBar.setOnSeekBarChangeListener(new GreenSeekBarListener(this));
            // blue line
            itemView = LayoutInflater.from(context).inflate(R.layout._dialog_part_seekbar_text, null);
            middleContainer.addView(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv);
            textView.setText(getString(R.string.LocalWidgetBlue));
            blueSeekBar = (SeekBar) itemView.findViewById(R.id.sb);
            blueSeekBar.setMax(ColorValues.maxChannelValue);
            blueSeekBar.setOnSeekBarChangeListener(new BlueSeekBarListener(this));
            // Click listeners go on only after every row and bar has been built.
            styleRadio1.setOnClickListener(new SymbolStylePreviewClickListener(this));
            styleRadio2.setOnClickListener(new UnitStylePreviewClickListener(this));
            styleRadio3.setOnClickListener(new NumberStylePreviewClickListener(this));
            partRadioTop.setOnClickListener(new TopPartSeekBarsClickListener(this));
            partRadioBottom.setOnClickListener(new BottomPartSeekBarsClickListener(this));
            partRadioContent.setOnClickListener(new ContentPartSeekBarsClickListener(this));
            // initPreview inflates and paints the preview. updateSeekBars then recomputes
            // prefKeySuffix from widgetPart and the final widgetId and loads that part's stored
            // channels into the bars.
            initPreview();
            updateSeekBars();
         } else {
            // No extras at all: finish without configuring.
            finish();
         }
      } catch (Exception e) {
         // Any failure while building also closes the screen rather than leaving a half-built
         // form.
         finish();
      }
   }
   
   /**
    * Refreshes the preview's five rows from the level fields and stored usage percentages, tinted
    * with the committed content colour, then resyncs the bars. Any exception ends the update
    * silently, so rows already processed keep their new state and the rest stay as they were.
    */
   final void updatePreview() {
      try {
         int color3 = prefs.getInt("WidgetBackgroundColor" + "." + 3 + "." + widgetId, ColorValues.defaultTextArgb);                                // text color
         PorterDuffColorFilter myColorFilter = new PorterDuffColorFilter(color3, PorterDuff.Mode.MULTIPLY);
         // Show mode follows the checked style radio, falling back to 1 when none is checked. Mode
         // 1 shows the symbol beside the text; modes 2 and 3 hide it, and here they differ only in
         // the show value passed to UsageHelper.
         int show;
         if (styleRadio1.isChecked())
            show = 1;
         else if (styleRadio2.isChecked())
            show = 2;
         else if (styleRadio3.isChecked())
            show = 3;
         else
            show = 1;
         // call
         textView = (TextView) previewView.findViewById(R.id.tv1);
         // UsageHelper builds the row text from the row code, the level and the show mode.
         textView.setText(UsageHelper.getUsageText(context, "CAL", callLevel, show));
         imageView = (ImageView) previewView.findViewById(R.id.is1);
         if (show == 1)
            imageView.setVisibility(View.VISIBLE);
         else if (show == 2)
            imageView.setVisibility(View.GONE);
         else if (show == 3)
            imageView.setVisibility(View.GONE);
         // Levels 1 to 6 pick symbols d, u, s, p, l and m. For any other level symbolDrawable
         // keeps whatever it last held, and on a first call that is still null, so setColorFilter
         // throws into the catch.
         if (callLevel == 1) 
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_d);
         else if (callLevel == 2)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_u);            
         else if (callLevel == 3)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_s);
         else if (callLevel == 4)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_p);
         else if (callLevel == 5)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_l);
         else if (callLevel == 6)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_m);
         symbolDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(symbolDrawable);
         imageView = (ImageView) previewView.findViewById(R.id.iv1);
         // Usage percentage read from a key made of PrefKeys.callType and PrefKeys.ptPeriodKey,
         // defaulting to 0 when absent.
         int callDurationMonth = prefs.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0);
         // The bar image moves in steps of ten: exactly 100 gives the full bar, otherwise the
         // highest threshold reached wins. For example 57 gives 050, 9 or any negative value gives
         // 000, and 130 gives 090 because only 100 itself matches the first test.
         if (callDurationMonth == 100)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_100_call);
         else if (callDurationMonth >= 90)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_090_call);
         else if (callDurationMonth >= 80)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_080_call);
         else if (callDurationMonth >= 70)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_070_call);
         else if (callDurationMonth >= 60)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_060_call);
         else if (callDurationMonth >= 50)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_050_call);
         else if (callDurationMonth >= 40)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_040_call);
         else if (callDurationMonth >= 30)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_030_call);
         else if (callDurationMonth >= 20)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_020_call);
         else if (callDurationMonth >= 10)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_010_call);
         else
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_000_call);
         // Symbol and bar share the MULTIPLY filter built from color3, the same tint applyStyle
         // uses.
         progressDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(progressDrawable);
         // sms
         textView = (TextView) previewView.findViewById(R.id.tv2);
         // Rows 2 to 5 get the content colour here; row 1's text colour comes only from
         // applyStyle.
         textView.setTextColor(color3);
         textView.setText(UsageHelper.getUsageText(context, "SMS", smsLevel, show));
         imageView = (ImageView) previewView.findViewById(R.id.is2);
         if (show == 1)
            imageView.setVisibility(View.VISIBLE);
         else if (show == 2)
            imageView.setVisibility(View.GONE);
         else if (show == 3)
            imageView.setVisibility(View.GONE);
         if (smsLevel == 1) 
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_d);
         else if (smsLevel == 2)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_u);            
         else if (smsLevel == 3)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_s);
         else if (smsLevel == 4)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_p);
         else if (smsLevel == 5)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_l);
         else if (smsLevel == 6)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_m);
         symbolDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(symbolDrawable);
         imageView = (ImageView) previewView.findViewById(R.id.iv2);
         // The SMS bar follows the same thresholds as the call row, with its own key and image
         // set; MMS, data and WiFi below do the same.
         int smsMonth = prefs.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0);
         if (smsMonth == 100)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_100_sms);
         else if (smsMonth >= 90)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_090_sms);
         else if (smsMonth >= 80)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_080_sms);
         else if (smsMonth >= 70)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_070_sms);
         else if (smsMonth >= 60)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_060_sms);
         else if (smsMonth >= 50)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_050_sms);
         else if (smsMonth >= 40)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_040_sms);
         else if (smsMonth >= 30)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_030_sms);
         else if (smsMonth >= 20)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_020_sms);
         else if (smsMonth >= 10)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_010_sms);
         else
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_000_sms);
         progressDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(progressDrawable);
         // mms
         textView = (TextView) previewView.findViewById(R.id.tv3);
         textView.setTextColor(color3);
         textView.setText(UsageHelper.getUsageText(context, "MMS", mmsLevel, show));
         imageView = (ImageView) previewView.findViewById(R.id.is3);
         if (show == 1)
            imageView.setVisibility(View.VISIBLE);
         else if (show == 2)
            imageView.setVisibility(View.GONE);
         else if (show == 3)
            imageView.setVisibility(View.GONE);
         if (mmsLevel == 1) 
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_d);
         else if (mmsLevel == 2)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_u);            
         else if (mmsLevel == 3)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_s);
         else if (mmsLevel == 4)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_p);
         else if (mmsLevel == 5)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_l);
         else if (mmsLevel == 6)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_m);
         symbolDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(symbolDrawable);
         imageView = (ImageView) previewView.findViewById(R.id.iv3);
         int mmsMonth = prefs.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0);
         if (mmsMonth == 100)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_100_mms);
         else if (mmsMonth >= 90)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_090_mms);
         else if (mmsMonth >= 80)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_080_mms);
         else if (mmsMonth >= 70)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_070_mms);
         else if (mmsMonth >= 60)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_060_mms);
         else if (mmsMonth >= 50)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_050_mms);
         else if (mmsMonth >= 40)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_040_mms);
         else if (mmsMonth >= 30)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_030_mms);
         else if (mmsMonth >= 20)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_020_mms);
         else if (mmsMonth >= 10)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_010_mms);
         else
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_000_mms);
         progressDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(progressDrawable);
         // data
         textView = (TextView) previewView.findViewById(R.id.tv4);
         textView.setTextColor(color3);
         textView.setText(UsageHelper.getUsageText(context, "DAT", dataLevel, show));
         imageView = (ImageView) previewView.findViewById(R.id.is4);
         if (show == 1)
            imageView.setVisibility(View.VISIBLE);
         else if (show == 2)
            imageView.setVisibility(View.GONE);
         else if (show == 3)
            imageView.setVisibility(View.GONE);
         if (dataLevel == 1) 
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_d);
         else if (dataLevel == 2)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_u);            
         else if (dataLevel == 3)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_s);
         else if (dataLevel == 4)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_p);
         else if (dataLevel == 5)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_l);
         else if (dataLevel == 6)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_m);
         symbolDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(symbolDrawable);
         imageView = (ImageView) previewView.findViewById(R.id.iv4);
         int dataMobileMonth = prefs.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0);
         if (dataMobileMonth == 100)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_100_data);
         else if (dataMobileMonth >= 90)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_090_data);
         else if (dataMobileMonth >= 80)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_080_data);
         else if (dataMobileMonth >= 70)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_070_data);
         else if (dataMobileMonth >= 60)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_060_data);
         else if (dataMobileMonth >= 50)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_050_data);
         else if (dataMobileMonth >= 40)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_040_data);
         else if (dataMobileMonth >= 30)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_030_data);
         else if (dataMobileMonth >= 20)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_020_data);
         else if (dataMobileMonth >= 10)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_010_data);
         else
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_000_data);
         progressDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(progressDrawable);
         // wifi
         textView = (TextView) previewView.findViewById(R.id.tv5);
         textView.setTextColor(color3);
         textView.setText(UsageHelper.getUsageText(context, "WIF", wifiLevel, show));
         imageView = (ImageView) previewView.findViewById(R.id.is5);
         if (show == 1)
            imageView.setVisibility(View.VISIBLE);
         else if (show == 2)
            imageView.setVisibility(View.GONE);
         else if (show == 3)
            imageView.setVisibility(View.GONE);
         // WiFi has only levels 1 to 3, so only three symbols are mapped.
         if (wifiLevel == 1) 
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_d);
         else if (wifiLevel == 2)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_u);            
         else if (wifiLevel == 3)
            symbolDrawable = getResources().getDrawable(R.drawable.symbol_s);
         symbolDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(symbolDrawable);
         imageView = (ImageView) previewView.findViewById(R.id.iv5);
         int dataWifiMonth = prefs.getInt(PrefKeys.wifiType + PrefKeys.ptPeriodKey, 0);
         if (dataWifiMonth == 100)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_100_wifi);
         else if (dataWifiMonth >= 90)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_090_wifi);
         else if (dataWifiMonth >= 80)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_080_wifi);
         else if (dataWifiMonth >= 70)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_070_wifi);
         else if (dataWifiMonth >= 60)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_060_wifi);
         else if (dataWifiMonth >= 50)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_050_wifi);
         else if (dataWifiMonth >= 40)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_040_wifi);
         else if (dataWifiMonth >= 30)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_030_wifi);
         else if (dataWifiMonth >= 20)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_020_wifi);
         else if (dataWifiMonth >= 10)
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_010_wifi);
         else
            progressDrawable = getResources().getDrawable(R.drawable.progress_bar_000_wifi);
         progressDrawable.setColorFilter(myColorFilter);
         imageView.setImageDrawable(progressDrawable);
         // Keeps the bars in step with the part radios after every refresh.
         updateSeekBars();
      } catch (Exception e) {
      }
   }
   
   /**
    * Copies the checked part radio into widgetPart, leaving it unchanged if none is checked,
    * rebuilds prefKeySuffix and loads that part's four stored channels. Content falls back to the
    * text defaults, top and bottom to the background defaults, and alpha uses one default for all
    * parts. For example, part 3 of widget 12 reads "WidgetTransparencyR.3.12" or else
    * ColorValues.defaultTextRed.
    */
   final void updateSeekBars() {
      if (partRadioTop.isChecked())
         widgetPart = 1;
      else if (partRadioBottom.isChecked())
         widgetPart = 2;
      else if (partRadioContent.isChecked())
         widgetPart = 3;
      prefKeySuffix = "." + widgetPart + "." + widgetId;
      if (widgetPart == 3) {
         transparencySeekBar.setProgress(prefs.getInt("WidgetTransparencyT" + prefKeySuffix, ColorValues.defaultAlpha));
         redSeekBar.setProgress(prefs.getInt("WidgetTransparencyR" + prefKeySuffix, ColorValues.defaultTextRed));
         greenSeekBar.setProgress(prefs.getInt("WidgetTransparencyG" + prefKeySuffix, ColorValues.defaultTextGreen));
         blueSeekBar.setProgress(prefs.getInt("WidgetTransparencyB" + prefKeySuffix, ColorValues.defaultTextBlue));
      } else {
         transparencySeekBar.setProgress(prefs.getInt("WidgetTransparencyT" + prefKeySuffix, ColorValues.defaultAlpha));
         redSeekBar.setProgress(prefs.getInt("WidgetTransparencyR" + prefKeySuffix, ColorValues.defaultBackgroundRed));
         greenSeekBar.setProgress(prefs.getInt("WidgetTransparencyG" + prefKeySuffix, ColorValues.defaultBackgroundGreen));
         blueSeekBar.setProgress(prefs.getInt("WidgetTransparencyB" + prefKeySuffix, ColorValues.defaultBackgroundBlue));
      }
   }
   
   /** Stores the part's colour as the four bars show it. */
   final void putPartColor() {
      // Color.argb packs the four progress values into one int, so 200, 255, 0, 0 gives
      // 0xC8FF0000. The result goes under "WidgetBackgroundColor" plus prefKeySuffix, the key
      // applyStyle reads for this part. It is only staged in the editor until the next commit.
      prefsEditor.putInt("WidgetBackgroundColor" + prefKeySuffix, Color.argb(transparencySeekBar.getProgress(),
            redSeekBar.getProgress(), greenSeekBar.getProgress(), blueSeekBar.getProgress()));
   }

   /**
    * Stages the five levels and the checked style under the widget's keys and commits them.
    * Because prefsEditor is shared, the commit also persists any colour staged by putPartColor.
    * With no style radio checked the stored style is left as it was, and an exception before the
    * commit leaves everything unsaved.
    */
   final void saveSettings() {
      try {
         prefsEditor.putInt(PrefKeys.widgetCallKey + Integer.toString(widgetId), callLevel);
         prefsEditor.putInt(PrefKeys.widgetMessKey + Integer.toString(widgetId), smsLevel);
         prefsEditor.putInt(PrefKeys.widgetMmsKey + Integer.toString(widgetId), mmsLevel);
         prefsEditor.putInt(PrefKeys.widgetDataKey + Integer.toString(widgetId), dataLevel);
         prefsEditor.putInt(PrefKeys.widgetWifiKey + Integer.toString(widgetId), wifiLevel);
         if (styleRadio1.isChecked())
            prefsEditor.putInt(PrefKeys.widgetStyleKey + Integer.toString(widgetId), 1);
         else if (styleRadio2.isChecked())
            prefsEditor.putInt(PrefKeys.widgetStyleKey + Integer.toString(widgetId), 2);
         else if (styleRadio3.isChecked())
            prefsEditor.putInt(PrefKeys.widgetStyleKey + Integer.toString(widgetId), 3);
         // commit writes synchronously on the calling thread; its boolean result is not used.
         prefsEditor.commit();
      } catch (Exception e) {
      }
   }
   
   /**
    * Replaces the preview with a fresh inflation of the widget layout and wires its clicks. A tap
    * on a row is handled by that row's clickable view and its listener, while a tap elsewhere on
    * the preview reaches SaveAndReturnClickListener. Any exception is swallowed, leaving the
    * preview as far as it got.
    */
   final void initPreview() {
      try {
         bottomContainer.removeAllViews();
         previewView = LayoutInflater.from(context).inflate(R.layout.widget_01_01l, null);
         bottomContainer.addView(previewView);
         previewView.setOnClickListener(new SaveAndReturnClickListener(this));
         previewView.findViewById(R.id.ll1).setOnClickListener(new SaveCallWidgetClickListener(this));
         previewView.findViewById(R.id.ll2).setOnClickListener(new SaveMessWidgetClickListener(this));
         previewView.findViewById(R.id.ll3).setOnClickListener(new SaveMmsWidgetClickListener(this));
         previewView.findViewById(R.id.ll4).setOnClickListener(new SaveDataWidgetClickListener(this));
         previewView.findViewById(R.id.ll5).setOnClickListener(new SaveWifiWidgetClickListener(this));
         // The order matters. The wallpaper goes behind everything, applyStyle colors the fresh
         // preview, and updatePreview fills in its text and images. saveSettings then stores the
         // levels just loaded into the spinners. A wallpaper that cannot be read (Android 8.1 and
         // later without the storage permission) leaves the layout's background.
         try {
            setWallpaperBackground();
         } catch (Exception e) {
         }
         applyStyle(0);
         updatePreview();
         saveSettings();
      } catch (Exception e) {
      }
   }
   
   /**
    * Puts the system wallpaper behind the root RelativeLayout on API 16 and newer, or a plain grey
    * on older versions. View.setBackground itself needs API 16, hence the version check and the
    * NewApi suppression. Exceptions are not caught here; initPreview catches them.
    */
   @SuppressLint("NewApi") private void setWallpaperBackground() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // Android 4.1.x and newer
         WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
         Drawable wallpaperDrawable = wallpaperManager.getDrawable();
         RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout);
         relativeLayout.setBackground(wallpaperDrawable);
      } else { // Android 4.0.x and older
         RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout);
         relativeLayout.setBackgroundColor(0xff6E6E6E);
      }
   }
   
   /**
    * The widget host places the widget only when the configuration activity finishes with
    * RESULT_OK and an intent carrying EXTRA_APPWIDGET_ID. The refresh scheduling and notification
    * check run before finish.
    */
   final void returnResult() {
      Intent resultIntent = new Intent();
      resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
      setResult(Activity.RESULT_OK, resultIntent);
      UsageHelper.scheduleWidgetRefresh(context);
      WidgetNotifier.checkNotifications(context);
      finish();
   }
   
   /**
    * Binds the containers and both preference handles once. Building the rows waits for onResume,
    * so every resume rebuilds the screen from stored values.
    */
   @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout._parent_relative_widget);
      context = this;
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // A second call to getDefaultSharedPreferences yields an editor for the same preferences,
      // and this one editor serves the whole activity lifetime.
      prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      topContainer = (ViewGroup) findViewById(R.id.viewGroupTop);
      middleContainer = (ViewGroup) findViewById(R.id.viewGroupMiddle);
      bottomContainer = (ViewGroup) findViewById(R.id.viewGroupBottom);
      applyStatusBarColor();
   }
   
   @Override protected void onPause() {
      super.onPause();
      // Requests a widget refresh on every pause, including when the user leaves without going
      // through returnResult.
      UsageHelper.scheduleWidgetRefresh(context);
   }
   
   @Override protected void onResume() {
      super.onResume();
      // loadConfig needs the containers and preferences bound in onCreate, which has always run
      // before the first onResume.
      loadConfig();
   }
   
   @Override protected void onStart() {
      super.onStart();
      // Analytics calls are skipped when the Version string resource equals "DEV". onStop tests
      // the same condition, so start and stop calls stay paired.
      if (!context.getString(R.string.Version).equals("DEV")) {
         EasyTracker.getInstance(context).activityStart(this);
      }
   }
   
   @Override protected void onStop() {
      super.onStop();
      if (!context.getString(R.string.Version).equals("DEV")) {
         EasyTracker.getInstance(context).activityStop(this);
      }
   }
}
