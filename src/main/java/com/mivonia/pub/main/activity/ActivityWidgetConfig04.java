/*
 * Lets the user configure one widget: which figure each of five usage rows (kind codes CAL, SMS,
 * MMS, DAT and WIF) shows, a display style, divider lines, and the colours of the widget's top,
 * bottom and content parts, with a live preview under the form. onCreate binds the default
 * preferences, a single shared editor and three containers. Each onResume rebuilds the whole form
 * through loadWidgetSettings, which reads the saved choices for the widget id passed in the
 * launching intent. Every spinner, radio button and colour bar change ends in updateWidgetPreview,
 * which redraws the preview and writes the choices back under keys ending in the widget id. The
 * colour bars store their channels and a combined part colour under keys ending in ".<part>.<id>",
 * and restoreSeekBars reloads them when another part is picked. Tapping the preview returns the
 * widget id with RESULT_OK, schedules a widget refresh and closes the screen.
 */
package com.mivonia.pub.main.activity;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.google.analytics.tracking.android.EasyTracker;
import com.mivonia.am.pub.R;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;
import com.mivonia.library.general.graphics.BitmapUtils;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.colors.ColorValues;

public class ActivityWidgetConfig04 extends GeneralFontTitilliumActivity
{
    /**
     * Prefix for the location strings passed to ErrorReporter, so each report names this screen
     * and the handler that failed, for example "ActivityWidgetConfig04.SeekbarRed" from the red
     * bar's listener.
     */
    private static String logTag = "ActivityWidgetConfig04";


    /**
     * Option values picked in the five spinners, 1-based as given to each SpinnerOption: 1 to 6
     * for calls, SMS, MMS and data, and 1 to 3 for Wi-Fi. updateWidgetPreview reads them to choose
     * each row's text and symbol, then saves them under the widget's keys.
     */
    int callMode;
    int smsMode;
    int mmsMode;
    int dataMode;
    int wifiMode;

    /**
     * Scratch references that are reassigned as each row or preview element is handled. They point
     * only at the view looked up most recently, and no state is carried in them from one call to
     * the next.
     */
    private TextView tv;
    private ImageView iv;
    private LinearLayout ll;
    private View vRow;
    private View vWidget;
    /**
     * Drawables most recently chosen for a symbol and for a progress image. Each one is replaced
     * and tinted before it is set on its ImageView.
     */
    private Drawable dProgress;
    private Drawable dSymbol;

    /**
     * Saved style read in loadWidgetSettings. It only decides which radio button starts checked;
     * after that, updateWidgetPreview takes the style from the checked button, not from this
     * field.
     */
    private int styleChoice;
    private RadioButton rbStyle1;
    private RadioButton rbStyle2;
    private RadioButton rbStyle3;
    private RadioButton rbStyle4;
    private RadioButton rbStyle5;

    /**
     * Saved lines setting read in loadWidgetSettings, used only to check the On button (1) or the
     * Off button (2) when the row is built.
     */
    private int linesChoice;
    private RadioButton rbOn;
    private RadioButton rbOff;
    private RadioButton rbL3;
    private RadioButton rbL4;
    private RadioButton rbL5;

    private RadioButton rbTop;
    private RadioButton rbBottom;
    private RadioButton rbContent;
    private RadioButton rbL4b;
    private RadioButton rbL5b;

    /**
     * Bars for the selected part's alpha, red, green and blue. They are assigned only in the
     * branch for a widgetId other than -1. putPartColor reads all four, so every bar must exist
     * before any bar listener runs.
     */
    private SeekBar sbTransparency;
    private SeekBar sbRed;
    private SeekBar sbGreen;
    private SeekBar sbBlue;
    private ViewGroup vg01;
    private ViewGroup vg02;
    private ViewGroup vgWidget;

    /**
     * Widget whose settings are edited; it is appended to every preference key. It comes from
     * EXTRA_APPWIDGET_ID, or from a non-zero "WidgetId" extra, which takes precedence. The value
     * -1 builds a reduced form and, in finishWithResult, clears "NotificationKinds".
     */
    private int widgetId = 0;
    /**
     * Part the colour bars edit: 1 top, 2 bottom, 3 content. The content colour is the one used
     * for text, lines and symbol tint. The value is set from the part buttons in restoreSeekBars,
     * keeps its value across resumes and starts at 1.
     */
    private int widgetPart = 1;
    /**
     * The ".<part>.<id>" ending of the bar and part-colour keys. For part 2 of widget 57 it is
     * ".2.57", which gives keys such as "WidgetTransparencyR.2.57" and
     * "WidgetBackgroundColor.2.57".
     */
    String prefSuffix;

    SharedPreferences prefs;
    /**
     * Created once in onCreate and reused by every listener and by updateWidgetPreview. Puts stay
     * pending until the next commit, and each writer in this class issues that commit itself.
     */
    SharedPreferences.Editor prefsEditor;
    Context context;


