/*
 * Lets the user choose what tapping a home-screen widget does, then hands off to another activity
 * and closes. onCreate reads the WidgetId and WidgetSize extras and this widget's stored choices
 * from the default shared preferences, so it must run before onResume uses them. onResume either
 * shows a non-cancelable dialog with two radio buttons and three text views, or calls
 * saveAndLaunch directly. saveAndLaunch stores the two radio flags under keys suffixed with the
 * widget id. It then starts either ActivityMain or a size-specific config activity.
 */
package com.mivonia.am.pub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

public class ActivityWidget extends Activity {

	private Context context;
	int widgetId;
	private int widgetSize;
	private RadioButton rb1;
	private RadioButton rb2;
	/**
	 * Package-visible, so the listener classes built with this activity in the same package can
	 * reach them.
	 */
	boolean rb1Checked, rb2Checked;
	private boolean cb1Checked;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private Dialog dialog;

	private void showConfigDialog() {

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.local_dialog_widget);
		
		// The dialog window is widened to full width; its height follows the content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		dialog.show();
		
		rb1 = (RadioButton) dialog.findViewById(R.id.rb1);
		rb1.setChecked(rb1Checked);
		rb1.setOnClickListener(new Rb1ClickListener(this));

		rb2 = (RadioButton) dialog.findViewById(R.id.rb2);
		rb2.setChecked(rb2Checked);
		rb2.setOnClickListener(new Rb2ClickListener(this));
		
		TextView tv1 = (TextView) dialog.findViewById(R.id.tv1);
		tv1.setOnClickListener(new Tv1ClickListener(this, dialog));
		
		TextView tv2 = (TextView) dialog.findViewById(R.id.tv2);
		tv2.setOnClickListener(new Tv2ClickListener(this, dialog));
		
		TextView tv3 = (TextView) dialog.findViewById(R.id.tv3);
		tv3.setOnClickListener(new Tv3ClickListener(this, dialog));
		
	}

	/**
	 * commit() writes synchronously, so the flags are stored before the next activity starts.
	 */
	final void saveAndLaunch() {

		editor.putBoolean("WidgetCfgRb1." + widgetId, rb1Checked);
		editor.putBoolean("WidgetCfgRb2." + widgetId, rb2Checked);
		editor.commit();
		
		if (rb1Checked) {
			Intent i = new Intent();
			i.setClass(context, ActivityMain.class);
			i.setAction(ActivityMain.class.getName());
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		else
		{
			Bundle b = new Bundle();
			b.putInt("WidgetId", widgetId);
			
			Intent i = new Intent();
			i.putExtras(b);
			
			if (widgetSize == 1) {
				i.setClass(context, ActivityWidgetConfig01.class);
				i.setAction(ActivityWidgetConfig01.class.getName());
			} else if (widgetSize == 4) {
				i.setClass(context, ActivityWidgetConfig04.class);
				i.setAction(ActivityWidgetConfig04.class.getName());
			} 


			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		
		// Finishing here keeps this activity out of the back stack once the next one is launched.
		finish();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		Bundle bIntent = getIntent().getExtras();
		// WidgetRefresh01 supplies both extras on the widget's click intent, with WidgetSize 1.
		widgetId = bIntent.getInt("WidgetId");
		widgetSize = bIntent.getInt("WidgetSize");

		// Defaults: for a widget with nothing saved, the first radio button starts checked and the
		// second unchecked.
		rb1Checked = prefs.getBoolean("WidgetCfgRb1." + widgetId, true);
		rb2Checked = prefs.getBoolean("WidgetCfgRb2." + widgetId, false);
		cb1Checked = prefs.getBoolean("WidgetCfgCb1." + widgetId, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. When the stored flag for this widget is set, the dialog is skipped
		// entirely. That flag is read here but never written in this class. A dialog still open
		// from before the pause is kept rather than stacked.
		if (cb1Checked) {
			saveAndLaunch();
		} else if (dialog == null || !dialog.isShowing()) { 
			showConfigDialog();
		}
	}

}
