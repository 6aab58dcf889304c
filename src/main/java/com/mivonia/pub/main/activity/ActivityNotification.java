/*
 * Shows the notification settings screen. It inflates one layout into the middle container and
 * attaches listener objects, each given this activity and the views it affects, to three mode
 * radio buttons, a 0–100 seek bar, four checkboxes and five icon-colour rows. Initial states come
 * from the default shared preferences: warning mode, per-type warning flags, warning level and
 * notification style. Mode 2 is the only mode that enables the seek bar and checkboxes and appends
 * the level percentage to their labels. The shared static editor is applied in onStop, and
 * WidgetNotifier then re-checks notifications.
 */
package com.mivonia.pub.main.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.NotificationIcons;
import com.mivonia.am.pub.main.data.WidgetNotifier;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

public class ActivityNotification extends GeneralFontTitilliumActivity {
	/**
	 * Set in onCreate; these fields are static, so they hold the most recently created instance.
	 */
	static Context context;
	private static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	private static ViewGroup container;
	private Toolbar toolbar;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout supplies both the toolbar and the viewGroupMiddle container.
		setContentView(R.layout._parent_relative_toolbar);
		
		container = (ViewGroup) findViewById(R.id.viewGroupMiddle);
		
		context 	= this;
		prefs 		= PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
	    			