    /**
     * Tints the status bar on API 21 and later, where Window.setStatusBarColor exists. Any
     * exception is swallowed, so the screen still opens with the default bar.
     */
    private void applyStatusBarColor() {

        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey700));
            }
        } catch (Exception e) {
		}
    }

    /**
     * Puts the device wallpaper behind the whole layout, so the preview is seen against it.
     * Exceptions propagate to the caller; onResume wraps this call in its own try/catch.
     */
    private void applyWallpaperBackground() {

        Drawable wallpaperDrawable;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wallpaperDrawable = WallpaperManager.getInstance(context).getDrawable();
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.RelativeLayout);
            // View.setBackground was added in API 16, which is why the branch tests JELLY_BEAN.
            // Older devices get the fixed colour below instead of the wallpaper.
            rl.setBackground(wallpaperDrawable);
        } else {
            findViewById(R.id.RelativeLayout).setBackgroundColor(0xFF6E6E6E);
        }
    }

	/**
	 * Builds the form for the widget named in the intent and loads its saved choices. Rows are
	 * added to vg02 in a fixed order: five spinners, a spacer, style, a spacer, then lines and
	 * part colours where allowed. It ends by loading the bars for the current part and drawing the
	 * preview once. With no extras, or on any exception while building, the activity finishes.
	 */
	private void loadWidgetSettings() {
		try {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the extra is absent. A
				// launch that carries only "WidgetId", such as 42, still ends with widgetId 42
				// because of the override below.
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                // Built from the EXTRA_APPWIDGET_ID value and the current widgetPart, before the
                // "WidgetId" override. restoreSeekBars, at the end of this method, rebuilds it
                // from the final widgetId before the bars read any key.
                prefSuffix = "." + widgetPart + "." + widgetId;

                // getInt returns 0 when the key is missing, so 0 means no override and the
                // EXTRA_APPWIDGET_ID value stays.
                int xtraId = extras.getInt("WidgetId");
                if (xtraId != 0) {
                    widgetId = xtraId;
                }
                // Stored per widget under the key name plus the id. A widget with nothing saved
                // gets 2 for calls, SMS and MMS and 3 for data and Wi-Fi, which the spinners below
                // show as their second and third options.
                int wCall = prefs.getInt(PrefKeys.widgetCallKey +
                    Integer.toString(widgetId), 2);
                int wMess = prefs.getInt(PrefKeys.widgetMessKey +
                    Integer.toString(widgetId), 2);
                int wMMS = prefs.getInt(PrefKeys.widgetMmsKey +
                        Integer.toString(widgetId), 2);
                int wData = prefs.getInt(PrefKeys.widgetDataKey +
                    Integer.toString(widgetId), 3);
                int wWifi = prefs.getInt(PrefKeys.widgetWifiKey +
                    Integer.toString(widgetId), 3);

                styleChoice = prefs.getInt(PrefKeys.widgetStyleKey +
                    Integer.toString(widgetId), 1);
                linesChoice = prefs.getInt(PrefKeys.widgetLinesKey +
                    Integer.toString(widgetId), 2);

                // The rows are rebuilt on every onResume, so the containers are emptied first to
                // keep them from filling up with duplicate rows; the preview is created anew before
                // the rows below fill it.
                vg01.removeAllViews();
                vg02.removeAllViews();
                initWidgetPreview();

                // Inflated without a parent and then added, so each row is a fresh copy of the
                // same layout. tv and the spinner are looked up inside this row rather than the
                // activity, because every spinner row carries the same view ids.
                vRow = LayoutInflater.from(context).inflate(
                    R.layout.local_activity_pick_values_spinner, null);
                vg02.addView(vRow);

                tv = (TextView) vRow.findViewById(R.id.tv);
                tv.setText(R.string.LocalBillingCall);

                // Option values 1 to 6 are the modes stored and passed to
                // UsageHelper.getUsageText. Their order must match positions 0 to 5, because a
                // saved mode is turned into a position by subtracting one. The price label shows
                // the "billingS" preference, or PrefKeys.currencyCode when that is unset.
                SpinnerOption[] spnOptions = new SpinnerOption[] {
                        new SpinnerOption(this, getString(R.string.LocalIncoming) +" "+
                                getString(R.string.LocalCallUnit), 1),
                        new SpinnerOption(this, getString(R.string.LocalOutgoing) +" "+
                                getString(R.string.LocalCallUnit), 2),
                        new SpinnerOption(this, getString(R.string.LocalWidgetConfigSum) +" "+
                                getString(R.string.LocalCallUnit), 3),
                        new SpinnerOption(this, getString(R.string.Used)+ " [" + "%" + "]", 4),
                        new SpinnerOption(this, getString(R.string.LocalBillingCycleEnds) +" "+
                                getString(R.string.LocalCallUnit), 5),
                        new SpinnerOption(this, getString(R.string.LocalBillingPrice)+ " [" +
                                prefs.getString("billingS",
                                PrefKeys.currencyCode) + "]", 6)
                };
                Spinner spinner = (Spinner) vRow.findViewById(R.id.spinner);
                // Each spinner gets its own adapter over its own options array. spnOptions is
                // reassigned for the next row, so the listeners read the picked item from parent
                // rather than from that variable.
                ArrayAdapter<SpinnerOption> adapter = new ArrayAdapter<SpinnerOption>
                        (context, R.layout.spinner_selected, spnOptions);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinner.setAdapter(adapter);
                // Copies the picked option's value into callMode and redraws the preview, which
                // also saves the mode. It runs not only for user picks but also for the selection
                // made by setSelection below, once the spinner has been laid out.
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        try {
                            callMode = ((SpinnerOption)parent.getItemAtPosition(pos)).Value;
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Spinner.ItemSelected", e.toString());
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Set directly as well as through the listener, so the final updateWidgetPreview
                // in this method already uses the stored mode before any spinner has reported a
                // selection.
                callMode = wCall;
                // Stored modes are 1-based and spinner positions are 0-based, so a saved 3 selects
                // position 2, the third option.
                spinner.setSelection(callMode - 1);


                vRow = LayoutInflater.from(context).inflate(
                    R.layout.local_activity_pick_values_spinner, null);
                vg02.addView(vRow);

                tv = (TextView) vRow.findViewById(R.id.tv);
                tv.setText(R.string.LocalBillingSms);

                spnOptions = new SpinnerOption[] {
                        new SpinnerOption(this, getString(R.string.LocalIncoming) +" "+
                                getString(R.string.LocalSmsUnit), 1),
                        new SpinnerOption(this, getString(R.string.LocalOutgoing) +" "+
                                getString(R.string.LocalSmsUnit), 2),
                        new SpinnerOption(this, getString(R.string.LocalWidgetConfigSum) +" "+
                                getString(R.string.LocalSmsUnit), 3),
                        new SpinnerOption(this, getString(R.string.Used)+ " [" + "%" + "]", 4),
                        new SpinnerOption(this, getString(R.string.LocalBillingCycleEnds) +" "+
                                getString(R.string.LocalSmsUnit), 5),
                        new SpinnerOption(this, getString(R.string.LocalBillingPrice)+ " [" +
                                prefs.getString("billingS",
                                PrefKeys.currencyCode) + "]", 6)
                };
                // Rebinds the local to this row's spinner. The previous row's spinner keeps its
                // own adapter and listener.
                spinner = (Spinner) vRow.findViewById(R.id.spinner);
                adapter = new ArrayAdapter<SpinnerOption>
                        (context, R.layout.spinner_selected, spnOptions);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        try {
                            smsMode = ((SpinnerOption)parent.getItemAtPosition(pos)).Value;
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Spinner.ItemSelected", e.toString());
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                smsMode = wMess;
                spinner.setSelection(smsMode - 1);


                vRow = LayoutInflater.from(context).inflate(
                        R.layout.local_activity_pick_values_spinner, null);
                vg02.addView(vRow);

                tv = (TextView) vRow.findViewById(R.id.tv);
                tv.setText(R.string.LocalBillingMms);

                spnOptions = new SpinnerOption[] {
                        new SpinnerOption(this, getString(R.string.LocalIncoming) +" "+
                                getString(R.string.LocalMmsUnit), 1),
                        new SpinnerOption(this, getString(R.string.LocalOutgoing) +" "+
                                getString(R.string.LocalMmsUnit), 2),
                        new SpinnerOption(this, getString(R.string.LocalWidgetConfigSum) +" "+
                                getString(R.string.LocalMmsUnit), 3),
                        new SpinnerOption(this, getString(R.string.Used)+ " [" + "%" + "]", 4),
                        new SpinnerOption(this, getString(R.string.LocalBillingCycleEnds) +" "+
                                getString(R.string.LocalMmsUnit), 5),
                        new SpinnerOption(this, getString(R.string.LocalBillingPrice)+ " [" +
                                prefs.getString("billingS",
                                PrefKeys.currencyCode) + "]", 6)
                };
                spinner = (Spinner) vRow.findViewById(R.id.spinner);
                adapter = new ArrayAdapter<SpinnerOption>
                        (context, R.layout.spinner_selected, spnOptions);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        try {
                            mmsMode = ((SpinnerOption)parent.getItemAtPosition(pos)).Value;
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                    logTag + ".Spinner.ItemSelected", e.toString());
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                mmsMode = wMMS;
                spinner.setSelection(mmsMode - 1);


                vRow = LayoutInflater.from(context).inflate(
                    R.layout.local_activity_pick_values_spinner, null);
                vg02.addView(vRow);
                
                tv = (TextView) vRow.findViewById(R.id.tv);
                tv.setText(R.string.LocalBillingData);

                spnOptions = new SpinnerOption[] {
                        new SpinnerOption(this, getString(R.string.LocalIncoming) +" "+
                                getString(R.string.LocalDataUnit), 1),
                        new SpinnerOption(this, getString(R.string.LocalOutgoing) +" "+
                                getString(R.string.LocalDataUnit), 2),
                        new SpinnerOption(this, getString(R.string.LocalWidgetConfigSum) +" "+
                                getString(R.string.LocalDataUnit), 3),
                        new SpinnerOption(this, getString(R.string.Used)+ " [" + "%" + "]", 4),
                        new SpinnerOption(this, getString(R.string.LocalBillingCycleEnds) +" "+
                                getString(R.string.LocalDataUnit), 5),
                        new SpinnerOption(this, getString(R.string.LocalBillingPrice)+ " [" +
                                prefs.getString("billingS",
                                PrefKeys.currencyCode) + "]", 6)
                };
                spinner = (Spinner) vRow.findViewById(R.id.spinner);
                adapter = new ArrayAdapter<SpinnerOption>
                        (context, R.layout.spinner_selected, spnOptions);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        try {
                            dataMode = ((SpinnerOption)parent.getItemAtPosition(pos)).Value;
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Spinner.ItemSelected", e.toString());
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                dataMode = wData;
                spinner.setSelection(dataMode - 1);


                vRow = LayoutInflater.from(context).inflate(
                    R.layout.local_activity_pick_values_spinner, null);
                vg02.addView(vRow);
                
                tv = (TextView) vRow.findViewById(R.id.tv);
                tv.setText(R.string.LocalWiFi);

                // Wi-Fi offers only values 1 to 3, so when this spinner sets wifiMode it stays
                // within 1 to 3. updateWidgetPreview maps only those three values to a symbol.
                spnOptions = new SpinnerOption[] {
                        new SpinnerOption(this, getString(R.string.LocalIncoming) +" "+
                                getString(R.string.LocalDataUnit), 1),
                        new SpinnerOption(this, getString(R.string.LocalOutgoing) +" "+
                                getString(R.string.LocalDataUnit), 2),
                    new SpinnerOption(this, getString(R.string.LocalWidgetConfigSum) +" "+
                        getString(R.string.LocalDataUnit), 3)
                };
                spinner = (Spinner) vRow.findViewById(R.id.spinner);
                adapter = new ArrayAdapter<SpinnerOption>
                        (context, R.layout.spinner_selected, spnOptions);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int pos, long id) {
                        try {
                            wifiMode = ((SpinnerOption)parent.getItemAtPosition(pos)).Value;
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Spinner.ItemSelected", e.toString());
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                wifiMode = wWifi;
                spinner.setSelection(wifiMode - 1);


                // Separator row between the spinner group and the style group. It is coloured
                // after it has been inflated and added.
                vRow = LayoutInflater.from(context).inflate(R.layout._spacer_00,
                        null);
                vg02.addView(vRow);
                vRow.setBackgroundColor(0xFF2E2E2E);

                vRow = LayoutInflater.from(context).inflate(
                        R.layout.local_activity_pick_values_item, null);
                vg02.addView(vRow);
                
                tv = (TextView) vRow.findViewById(R.id.tv);
                tv.setText(R.string.LocalWidgetStyle);

                //style 1 radio button
                rbStyle1 = (RadioButton) vRow.findViewById(R.id.rb1);
                // Only the button matching the saved style is checked. A saved style outside 1 to
                // 3 leaves none checked; the preview then uses style 1, and no style is written
                // back until a button is clicked.
                if (styleChoice == 1) {
                    rbStyle1.setChecked(true);
                } // end if
                rbStyle1.setText(R.string.LocalStyle1);

                // style 2 radio button
                rbStyle2 = (RadioButton) vRow.findViewById(R.id.rb2);
                if (styleChoice == 2) {
                    rbStyle2.setChecked(true);
                } // end if
                rbStyle2.setText(R.string.LocalStyle2);

                // style 3 radio button
                rbStyle3 = (RadioButton) vRow.findViewById(R.id.rb3);
                if (styleChoice == 3) {
                    rbStyle3.setChecked(true);
                } // end if
                rbStyle3.setText(R.string.LocalStyle3);

                // style 4 radio button
                rbStyle4 = (RadioButton) vRow.findViewById(R.id.rb4);
                // Buttons 4 and 5 of the shared item layout are unused here. They are INVISIBLE
                // rather than GONE, so they keep their space in the row.
                rbStyle4.setVisibility(android.view.View.INVISIBLE);

                // style 5 radio button
                rbStyle5 = (RadioButton) vRow.findViewById(R.id.rb5);
                rbStyle5.setVisibility(android.view.View.INVISIBLE);

                // Style clicks only redraw. updateWidgetPreview reads which button is checked,
                // shows that style and saves it, so no style value is stored in these handlers.
                rbStyle1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Style1.Click", e.toString());
                        } // end try-catch
                    } // end onClick()
                }); // end onClickListener
                rbStyle2.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Style2.Click", e.toString());
                        } // end try-catch
                    }
                }); // end onClickListener
                rbStyle3.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            updateWidgetPreview();
                        } catch (Exception e) {
                            ErrorReporter.reportError(context,
                                logTag + ".Style3.Click", e.toString());
                        } // end try-catch
                    } // end onClick()
                }); // end onClickListener

                vRow = LayoutInflater.from(context).inflate(R.layout._spacer_00,
                        null);
                vg02.addView(vRow);
                vRow.setBackgroundColor(0xFF2E2E2E);

                // True when widgetId is not -1, or when it is -1 on devices below API 21. For -1
                // on API 21 and later no lines row is built and rbOn and rbOff are not bound,
                // which is why updateWidgetPreview and its save step repeat this test before
                // touching them.
                if (((android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                            && (widgetId == -1)) ||
                    (widgetId != -1))
                {
                    vRow = LayoutInflater.from(context).inflate(
                        R.layout.local_activity_pick_values_item, null);
                    vg02.addView(vRow);

                    tv = (TextView) vRow.findViewById(R.id.tv);
                    tv.setText(R.string.Lines);

                    //Lines on radio button
                    rbOn = (RadioButton) vRow.findViewById(R.id.rb1);
                    // A saved value of 1 checks On and 2 checks Off. Any other value leaves both
                    // unchecked, so the preview hides the lines and nothing is saved for lines
                    // until one of the buttons is clicked.
                    if (linesChoice == 1) {
                        rbOn.setChecked(true);
                    } // end if
                    rbOn.setText(R.string.On);

                    // Lines off radio button
                    rbOff = (RadioButton) vRow.findViewById(R.id.rb2);
                    if (linesChoice == 2) {
                        rbOff.setChecked(true);
                    } // end if
                    rbOff.setText(R.string.Off);

                    // Lines [3] radio button
                    rbL3 = (RadioButton) vRow.findViewById(R.id.rb3);
                    rbL3.setVisibility(android.view.View.INVISIBLE);

                    // Lines [4] radio button
                    rbL4 = (RadioButton) vRow.findViewById(R.id.rb4);
                    rbL4.setVisibility(android.view.View.INVISIBLE);

                    // Lines [5] radio button
                    rbL5 = (RadioButton) vRow.findViewById(R.id.rb5);
                    rbL5.setVisibility(android.view.View.INVISIBLE);

                    rbOn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                updateWidgetPreview();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".Lines1.Click", e.toString());
                            } // end try-catch
                        } // end onClick()
                    }); // end onClickListener
                    rbOff.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                updateWidgetPreview();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".Lines2.Click", e.toString());
                            } // end try-catch
                        }
                    }); // end onClickListener

                    vRow = LayoutInflater.from(context).inflate(
                        R.layout._spacer_00, null);
                    vg02.addView(vRow);
                    vRow.setBackgroundColor(0xFF2E2E2E);
                } // end if

                // The part selector and the four colour bars are built only for a widgetId other
                // than -1. restoreSeekBars and putPartColor depend on the fields assigned here.
                if (widgetId != -1) {
                    vRow = LayoutInflater.from(context).inflate(
                        R.layout.local_activity_pick_values_item, null);
                    vg02.addView(vRow);

                    tv = (TextView) vRow.findViewById(R.id.tv);
                    tv.setText(R.string.LocalWidgetPart);

                    //Part top radio button
                    rbTop = (RadioButton) vRow.findViewById(R.id.rb1);
                    rbTop.setText(R.string.LocalWidgetPartTop);

                    // Part bottom radio button
                    rbBottom = (RadioButton) vRow.findViewById(R.id.rb2);
                    rbBottom.setText(R.string.LocalWidgetPartBottom);

                    // Part content radio button
                    rbContent = (RadioButton) vRow.findViewById(R.id.rb3);
                    rbContent.setText(R.string.LocalWidgetPartContent);

                    // unused radio button [4]
                    rbL4b = (RadioButton) vRow.findViewById(R.id.rb4);
                    // Set to GONE, unlike the INVISIBLE buttons in the rows above, so the two
                    // unused slots take no space next to the three part buttons.
                    rbL4b.setVisibility(android.view.View.GONE);

                    // unused radio button [5]
                    rbL5b = (RadioButton) vRow.findViewById(R.id.rb5);
                    rbL5b.setVisibility(android.view.View.GONE);

                    // No part button is checked when the row is built, so restoreSeekBars keeps
                    // the previous widgetPart (1 on a fresh start) until one is clicked. A click
                    // reloads the bars for the chosen part, and the preview then changes through
                    // the bars' own listeners.
                    rbTop.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                restoreSeekBars();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".Part.Click", e.toString());
                            } // end try-catch
                        } // end onClick()
                    }); // end onClickListener
                    rbBottom.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                restoreSeekBars();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".Part.Click", e.toString());
                            } // end try-catch
                        } // end onClick()
                    }); // end onClickListener
                    rbContent.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                restoreSeekBars();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".Part.Click", e.toString());
                            } // end try-catch
                        } // end onClick()
                    }); // end onClickListener

                    vRow = LayoutInflater.from(context).inflate(
                        R.layout._dialog_part_seekbar_text, null);
                    vg02.addView(vRow);

                    tv = (TextView) vRow.findViewById(R.id.tv);
                    tv.setText(this.getString(R.string.LocalWidgetTransparency));

                    sbTransparency = (SeekBar) vRow.findViewById(R.id.sb);
                    // Each bar ranges from 0 to ColorValues.maxChannelValue. The value is passed
                    // unchanged to Color.argb, which expects each channel in 0 to 255.
                    sbTransparency.setMax(ColorValues.maxChannelValue);
                    // Progress is set before the listener is attached, so this initial value is
                    // not written back. A listener at this point would fail in putPartColor,
                    // because the other three bars do not exist yet.
                    sbTransparency.setProgress(prefs.getInt("WidgetTransparencyT"+
                        prefSuffix, ColorValues.defaultAlpha));
                    sbTransparency
                        .setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        public void onStopTrackingTouch(SeekBar sbTransparency) {
                        }

                        public void onStartTrackingTouch(SeekBar sbTransparency) {
                        }

                        // SeekBar calls this for changes made by setProgress as well as for drags,
                        // so restoreSeekBars also lands here. Each change stores the channel,
                        // recombines the part colour from all four bars and commits before
                        // redrawing, because updateWidgetPreview reads the colours back from
                        // preferences.
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            try {
                                prefsEditor.putInt("WidgetTransparencyT"+
                                    prefSuffix, progress);
                                putPartColor();
                                prefsEditor.commit();
                                updateWidgetPreview();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".SeekbarTransparency",
                                    e.toString());
                                // Any failure while storing or redrawing is reported and then
                                // closes the screen.
                                finish();
                            }
                        }
                    });

                    vRow = LayoutInflater.from(context).inflate(
                        R.layout._dialog_part_seekbar_text, null);
                    vg02.addView(vRow);

                    tv = (TextView) vRow.findViewById(R.id.tv);
                    tv.setText(this.getString(R.string.LocalWidgetRed));

                    // Red, green and blue start without a loaded value. restoreSeekBars, called at
                    // the end of loadWidgetSettings, sets them from the stored channel or from the
                    // default.
                    sbRed = (SeekBar) vRow.findViewById(R.id.sb);
                    sbRed.setMax(ColorValues.maxChannelValue);
                    sbRed.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            try {
                                prefsEditor.putInt("WidgetTransparencyR"+
                                    prefSuffix, progress);
                                putPartColor();
                                prefsEditor.commit();
                                updateWidgetPreview();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".SeekbarRed", e.toString());
                                finish();
                            }
                        }
                    });

                    vRow = LayoutInflater.from(context).inflate(
                        R.layout._dialog_part_seekbar_text, null);
                    vg02.addView(vRow);

                    tv = (TextView) vRow.findViewById(R.id.tv);
                    tv.setText(this.getString(R.string.LocalWidgetGreen));

                    sbGreen = (SeekBar) vRow.findViewById(R.id.sb);
                    sbGreen.setMax(ColorValues.maxChannelValue);
                    sbGreen.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            try {
                                prefsEditor.putInt("WidgetTransparencyG"+
                                    prefSuffix, progress);
                                putPartColor();
                                prefsEditor.commit();
                                updateWidgetPreview();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".SeekbarGreen", e.toString());
                                finish();
                            }
                        }
                    });

                    vRow = LayoutInflater.from(context).inflate(
                        R.layout._dialog_part_seekbar_text, null);
                    vg02.addView(vRow);

                    tv = (TextView) vRow.findViewById(R.id.tv);
                    tv.setText(this.getString(R.string.LocalWidgetBlue));

                    sbBlue = (SeekBar) vRow.findViewById(R.id.sb);
                    sbBlue.setMax(ColorValues.maxChannelValue);
                    sbBlue.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            try {
                                prefsEditor.putInt("WidgetTransparencyB"+
                                    prefSuffix, progress);
                                putPartColor();
                                prefsEditor.commit();
                                updateWidgetPreview();
                            } catch (Exception e) {
                                ErrorReporter.reportError(context,
                                    logTag + ".SeekbarBlue", e.toString());
                                finish();
                            }
                        }
                    });
                } // end if WidgetId

                // Loads the bars for widgetPart, which through their listeners writes that part's
                // colour, then draws the preview once with the stored modes. For widgetId -1 the
                // first call does nothing.
                restoreSeekBars();
                updateWidgetPreview();
			} // end if extras
            else finish();
		} catch (Exception e) {
            // Any exception while building, such as a view that cannot be found, is logged and
            // closes the screen rather than leaving a half-built form.
            Log.e("Error", e.toString());
			finish();
		} // end try-catch
	} // end loadWidgetSettings()

	/**
	 * Combines the four bars into the part's colour, "WidgetBackgroundColor.<part>.<id>", which the
	 * preview and the widget read.
	 */
	private void putPartColor() {
		// Color.argb packs the bar values in the order alpha, red, green, blue. Bars at 128, 255,
		// 0, 0 give a half-transparent red, stored as a single int.
		prefsEditor.putInt("WidgetBackgroundColor" + prefSuffix, Color.argb(sbTransparency.getProgress(),
				sbRed.getProgress(), sbGreen.getProgress(), sbBlue.getProgress()));
	}

	/**
	 * Reads which part button is checked, rebuilds prefSuffix from that part and the current
	 * widgetId, and moves the four bars to that part's stored channels. Part 3 falls back to
	 * ColorValues' text defaults, and parts 1 and 2 to its background defaults. Each bar whose
	 * value changes fires its listener, so loading a part also stores its channels and combined
	 * colour.
	 */
	final void restoreSeekBars() {
		try {
            // For -1 the part buttons and bars were never built, so nothing is done.
            if ( widgetId != -1 ) {
                if (rbTop.isChecked()) {
                    widgetPart = 1;
                } else if (rbBottom.isChecked()) {
                    widgetPart = 2;
                } else if (rbContent.isChecked()) {
                    widgetPart = 3;
                }
                prefSuffix = "." + widgetPart + "." + widgetId;
                if (widgetPart == 3) {
                    // The bars change one at a time. The part colour written after the first
                    // change therefore combines the new alpha with the old red, green and blue;
                    // only after the fourth bar does the stored colour match the new part. A bar
                    // already at its target value fires nothing.
                    sbTransparency.setProgress(prefs.getInt("WidgetTransparencyT" +
                            prefSuffix, ColorValues.defaultAlpha));
                    sbRed.setProgress(prefs.getInt("WidgetTransparencyR" +
                            prefSuffix, ColorValues.defaultTextRed));
                    sbGreen.setProgress(prefs.getInt("WidgetTransparencyG" +
                            prefSuffix, ColorValues.defaultTextGreen));
                    sbBlue.setProgress(prefs.getInt("WidgetTransparencyB" +
                            prefSuffix, ColorValues.defaultTextBlue));
                } else {
                    sbTransparency.setProgress(prefs.getInt("WidgetTransparencyT" +
                            prefSuffix, ColorValues.defaultAlpha));
                    sbRed.setProgress(prefs.getInt("WidgetTransparencyR" +
                            prefSuffix, ColorValues.defaultBackgroundRed));
                    sbGreen.setProgress(prefs.getInt("WidgetTransparencyG" +
                            prefSuffix, ColorValues.defaultBackgroundGreen));
                    sbBlue.setProgress(prefs.getInt("WidgetTransparencyB" +
                            prefSuffix, ColorValues.defaultBackgroundBlue));
                }
		} // end if
		} catch (Exception e) {
            ErrorReporter.reportError(context,
                logTag + ".SwitchWidgetPart", e.toString());
        } // end try-catch


	} // end restoreSeekBars()

	/**
	 * Redraws the preview from the mode fields, the checked radio buttons and the stored part
	 * colours. It then saves the modes, style and lines for widgetId and finally repaints the
	 * preview background. The three steps sit in separate try blocks, so a failure while drawing
	 * still lets the choices be saved.
	 */
	final void updateWidgetPreview() {
        // The preview colours come from the "WidgetBackgroundColor.<part>.<id>" keys, which the
        // colour bars write. Top and bottom default to translucent black and content to translucent white.
        int bgColorTop = prefs.getInt("WidgetBackgroundColor." + 1
                + "." + widgetId, ColorValues.defaultBackgroundArgb);
        int bgColorBottom = prefs.getInt("WidgetBackgroundColor." + 2
                + "." + widgetId, ColorValues.defaultBackgroundArgb);
        int contentColor = prefs.getInt("WidgetBackgroundColor." + 3
                + "." + widgetId, ColorValues.defaultTextArgb);
        // MULTIPLY with the content colour tints the symbol and progress drawables, while the text
        // and lines are given the same colour directly.
        PorterDuffColorFilter pdcfSymbol = new PorterDuffColorFilter(contentColor,
            android.graphics.PorterDuff.Mode.MULTIPLY);

        // update widget
		try {
            // The four divider lines take the content colour; whether they are shown is decided
            // below.
            vWidget.findViewById(R.id.line1).setBackgroundColor(contentColor);
            vWidget.findViewById(R.id.line2).setBackgroundColor(contentColor);
            vWidget.findViewById(R.id.line3).setBackgroundColor(contentColor);
            vWidget.findViewById(R.id.line4).setBackgroundColor(contentColor);

            // Falls back to style 1 when no style button is checked.
            int wStyle = 1;
            if (rbStyle1.isChecked()) {
                wStyle = 1;
            } else if (rbStyle2.isChecked()) {
                wStyle = 2;
            } else if (rbStyle3.isChecked()) {
                wStyle = 3;
            } // end else

            // The same test used where the lines row is built. When that row was not built, the
            // lines keep whatever visibility the layout gives them.
            if (  (
                    (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) &&
                    (widgetId == -1)
                  ) ||
                  (widgetId != -1)
                ) {
                if (rbOn.isChecked()) {
                    ll = (LinearLayout) vWidget.findViewById(R.id.line1);
                    ll.setVisibility(android.view.View.VISIBLE);
                    ll = (LinearLayout) vWidget.findViewById(R.id.line2);
                    ll.setVisibility(android.view.View.VISIBLE);
                    ll = (LinearLayout) vWidget.findViewById(R.id.line3);
                    ll.setVisibility(android.view.View.VISIBLE);
                    ll = (LinearLayout) vWidget.findViewById(R.id.line4);
                    ll.setVisibility(android.view.View.VISIBLE);
                } else {
                    ll = (LinearLayout) vWidget.findViewById(R.id.line1);
                    ll.setVisibility(android.view.View.INVISIBLE);
                    ll = (LinearLayout) vWidget.findViewById(R.id.line2);
                    ll.setVisibility(android.view.View.INVISIBLE);
                    ll = (LinearLayout) vWidget.findViewById(R.id.line3);
                    ll.setVisibility(android.view.View.INVISIBLE);
                    ll = (LinearLayout) vWidget.findViewById(R.id.line4);
                    ll.setVisibility(android.view.View.INVISIBLE);
                }
            } // end if

            // Every row repeats one pattern: text from UsageHelper.getUsageText for its kind code,
            // mode and style; a symbol shown only in style 1; a symbol drawable picked by mode;
            // and a progress drawable picked by the stored percentage.
            tv = (TextView) vWidget.findViewById(R.id.tv1);
            tv.setTextColor(contentColor);
            tv.setText(UsageHelper.getUsageText(context, "CAL", callMode, wStyle));

            iv = (ImageView) vWidget.findViewById(R.id.is1);
            if (wStyle == 1) {
                iv.setVisibility(android.view.View.VISIBLE);
            } else if (wStyle == 2) {
                iv.setVisibility(android.view.View.GONE);
            } else if (wStyle == 3) {
                iv.setVisibility(android.view.View.GONE);
            } // end if-else
            // Modes 1 to 6 pick one of six symbol drawables, one for each spinner option.
            if (callMode == 1) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_d);
            } else if (callMode == 2) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_u);
            } else if (callMode == 3) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_s);
            } else if (callMode == 4) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_p);
            } else if (callMode == 5) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_l);
            } else if (callMode == 6) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_m);
            } // end if-else
            dSymbol.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dSymbol);

            iv = (ImageView) vWidget.findViewById(R.id.iv1);
            // Percentage read from preferences under the type key plus PrefKeys.ptPeriodKey; it is
            // 0 when absent.
            int callPc = prefs.getInt(PrefKeys.callType + PrefKeys.ptPeriodKey, 0);
            // Picked by tens, rounding down: 87 matches the test for 80 and shows the 080 image, 9
            // shows 000, and only exactly 100 shows the 100 image. 105 would match the test for
            // 90.
            if (callPc == 100) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_100_call);
            } else if (callPc >= 90) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_090_call);
            } else if (callPc >= 80) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_080_call);
            } else if (callPc >= 70) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_070_call);
            } else if (callPc >= 60) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_060_call);
            } else if (callPc >= 50) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_050_call);
            } else if (callPc >= 40) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_040_call);
            } else if (callPc >= 30) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_030_call);
            } else if (callPc >= 20) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_020_call);
            } else if (callPc >= 10) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_010_call);
            } else {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_000_call);
            } // end if-else
            dProgress.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dProgress);

            tv = (TextView) vWidget.findViewById(R.id.tv2);
            tv.setTextColor(contentColor);
            tv.setText(UsageHelper.getUsageText(context, "SMS", smsMode, wStyle));

            iv = (ImageView) vWidget.findViewById(R.id.is2);
            if (wStyle == 1) {
                iv.setVisibility(android.view.View.VISIBLE);
            } else if (wStyle == 2) {
                iv.setVisibility(android.view.View.GONE);
            } else if (wStyle == 3) {
                iv.setVisibility(android.view.View.GONE);
            } // end if-else
            if (smsMode == 1) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_d);
            } else if (smsMode == 2) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_u);
            } else if (smsMode == 3) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_s);
            } else if (smsMode == 4) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_p);
            } else if (smsMode == 5) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_l);
            } else if (smsMode == 6) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_m);
            } // end if-else
            dSymbol.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dSymbol);

            iv = (ImageView) vWidget.findViewById(R.id.iv2);
            int smsPc = prefs.getInt(PrefKeys.smsType + PrefKeys.ptPeriodKey, 0);
            if (smsPc == 100) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_100_sms);
            } else if (smsPc >= 90) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_090_sms);
            } else if (smsPc >= 80) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_080_sms);
            } else if (smsPc >= 70) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_070_sms);
            } else if (smsPc >= 60) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_060_sms);
            } else if (smsPc >= 50) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_050_sms);
            } else if (smsPc >= 40) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_040_sms);
            } else if (smsPc >= 30) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_030_sms);
            } else if (smsPc >= 20) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_020_sms);
            } else if (smsPc >= 10) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_010_sms);
            } else {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_000_sms);
            } // end if-else
            dProgress.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dProgress);

            tv = (TextView) vWidget.findViewById(R.id.tv3);
            tv.setTextColor(contentColor);
            tv.setText(UsageHelper.getUsageText(context, "MMS", mmsMode, wStyle));

            iv = (ImageView) vWidget.findViewById(R.id.is3);
            if (wStyle == 1) {
                iv.setVisibility(android.view.View.VISIBLE);
            } else if (wStyle == 2) {
                iv.setVisibility(android.view.View.GONE);
            } else if (wStyle == 3) {
                iv.setVisibility(android.view.View.GONE);
            } // end if-else
            if (mmsMode == 1) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_d);
            } else if (mmsMode == 2) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_u);
            } else if (mmsMode == 3) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_s);
            } else if (mmsMode == 4) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_p);
            } else if (mmsMode == 5) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_l);
            } else if (mmsMode == 6) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_m);
            } // end if-else
            dSymbol.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dSymbol);

            iv = (ImageView) vWidget.findViewById(R.id.iv3);
            int mmsPc = prefs.getInt(PrefKeys.mmsType + PrefKeys.ptPeriodKey, 0);
            if (mmsPc == 100) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_100_mms);
            } else if (mmsPc >= 90) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_090_mms);
            } else if (mmsPc >= 80) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_080_mms);
            } else if (mmsPc >= 70) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_070_mms);
            } else if (mmsPc >= 60) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_060_mms);
            } else if (mmsPc >= 50) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_050_mms);
            } else if (mmsPc >= 40) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_040_mms);
            } else if (mmsPc >= 30) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_030_mms);
            } else if (mmsPc >= 20) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_020_mms);
            } else if (mmsPc >= 10) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_010_mms);
            } else {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_000_mms);
            } // end if-else
            dProgress.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dProgress);

            tv = (TextView) vWidget.findViewById(R.id.tv4);
            tv.setTextColor(contentColor);
            tv.setText(UsageHelper.getUsageText(context, "DAT", dataMode, wStyle));

            iv = (ImageView) vWidget.findViewById(R.id.is4);
            if (wStyle == 1) {
                iv.setVisibility(android.view.View.VISIBLE);
            } else if (wStyle == 2) {
                iv.setVisibility(android.view.View.GONE);
            } else if (wStyle == 3) {
                iv.setVisibility(android.view.View.GONE);
            } // end if-else
            if (dataMode == 1) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_d);
            } else if (dataMode == 2) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_u);
            } else if (dataMode == 3) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_s);
            } else if (dataMode == 4) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_p);
            } else if (dataMode == 5) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_l);
            } else if (dataMode == 6) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_m);
            } // end if-else
            dSymbol.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dSymbol);

            iv = (ImageView) vWidget.findViewById(R.id.iv4);
            int dataPc = prefs.getInt(PrefKeys.dataType + PrefKeys.ptPeriodKey, 0);
            if (dataPc == 100) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_100_data);
            } else if (dataPc >= 90) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_090_data);
            } else if (dataPc >= 80) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_080_data);
            } else if (dataPc >= 70) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_070_data);
            } else if (dataPc >= 60) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_060_data);
            } else if (dataPc >= 50) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_050_data);
            } else if (dataPc >= 40) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_040_data);
            } else if (dataPc >= 30) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_030_data);
            } else if (dataPc >= 20) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_020_data);
            } else if (dataPc >= 10) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_010_data);
            } else {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_000_data);
            } // end if-else
            dProgress.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dProgress);

            tv = (TextView) vWidget.findViewById(R.id.tv5);
            tv.setTextColor(contentColor);
            tv.setText(UsageHelper.getUsageText(context, "WIF", wifiMode, wStyle));

            iv = (ImageView) vWidget.findViewById(R.id.is5);
            if (wStyle == 1) {
                iv.setVisibility(android.view.View.VISIBLE);
            } else if (wStyle == 2) {
                iv.setVisibility(android.view.View.GONE);
            } else if (wStyle == 3) {
                iv.setVisibility(android.view.View.GONE);
            } // end if-else
            // Wi-Fi maps only modes 1 to 3, matching its three spinner options.
            if (wifiMode == 1) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_d);
            } else if (wifiMode == 2) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_u);
            } else if (wifiMode == 3) {
                dSymbol = this.getResources().getDrawable(R.drawable.symbol_s);
            } // end if-else
            dSymbol.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dSymbol);

            iv = (ImageView) vWidget.findViewById(R.id.iv5);
            int wifiPc = prefs.getInt(PrefKeys.wifiType + PrefKeys.ptPeriodKey, 0);
            if (wifiPc == 100) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_100_wifi);
            } else if (wifiPc >= 90) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_090_wifi);
            } else if (wifiPc >= 80) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_080_wifi);
            } else if (wifiPc >= 70) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_070_wifi);
            } else if (wifiPc >= 60) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_060_wifi);
            } else if (wifiPc >= 50) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_050_wifi);
            } else if (wifiPc >= 40) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_040_wifi);
            } else if (wifiPc >= 30) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_030_wifi);
            } else if (wifiPc >= 20) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_020_wifi);
            } else if (wifiPc >= 10) {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_010_wifi);
            } else {
                dProgress = this.getResources().getDrawable(R.drawable.progress_bar_000_wifi);
            } // end if-else
            dProgress.setColorFilter(pdcfSymbol);
            iv.setImageDrawable(dProgress);


		} catch (Exception e) {
            // Reported without rethrowing, so the save step below still runs.
            ErrorReporter.reportError(context,
                logTag + ".UpdateWidgetValues", e.toString());
        } // end try-catch

        // save the updates
        try {
            // Saved under the key name plus widgetId. loadWidgetSettings reads the same keys with
            // the same defaults.
            prefsEditor.putInt(PrefKeys.widgetCallKey +
                    Integer.toString(widgetId), callMode);
            prefsEditor.putInt(PrefKeys.widgetMessKey +
                    Integer.toString(widgetId), smsMode);
            prefsEditor.putInt(PrefKeys.widgetMmsKey +
                    Integer.toString(widgetId), mmsMode);
            prefsEditor.putInt(PrefKeys.widgetDataKey +
                    Integer.toString(widgetId), dataMode);
            prefsEditor.putInt(PrefKeys.widgetWifiKey +
                    Integer.toString(widgetId), wifiMode);

            // The style stored is the checked button, not styleChoice. With no button checked, the
            // stored style is left unchanged.
            if (rbStyle1.isChecked()) {
                prefsEditor.putInt(PrefKeys.widgetStyleKey +
                    Integer.toString(widgetId), 1);
            } else if (rbStyle2.isChecked()) {
                prefsEditor.putInt(PrefKeys.widgetStyleKey +
                    Integer.toString(widgetId), 2);
            } else if (rbStyle3.isChecked()) {
                prefsEditor.putInt(PrefKeys.widgetStyleKey +
                    Integer.toString(widgetId), 3);
            } // end if-else

            // Lines are saved only under the same test used when building the row. For -1 on API
            // 21 and later, the lines key is left as it was.
            if (  (
                (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) &&
                    (widgetId == -1)) ||
                    (widgetId != -1)
                ) {
                if (rbOn.isChecked()) {
                    prefsEditor.putInt(
                        PrefKeys.widgetLinesKey + Integer.toString(widgetId), 1);
                } else if (rbOff.isChecked()) {
                    prefsEditor.putInt(
                        PrefKeys.widgetLinesKey + Integer.toString(widgetId), 2);
                } // end if-else
            } // end if

            // This one commit covers the choices above and anything else still pending on the
            // shared editor.
            prefsEditor.commit();
        } catch (Exception e) {
            ErrorReporter.reportError(context, logTag+".UpdateWidgetValues", e.toString());
        } // end try-catch

        try{
            // The top and bottom part colours go into a single 400 by 80 bitmap made by
            // BitmapUtils.createColorBitmap, which becomes llWidget's background. The content
            // colour plays no part in it.
            Bitmap bitmap = BitmapUtils.createColorBitmap(bgColorTop, bgColorBottom, 400, 80);
            BitmapDrawable background = new BitmapDrawable(bitmap);
            vWidget.findViewById(R.id.llWidget).
                setBackgroundDrawable(background);
        } catch (Exception e) {
            ErrorReporter.reportError(context,
                logTag + ".UpdateWidgetValues", e.toString());
        } // end try-catch
	} // end updateWidgetPreview()

	/** Create the widget preview at the bottom of the screen
	 */
	private void initWidgetPreview() {
		// Replaces the preview with a freshly inflated layout on each call, so the views found by
		// updateWidgetPreview belong to the current build. loadWidgetSettings calls it before any
		// spinner or bar can trigger a redraw.
		try {
            // remove previous
            vgWidget.removeAllViews();

            // create and add this
			vWidget = LayoutInflater.from(context).inflate(R.layout.widget_04_01l, null);
            vgWidget.addView(vWidget);

			// Tapping anywhere on the preview confirms the configuration through finishWithResult.
			vWidget.setOnClickListener(new WidgetPreviewClickListener(this));
        } catch (Exception e) {
            ErrorReporter.reportError(context, logTag + ".InitWidgetButton", e.toString());
        } // end try-catch
	} // end initWidgetPreview()

	/**
	 * Returns RESULT_OK with the widget id under EXTRA_APPWIDGET_ID, the result form
	 * AppWidgetManager defines for a widget configuration activity, and then closes the screen.
	 */
	final void finishWithResult() {
		Intent intentResult = new Intent();
		intentResult.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		setResult(RESULT_OK, intentResult);

        // The refresh and notification check run before finish, so the widget picks up the values
        // saved on this screen. Forgetting the shown warning's kinds has the check post it again
        // with a look saved for it (id -1).
        if (widgetId == -1) prefs.edit().remove("NotificationKinds").commit();
        UsageHelper.scheduleWidgetRefresh(context);
        WidgetNotifier.checkNotifications(context);
		finish();
	} // end finishWithResult()

	// ===============
//	[lifecycle]
//	===============

	/** Create the app's activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// prefs, the editor and the containers must exist before onResume, where
		// loadWidgetSettings uses them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout._parent_relative_widget);

		Log.d(logTag, "onCreate");

		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Kept for the activity's whole life and shared by every listener.
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

        // vg02 holds the form rows and vgWidget the preview. loadWidgetSettings also empties vg01
        // on each build.
        vg01 = (ViewGroup) findViewById(R.id.viewGroupTop);
        vg02 = (ViewGroup) findViewById(R.id.viewGroupMiddle);
        vgWidget = (ViewGroup) findViewById(R.id.viewGroupBottom);

        applyStatusBarColor();

	} // end onCreate()

	@Override
	protected void onPause() {
		super.onPause();

		// Scheduled on every pause, so leaving the screen by any route, not only through the
		// preview, asks for a widget refresh with the values already committed.
		UsageHelper.scheduleWidgetRefresh(context);
	} // end onPause()

	@Override
	protected void onResume() {
		super.onResume();

		// loadWidgetSettings creates the preview before filling it. A wallpaper that cannot be read
		// (Android 8.1 and later without the storage permission) leaves the layout's background.
		try {
			applyWallpaperBackground();
		} catch (Exception e) {
		}
		// Runs on every resume, after the wallpaper is set, so the form is rebuilt from
		// preferences each time the screen comes back.
		loadWidgetSettings();
	} // end onResume()

	@Override
	protected void onStart() {
		super.onStart();

        // Analytics start is skipped when the Version string resource is "DEV". onStop uses the
        // same test, so each start has a matching stop.
        if(!context.getString(R.string.Version).equals("DEV")) {
            EasyTracker.getInstance(context).activityStart(this);
        }
	} // end onStart()

	@Override
	protected void onStop() {
		super.onStop();

        if(!context.getString(R.string.Version).equals("DEV")) {
            EasyTracker.getInstance(context).activityStop(this);
        }
	} // end onStop()

	/** The user's click on the widget preview
	 */
	class WidgetPreviewClickListener implements View.OnClickListener {
		/**
		 * Weak reference to the activity. If it has been collected, get() returns null, and the
		 * resulting exception is caught and reported instead of crashing.
		 */
		private WeakReference<ActivityWidgetConfig04> host;

		public WidgetPreviewClickListener(ActivityWidgetConfig04 homeActivity) {
			this.host = new WeakReference<ActivityWidgetConfig04>(homeActivity);
		}

		public void onClick(View v) {
			try {
				// finish by returning the widget id with RESULT_OK
				host.get().finishWithResult();
			} catch (Exception e) {
                // context here is the enclosing activity's field.
                ErrorReporter.reportError(context,
                    logTag + ".CallButton.Click", e.toString());
            } // end try-catch
		} // end onClick()
	} // end WidgetPreviewClickListener
} // end ActivityWidgetConfig04