		setupToolbar();
		showNotificationOptions();
	}
	
	/* Toolbar */
    private void setupToolbar() {
        try {
        	toolbar = (Toolbar) findViewById(R.id.toolbar);
        	
        	setSupportActionBar(toolbar);
        	
        	toolbar.inflateMenu(R.menu.toolbar_main_menu); 
    		
   			// The title and blue-grey colours are fixed for this screen.
   			getSupportActionBar().setTitle(getString(R.string.LocalNotification0).toUpperCase());
   			
   			toolbar.setBackgroundColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey500));
   			
			// Check the android version to see if we can change the status bar color as well
   			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey700));
			}
        } catch (Exception e) {
        	// Do nothing
        }
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		
		// Analytics
		if (!context.getString(R.string.Version).equals("DEV")) {
			EasyTracker.getInstance(context).activityStart(this);
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen commits the pending edits.
		saveSettings();

		// Analytics
		if (!context.getString(R.string.Version).equals("DEV")) {
			EasyTracker.getInstance(context).activityStop(this);
		}
		
	}
	
	/* Saving */
	private void saveSettings() {
		// apply() writes asynchronously; the notification check runs right after it.
		prefsEditor.apply();
		WidgetNotifier.checkNotifications(context);
	}
	
	/**
	 * The warning percentage shown on the seek bar and in the checkbox labels; it is static and
	 * shared by the activity's instances.
	 */
	static int warningLevel = 0;
		
	private void showNotificationOptions() {
		try {
			// Clearing first keeps repeated calls from stacking copies of the layout.
			container.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.local_dialog_notification, null);
			container.addView(v);
						
			final RadioButton modeOneRadio = (RadioButton)v.findViewById(R.id.rb1);
			final RadioButton modeTwoRadio = (RadioButton)v.findViewById(R.id.rb2);
			final RadioButton modeThreeRadio = (RadioButton)v.findViewById(R.id.rb3);
			final SeekBar warningSeek = (SeekBar)v.findViewById(R.id.sb);
			final CheckBox callBox = (CheckBox)v.findViewById(R.id.cb1);
			final CheckBox dataBox = (CheckBox)v.findViewById(R.id.cb3);
			final CheckBox smsBox = (CheckBox)v.findViewById(R.id.cb2);
			final CheckBox mmsBox = (CheckBox)v.findViewById(R.id.cb4);
			
			final LinearLayout colorRow024 = (LinearLayout) v.findViewById(R.id.llColor024);
			final LinearLayout colorRow049 = (LinearLayout) v.findViewById(R.id.llColor049);
			final LinearLayout colorRow074 = (LinearLayout) v.findViewById(R.id.llColor074);
			final LinearLayout colorRow099 = (LinearLayout) v.findViewById(R.id.llColor099);
			final LinearLayout colorRow100 = (LinearLayout) v.findViewById(R.id.llColor100);
			
			final TextView colorLabel024 = (TextView) v.findViewById(R.id.tvColor024);
			// Each row's label gets the percentage band it colours: 0–24, 25–49, 50–74, 75–99 and
			// 100.
			colorLabel024.setText(getString(R.string.LocalIconColor) + " " + "0-24%");
			final TextView colorLabel049 = (TextView) v.findViewById(R.id.tvColor049);
			colorLabel049.setText(getString(R.string.LocalIconColor) + " " + "25-49%");
			final TextView colorLabel074 = (TextView) v.findViewById(R.id.tvColor074);
			colorLabel074.setText(getString(R.string.LocalIconColor) + " " + "50-74%");
			final TextView colorLabel099 = (TextView) v.findViewById(R.id.tvColor099);
			colorLabel099.setText(getString(R.string.LocalIconColor) + " " + "75-99%");
			final TextView colorLabel100 = (TextView) v.findViewById(R.id.tvColor100);
			colorLabel100.setText(getString(R.string.LocalIconColor) + " " + "100%");
			
			final ImageView colorIcon024 = (ImageView) v.findViewById(R.id.ivColor024);
			final ImageView colorIcon049 = (ImageView) v.findViewById(R.id.ivColor049);
			final ImageView colorIcon074 = (ImageView) v.findViewById(R.id.ivColor074);
			final ImageView colorIcon099 = (ImageView) v.findViewById(R.id.ivColor099);
			final ImageView colorIcon100 = (ImageView) v.findViewById(R.id.ivColor100);
						
			// Notification style
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
				// Show the option
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
					RadioGroup rgNotification = (RadioGroup) v.findViewById(R.id.rgNotification);
					rgNotification.setVisibility(View.VISIBLE);
					
					RadioButton rbNotification1 = (RadioButton) v.findViewById(R.id.rbNotification1);
					RadioButton rbNotification2 = (RadioButton) v.findViewById(R.id.rbNotification2);
					
					// A stored style of 2 checks the first button, and any other value, including
					// the default 1, checks the second. The listeners follow the same crossing:
					// the first button gets the Style2 listener.
					if (prefs.getInt(PrefKeys.notificationStyleKey, 1) == 2) {
						rbNotification1.setChecked(true);
					} else {
						rbNotification2.setChecked(true);
					}
					
					rbNotification1.setOnClickListener(new NotificationStyle2ClickListener(this));
					rbNotification2.setOnClickListener(new NotificationStyle1ClickListener(this));
				}
				
				colorRow024.setVisibility(View.GONE);
				
				colorRow024.setVisibility(View.GONE);
				colorRow049.setVisibility(View.GONE);
				colorRow074.setVisibility(View.GONE);
				colorRow099.setVisibility(View.GONE);
				colorRow100.setVisibility(View.GONE);
			}
			
			// A stored mode other than 1, 2 or 3 checks no button, so none of the branches below
			// run and the views keep their layout defaults.
			if (prefs.getInt(PrefKeys.warningModeKey, 1) == 1) {
				modeOneRadio.setChecked(true);				
			} else if (prefs.getInt(PrefKeys.warningModeKey, 1) == 2) {
				modeTwoRadio.setChecked(true);
			} else if (prefs.getInt(PrefKeys.warningModeKey, 1) == 3) {
				modeThreeRadio.setChecked(true);
			}

			callBox.setChecked(prefs.getBoolean(PrefKeys.warningCallKey, true));
			dataBox.setChecked(prefs.getBoolean(PrefKeys.warningDataKey, true));
			smsBox.setChecked(prefs.getBoolean(PrefKeys.warningMessKey, true));
			mmsBox.setChecked(prefs.getBoolean(PrefKeys.warningMmsKey, true));

			// Read with the literal key "warningLevel" rather than a PrefKeys constant.
			warningLevel = prefs.getInt("warningLevel", PrefKeys.warningLevelHigh);				
			
			// Update the description text
			if (modeOneRadio.isChecked()) {
				warningSeek.setEnabled(false);
				
				callBox.setEnabled(false);
				dataBox.setEnabled(false);
				smsBox.setEnabled(false);
				mmsBox.setEnabled(false);
				
				callBox.setText(getString(R.string.LocalBillingCall));
				dataBox.setText(getString(R.string.LocalBillingData));
				smsBox.setText(getString(R.string.LocalBillingSms));
				mmsBox.setText(getString(R.string.LocalBillingMms));
				
				colorLabel024.setTextColor(getResources().getColor(R.color.androidInactiveWhite));
				colorLabel049.setTextColor(getResources().getColor(R.color.androidInactiveWhite));
				colorLabel074.setTextColor(getResources().getColor(R.color.androidInactiveWhite));
				colorLabel099.setTextColor(getResources().getColor(R.color.androidInactiveWhite));
				colorLabel100.setTextColor(getResources().getColor(R.color.androidInactiveWhite));
			} else if (modeTwoRadio.isChecked()) {
				warningSeek.setEnabled(true);
				
				callBox.setEnabled(true);
				dataBox.setEnabled(true);
				smsBox.setEnabled(true);
				mmsBox.setEnabled(true);
				
				// With a level of 80, each label becomes its type name followed by " 80% ".
				callBox.setText(getString(R.string.LocalBillingCall) + " " + Integer.toString(warningLevel) + "% ");
				dataBox.setText(getString(R.string.LocalBillingData) + " " + Integer.toString(warningLevel) + "% ");
				smsBox.setText(getString(R.string.LocalBillingSms) + " " + Integer.toString(warningLevel) + "% ");
				mmsBox.setText(getString(R.string.LocalBillingMms) + " " + Integer.toString(warningLevel) + "% ");
				
				colorLabel024.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel049.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel074.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel099.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel100.setTextColor(getResources().getColor(R.color.androidActiveWhite));
			} else if (modeThreeRadio.isChecked()) {
				warningSeek.setEnabled(false);

				callBox.setEnabled(false);
				dataBox.setEnabled(false);
				smsBox.setEnabled(false);
				mmsBox.setEnabled(false);
				
				callBox.setText(getString(R.string.LocalBillingCall));
				dataBox.setText(getString(R.string.LocalBillingData));
				smsBox.setText(getString(R.string.LocalBillingSms));
				mmsBox.setText(getString(R.string.LocalBillingMms));
				
				colorLabel024.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel049.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel074.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel099.setTextColor(getResources().getColor(R.color.androidActiveWhite));
				colorLabel100.setTextColor(getResources().getColor(R.color.androidActiveWhite));
			}
			
			// Each mode listener receives every view it toggles, so a click can repeat the
			// enabling done above.
			modeOneRadio.setOnClickListener(new ResetNotificationClickListener(this, warningSeek, callBox, dataBox, smsBox, mmsBox, colorLabel024, colorLabel049, colorLabel074, colorLabel099, colorLabel100));
		    modeTwoRadio.setOnClickListener(new AlertsEnableListener(this, warningSeek, callBox, dataBox, smsBox, mmsBox, colorLabel024, colorLabel049, colorLabel074, colorLabel099, colorLabel100));
		    modeThreeRadio.setOnClickListener(new AlertsDisableListener(this, warningSeek, callBox, dataBox, smsBox, mmsBox, colorLabel024, colorLabel049, colorLabel074, colorLabel099, colorLabel100));
		    
			// The range is 0 to 100, and arrow keys move it in steps of 5.
			warningSeek.setMax(100);
			warningSeek.setKeyProgressIncrement(5);
			// The progress is set before the change listener is attached, so loading the stored
			// level does not trigger it.
			warningSeek.setProgress(warningLevel);
			
			// The listener also gets the mode-two button, which is the only mode in which the
			// level applies.
			warningSeek.setOnSeekBarChangeListener(new WarningLevelSeekListener(this, modeTwoRadio, callBox, dataBox, smsBox, mmsBox, warningSeek));
			
			// Every checkbox gets both a checked-change listener and a click listener that sees
			// all four boxes. The MMS box uses MmsCheckListener.
			callBox.setOnCheckedChangeListener(new CallCheckListener(this, callBox));
	        dataBox.setOnCheckedChangeListener(new DataCheckListener(this, dataBox));
	        smsBox.setOnCheckedChangeListener(new SmsCheckListener(this, smsBox));
	        mmsBox.setOnCheckedChangeListener(new MmsCheckListener(this, mmsBox));
			
	        // Each icon shows the colour stored under its band's key.
	        colorIcon024.setImageDrawable(NotificationIcons.getNotificationDrawable(context, PrefKeys.notificationColor024Key));
			colorIcon049.setImageDrawable(NotificationIcons.getNotificationDrawable(context, PrefKeys.notificationColor049Key));
	        colorIcon074.setImageDrawable(NotificationIcons.getNotificationDrawable(context, PrefKeys.notificationColor074Key));
	        colorIcon099.setImageDrawable(NotificationIcons.getNotificationDrawable(context, PrefKeys.notificationColor099Key));
	        colorIcon100.setImageDrawable(NotificationIcons.getNotificationDrawable(context, PrefKeys.notificationColor100Key));
			
			// Each row's listener receives its icon, so a new colour choice can update it in
			// place.
			colorRow024.setOnClickListener(new IconOneClickListener(this, colorIcon024));
			colorRow049.setOnClickListener(new IconTwoClickListener(this, colorIcon049));
			colorRow074.setOnClickListener(new IconThreeClickListener(this, colorIcon074));
			colorRow099.setOnClickListener(new IconFourClickListener(this, colorIcon099));
			colorRow100.setOnClickListener(new IconFiveClickListener(this, colorIcon100));
			
			// These click listeners are added alongside the checked-change listeners above, so one
			// tap fires both.
			callBox.setOnClickListener(new CheckBoxGroupFirstClickListener(this, callBox, smsBox, mmsBox, dataBox));
			smsBox.setOnClickListener(new CheckBoxGroupSecondClickListener(this, callBox, smsBox, mmsBox, dataBox));
			mmsBox.setOnClickListener(new CheckBoxGroupThirdClickListener(this, callBox, smsBox, mmsBox, dataBox));
			dataBox.setOnClickListener(new CheckBoxGroupFourthClickListener(this, callBox, smsBox, mmsBox, dataBox));
			
			
		} catch (Exception x) {
			// Any failure while building the screen is reported with the ".Notification" suffix,
			// and whatever was built stays on screen.
			ErrorReporter.reportError(context, context.getClass().getName() + ".Notification", x.toString());
		}
	}
}
