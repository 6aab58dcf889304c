/*
 * Runs the main screen of a phone plan app: a ViewPager of plan pages, plus settings dialogs built
 * by inflating small layout parts into top, middle and bottom containers. onCreate stores the
 * context, the default SharedPreferences and its editor in static fields that every other method
 * reads, including the static showWaitDialog and updatePages, so none of them may run before
 * onCreate. Values edited in the dialogs pass through watcher and listener classes that get this
 * activity, and those values land in its plain fields and in preferences. Purchases go through the
 * Google Play in-app billing service, bound in onStart and unbound in onStop. A matching purchase
 * is stored under the "pur" preference, after which the action bar is restyled and the premium
 * menu item is hidden.
 */
package com.mivonia.am.pub;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.app.billing.service.BillingService;
import com.mivonia.am.pub.util.AppConfig;
import com.mivonia.am.pub.util.ErrorReporter;
import com.mivonia.am.pub.util.ShareHelper;
import com.mivonia.am.pub.data.CallLogQuery;
import com.mivonia.am.pub.data.SmsLogQuery;
import com.mivonia.am.pub.fragments.FreePlanItem;
import com.mivonia.am.pub.fragments.CallPlanItem;
import com.mivonia.am.pub.fragments.MessagePlanItem;
import com.mivonia.am.pub.fragments.MmsPlanItem;
import com.mivonia.am.pub.fragments.DataPlanItem;
import com.mivonia.am.pub.fragments.SmsPlanItem;
import com.mivonia.am.pub.fragments.SettingsPlanItem;

/**
 * Activity hosting the plan pager and all settings dialogs; the dialog helpers below share its
 * static context, prefs and editor, and its mutable plan and price fields.
 */
@SuppressLint("CutPasteId")
public class ActivityMain extends FragmentActivity {

	/**
	 * Set in onCreate and kept static so static helpers can reach it; holds this activity
	 * instance.
	 */
	static Context context;
	static SharedPreferences prefs;
	/**
	 * Single editor shared by every write in this class; each write calls commit() right away, so
	 * no batching happens across methods.
	 */
	static SharedPreferences.Editor editor;

	/**
	 * Stays null until assigned outside this file; checkPurchases and startPurchase call it inside
	 * try blocks that swallow any failure.
	 */
	BillingService billingService;
	/**
	 * Working copies of plan limits and corrections, loaded from preferences when a dialog opens
	 * and edited by the watcher classes while it is open.
	 */
	int firstDay = 1, freeCall = 0, freeMess = 0, freeMms = 0, freeData = 0,
			corrCall = 0, corrMess = 0, corrMms = 0, corrData = 0;
	/**
	 * Price working copies, loaded from preferences by showBillingDialog.
	 */
	float priceFee = 0, priceCall = 0, priceMess = 0, priceMms = 0,
			priceData = 0;
	/**
	 * Copied from the "warningLevel" preference each time the notification dialog opens.
	 */
	int warningLevel = 0;
	String draft = "";
	/**
	 * Page fragments from buildFragments; static, so it is shared across instances and replaced
	 * each time setupPager runs.
	 */
	private static List fragments;
	private static MainPagerAdapter pagerAdapter;
	private static ViewPager viewPager;
	/**
	 * Mirror of the "pur" preference; reloaded in onCreate and onCreateOptionsMenu, and recomputed
	 * by checkPurchases.
	 */
	private static boolean purchased = false;
	/**
	 * Picks the action bar gradient when colorTheme is not 0; toggleTheme resets it to 0.
	 */
	int themeIndex = 0;

	/**
	 * One connection object is used for both bindService and unbindService, so the unbind call
	 * matches the earlier bind.
	 */
	private ServiceConnection connection = new BillingServiceConnection(this);
	/**
	 * Request code for the purchase flow; onActivityResult ignores results that carry any other
	 * code.
	 */
	private int purchaseRequest = 1001;
	/**
	 * Random per activity instance and sent as the developer payload with each buy request.
	 */
	private String payload = UUID.randomUUID().toString();
	/**
	 * Starts as a random value, but checkPurchases and startPurchase overwrite it with the package
	 * name before comparing it to purchase data.
	 */
	private String productId = UUID.randomUUID().toString();
	private String itemType = "inapp";

	// //////////
	// ///// LOCAL VARIABLES /////
	// //////////
	private TextView textView;

	// //////////
	// ///// LOCAL METHODS /////
	// //////////
	final void fillExcludeList(ViewGroup layout, String type) {
		// Rebuilds the exclude list for "call" or any other type, where any other type means the
		// SMS source. It clears the layout first, so repeated calls never duplicate rows. Each
		// cursor row becomes one inflated pick-contact row showing name and number, with a delete
		// icon wired to ExcludeDeleteListener. That listener gets this activity, the type, the row
		// id, name, number and the layout.
		try {
			layout.removeAllViews();

			CallLogQuery callLogQuery = new CallLogQuery(context);
			SmsLogQuery smsQuery = new SmsLogQuery(context);
			Cursor cursor = null;
			// The type string selects one of the two query helpers; it is opened here and closed
			// after the cursor loop in the same branch order.
			if (type.equals("call")) {
				callLogQuery.open();
			} else {
				smsQuery.open();
			}
			if (type.equals("call")) {
				cursor = callLogQuery
						.query(new String[] { "_id,name,number" });
			} else {
				cursor = smsQuery.query(new String[] { "_id,name,number" });
			}

			// Columns are read by position 0, 1 and 2, matching the order of the projection passed
			// above.
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String name = cursor.getString(1);
				String number = cursor.getString(2);

				// Each row is inflated with a null parent, so layout params come from addView on
				// the target layout.
				LayoutInflater inflater = LayoutInflater.from(context);
				final View view1 = inflater.inflate(
						R.layout.local_dialog_pick_contact, null);
				layout.addView(view1);

				textView = (TextView) view1.findViewById(R.id.tv1);
				textView.setText(name);
				textView = (TextView) view1.findViewById(R.id.tv2);
				textView.setText(number);
				ImageView imageView = (ImageView) view1.findViewById(R.id.iv);
				imageView
						.setImageDrawable(getResources().getDrawable(
								R.drawable.icon_delete));
				imageView.setOnClickListener(new ExcludeDeleteListener(this,type, id, name, number, layout));
			}
			cursor.close();
			if (type.equals("call")) {
				callLogQuery.close();
			} else {
				smsQuery.close();
			}
		} catch (Exception e) {
			ErrorReporter.report(context,
					context.getClass().getName() +

							".Exception", e.toString());
		}
	}

	private void searchExcludeList(final ViewGroup layout, final String type,
			String text) {

		// Declared outside the try so the catch block can close the cursor if the query succeeded
		// but a later step threw.
		Cursor mCursor = null;
		try {
			// Search results replace the exclude rows in the same layout, so the list shows either
			// stored entries or matches, never both.
			layout.removeAllViews();

			Uri myContacts = Phone.CONTENT_URI;
			String[] proj = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
			// Prefix match on display name: the text plus "%" as a LIKE argument, so "Jo" matches
			// "John" and "Joan", and empty text matches every contact.
			String selection = Phone.DISPLAY_NAME + " like ?";
			mCursor = context.getContentResolver().query(myContacts,
					proj, selection, new String[] { text + "%" }, Phone.DISPLAY_NAME
							+ " COLLATE LOCALIZED ASC");
			int nameIndex = mCursor.getColumnIndex(Phone.DISPLAY_NAME);
			int phoneIndex = mCursor.getColumnIndex(Phone.NUMBER);
			while (mCursor.moveToNext()) {
				final String name = mCursor.getString(nameIndex);
				// Spaces are stripped from the number before showing it and passing it on, so "+1
				// 555 0100" becomes "+1555 0100" without spaces, that is "+15550100".
				final String number = mCursor.getString(phoneIndex).replace(
						" ", "");
				LayoutInflater inflater = LayoutInflater.from(context);
				final View view1 = inflater.inflate(
						R.layout.local_dialog_pick_contact, null);
				layout.addView(view1);

				textView = (TextView) view1.findViewById(R.id.tv1);
				textView.setText(name);
				textView = (TextView) view1.findViewById(R.id.tv2);
				textView.setText(number);
				ImageView imageView = (ImageView) view1.findViewById(R.id.iv);

				// Clicking the row icon hands the type, name and cleaned number to
				// ContactAddListener; unlike fillExcludeList, no drawable is set on the icon here.
				imageView.setOnClickListener(new ContactAddListener(this,
						type, name, number));
			}
			mCursor.close();
		} catch (Exception e) {
			if (mCursor != null) mCursor.close();
			ErrorReporter.report(context,
					context.getClass().getName() +

							".ExceptionSearch", e.toString());
		}
	}

	private void showExcludeDialog(String type) {
		try {
			// Builds a non-cancelable dialog in three containers: the title, help text and search
			// row go on top, the exclude list in the middle, and a single Close button at the
			// bottom.
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Back press and outside touches are ignored, so ExcludeCloseListener on the Close
			// button is the exit wired here.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout._parent_relative);
			dialog.show();

			ViewGroup viewGroup1 = (ViewGroup) dialog
					.findViewById(R.id.viewGroupTop);
			ViewGroup viewGroup = (ViewGroup) dialog
					.findViewById(R.id.viewGroupMiddle);
			ViewGroup viewGroup2 = (ViewGroup) dialog
					.findViewById(R.id.viewGroupBottom);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout._dialog_part_title, null);
			viewGroup1.addView(view);
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.gradient_blue));
			TextView textView = (TextView) view.findViewById(R.id.tv);
			// Only the exact string "call" chooses the call title; every other type shows the SMS
			// title.
			if (type.equals("call")) {
				textView.setText(context.getResources().getString(
						R.string.LocalExcludeCallTitle));
			} else {
				textView.setText(context.getResources().getString(
						R.string.LocalExcludeSmsTitle));
			}

			LayoutInflater inflater2 = LayoutInflater.from(context);
			View view2 = inflater2.inflate(R.layout._dialog_part_text, null);
			viewGroup1.addView(view2);
			TextView textView2 = (TextView) view2.findViewById(R.id.tv);
			textView2.setText(getString(R.string.LocalExcludeHelp));

			// Filled before the search box is attached, so the dialog opens showing stored
			// entries.
			fillExcludeList(viewGroup, type);

			LayoutInflater inflater3 = LayoutInflater.from(context);
			View view3 = inflater3.inflate(R.layout.local_dialog_part_text_edit_text_with_button, null);
			viewGroup1.addView(view3);
			final EditText editText3 = (EditText) view3.findViewById(R.id.et);
			final ImageView imageView = (ImageView) view3.findViewById(R.id.iv);
			// The add icon and the text watcher both get the middle container, so they can rebuild
			// the list in place.
			imageView.setOnClickListener(new ExcludeAddListener(this,		type, dialog, editText3, viewGroup));
			editText3.addTextChangedListener(new ExcludeSearchWatcher(this,editText3,imageView, viewGroup, type));

			LayoutInflater inflater4 = LayoutInflater.from(context);
			View view4 = inflater4.inflate(R.layout._dialog_part_buttons, null);
			viewGroup2.addView(view4);

			TextView textView2a = (TextView) view4.findViewById(R.id.tv1);
			// The shared button bar has three text slots and two dividers; only the third slot
			// stays visible, and it is used as Close.
			textView2a.setVisibility(View.GONE);
			TextView textView2b = (TextView) view4.findViewById(R.id.tv2);
			textView2b.setVisibility(View.GONE);

			TextView textView2c = (TextView) view4.findViewById(R.id.tv3);
			textView2c.setText(R.string.SharedDialogClose);
			textView2c.setOnClickListener(new ExcludeCloseListener(this,dialog));
			View view5 = view4.findViewById(R.id.vw1);
			view5.setVisibility(View.GONE);
			View view6 = view4.findViewById(R.id.vw2);
			view6.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	// //////////
	// ///// WAIT DIALOG /////
	// //////////
	public static void showWaitDialog(boolean doUpdate) {
		// Shows an indeterminate, non-cancelable progress dialog and starts a worker thread with
		// WaitDialogRunnable. That runnable gets doUpdate, a Handler and the dialog.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(3);
		progressDialog.setMessage(context.getResources().getString(
				R.string.DialogWait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// new Handler() binds to the calling thread's Looper, so this method must be called from
		// the UI thread for the worker to post back to it.
		final Handler handler = new Handler();
		Thread thread = new Thread(new WaitDialogRunnable(doUpdate,
				handler, progressDialog));
		thread.start();
	}

	// //////////
	// ///// SYSTEM LEVEL /////
	// //////////
	// /// ACTION BAR ///
	final void applyActionBarStyle() {
		// Sets up the action bar and its background. colorTheme 0 always gives black. Otherwise
		// themeIndex picks a gradient, with a mapping that depends on billingSwitch.
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		if (prefs.getInt("colorTheme", 0) == 0) {
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_black));
		} else {
			// With billingSwitch on, indices 0 and 1 are both blue and the rest shift by one. For
			// example, themeIndex 2 gives purple with the switch on but red with it off. Indices
			// past the list (7 or more on, 6 or more off) leave the background unchanged.
			if (prefs.getBoolean("billingSwitch", false)) {
				if (themeIndex == 0) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_blue));
				} else if (themeIndex == 1) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_blue));
				} else if (themeIndex == 2) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_purple));
				} else if (themeIndex == 3) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_red));
				} else if (themeIndex == 4) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_orange));
				} else if (themeIndex == 5) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_yellow));
				} else if (themeIndex == 6) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_green));
				}
			} else {
				if (themeIndex == 0) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_blue));
				} else if (themeIndex == 1) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_purple));
				} else if (themeIndex == 2) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_red));
				} else if (themeIndex == 3) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_orange));
				} else if (themeIndex == 4) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_yellow));
				} else if (themeIndex == 5) {
					actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_green));
				}
			}
		}
		// Runs on every restyle, so the overflow menu is forced each time the action bar is
		// configured.
		disablePermanentMenuKey();
	}

	/**
	 * Forces the overflow menu by clearing the permanent menu key flag
	 */
	private void disablePermanentMenuKey() {
		// The reflective write targets a private static field by name; any failure, such as the
		// field being absent, is swallowed and the device keeps its default menu behavior.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
		}
	}

	// /// FRAGMENTS ///
	private List buildFragments() {
		// Builds the page list: 6 fragments normally, or 7 when billingSwitch is on, because
		// CallPlanItem is inserted at index 1 and shifts every later page by one.
		List fragments = new ArrayList();
		fragments.add(FreePlanItem.newInstance("1"));
		if (prefs.getBoolean("billingSwitch", false)) {
			fragments.add(CallPlanItem.newInstance());
		}
		fragments.add(MessagePlanItem.newInstance());
		fragments.add(MmsPlanItem.newInstance());
		fragments.add(DataPlanItem.newInstance());
		fragments.add(SmsPlanItem.newInstance());
		fragments.add(SettingsPlanItem.newInstance());
		return fragments;
	}

	private void setupPager() {
		try {
			// Rebuilt on every call, so after toggling billingSwitch or the theme, setupPager must
			// run again for the page count to change.
			this.fragments = ActivityMain.this.buildFragments();
			pagerAdapter = new MainPagerAdapter(this, super.getSupportFragmentManager(),
					this.fragments);
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			viewPager
					.setOnPageChangeListener(new MainPageChangeListener(this));
			// With at most 7 pages, a limit of 6 keeps every page within range of any current
			// page, so no page fragment is destroyed while paging.
			viewPager.setOffscreenPageLimit(6);
			viewPager.setAdapter(pagerAdapter);
		} catch (Exception e) {
			ErrorReporter.report(context,
					getClass().getName() +

							".FragmentsOn", e.toString());
		}
	}

	/**
	 * Calls i() on each page by index. Index 6 exists only when billingSwitch added CallPlanItem,
	 * so the preference check keeps the call in range: 6 pages give indices 0 to 5, 7 pages give 0
	 * to 6.
	 */
	static void updatePages() {
		try {
			pagerAdapter.getItem(0).i();
			pagerAdapter.getItem(1).i();
			pagerAdapter.getItem(2).i();
			pagerAdapter.getItem(3).i();
			pagerAdapter.getItem(4).i();
			pagerAdapter.getItem(5).i();
			if (prefs.getBoolean("billingSwitch", false)) {
				pagerAdapter.getItem(6).i();
			}
		} catch (Exception e) {
			ErrorReporter.report(ActivityMain.context,
					context.getClass().getName() +

							".FragmentsUpdate", e.toString());
		}
	}

	// //////////
	// ///// NOTIFICATION /////
	// //////////
	final void showNotificationDialog() {
		// Builds the warning dialog: a percentage label, a 0 to 100 seek bar and four service
		// checkboxes. Cancel and OK are wired to NotificationCancelListener and
		// NotificationOkListener.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout._parent_linear);
			dialog.show();
			ViewGroup viewGroup1 = (ViewGroup) dialog
					.findViewById(R.id.viewGroupTop);
			ViewGroup viewGroup = (ViewGroup) dialog
					.findViewById(R.id.viewGroupMiddle);

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout._dialog_part_title, null);
			viewGroup1.addView(view);
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.gradient_blue));
			TextView textView = (TextView) view.findViewById(R.id.tv);
			textView.setText(getString(R.string.LocalNotification));

			LayoutInflater inflater2 = LayoutInflater.from(context);
			View view2 = inflater2.inflate(R.layout._spacer_10, null);
			viewGroup.addView(view2);

			LayoutInflater inflater3 = LayoutInflater.from(context);
			View view3 = inflater3.inflate(R.layout._dialog_part_text, null);
			viewGroup.addView(view3);
			TextView textView3 = (TextView) view3.findViewById(R.id.tv);
			textView3
					.setText(getString(R.string.LocalNotificationDescription));

			LayoutInflater inflater11 = LayoutInflater.from(context);
			View view11 = inflater11.inflate(R.layout._spacer_10, null);
			viewGroup.addView(view11);

			LayoutInflater inflater4 = LayoutInflater.from(context);
			View view4 = inflater4.inflate(R.layout._dialog_part_text_medium,
					null);
			viewGroup.addView(view4);
			// If nothing is stored, the level starts at AppConfig.DEFAULT_WARNING_LEVEL; it is
			// shown as text such as "80 %" and used as the seek bar's start position.
			int progress = prefs.getInt("warningLevel",
					AppConfig.DEFAULT_WARNING_LEVEL);
			warningLevel = progress;
			final TextView textView4 = (TextView) view4.findViewById(R.id.tv);
			textView4.setText(Integer.toString(warningLevel) + " %");

			LayoutInflater inflater5 = LayoutInflater.from(context);
			View view5 = inflater5.inflate(R.layout._dialog_part_seekbar, null);
			viewGroup.addView(view5);
			final SeekBar seekBar = (SeekBar) view5.findViewById(R.id.sb);
			seekBar.setMax(100);
			// Keyboard or D-pad steps move the bar by 5, so 80 goes to 85 or 75; touch dragging
			// can still land on any value from 0 to 100.
			seekBar.setKeyProgressIncrement(5);

			// Set before the listener is attached, so the initial position does not fire
			// WarningLevelListener.
			seekBar.setProgress(progress);
			seekBar.setOnSeekBarChangeListener(new WarningLevelListener(this,
					textView4));

			LayoutInflater inflater12 = LayoutInflater.from(context);
			View view12 = inflater12.inflate(R.layout._spacer_10, null);
			viewGroup.addView(view12);

			LayoutInflater inflater34 = LayoutInflater.from(context);
			View view34 = inflater34.inflate(R.layout.local_checkbox_3, null);
			viewGroup.addView(view34);

			final CheckBox checkBox1 = (CheckBox) view34.findViewById(R.id.cb1);
			checkBox1.setText(" " + getString(R.string.LocalBillingCall));
			checkBox1.setChecked(prefs.getBoolean(AppConfig.OPTION_CALL, false));

			// Variable names do not follow view ids: checkBox4 is cb3 and shows data, while
			// checkBox3 is cb4 and shows SMS.
			final CheckBox checkBox4 = (CheckBox) view34.findViewById(R.id.cb3);
			checkBox4.setText(" " + getString(R.string.LocalBillingData));
			checkBox4.setChecked(prefs
					.getBoolean(AppConfig.OPTION_DATA, false));

			final CheckBox checkBox2 = (CheckBox) view34.findViewById(R.id.cb2);
			checkBox2.setText(" " + getString(R.string.LocalBillingMms));
			checkBox2.setChecked(prefs.getBoolean(AppConfig.OPTION_MMS, false));

			final CheckBox checkBox3 = (CheckBox) view34.findViewById(R.id.cb4);
			checkBox3.setText(" " + getString(R.string.LocalBillingSms));
			checkBox3.setChecked(prefs.getBoolean(AppConfig.OPTION_SMS, false));

			LayoutInflater inflaterr = LayoutInflater.from(context);
			View viewr = inflaterr.inflate(R.layout._spacer_10, null);
			viewGroup.addView(viewr);

			LayoutInflater inflater6 = LayoutInflater.from(context);
			View view6 = inflater6.inflate(R.layout._dialog_part_buttons, null);
			viewGroup.addView(view6);
			TextView textView6 = (TextView) view6.findViewById(R.id.tv1);
			textView6.setText(R.string.SharedDialogCancel);
			textView6.setOnClickListener(new NotificationCancelListener(this,dialog));
			TextView textView6a = (TextView) view6.findViewById(R.id.tv2);
			textView6a.setVisibility(View.GONE);
			TextView textView6b = (TextView) view6.findViewById(R.id.tv3);
			textView6b.setText(R.string.SharedDialogOk);
			// The OK listener gets the boxes in the order call, MMS, SMS, data, meaning checkBox1,
			// 2, 3 then 4, not in layout id order.
			textView6b.setOnClickListener(new NotificationOkListener(this,checkBox1, checkBox2, checkBox3, checkBox4, dialog));
		} catch (Exception e) {
			ErrorReporter.report(context,
					context.getClass().getName() +

							".Notification", e.toString());
		}
	}

	// //////////
	// ///// BILLING /////
	// //////////
	private void bindBilling() {
		// Binds the in-app billing service by explicit package, then checks purchases straight
		// away; every failure is swallowed.
		try {
			Intent intent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			intent.setPackage("com.android.vending");
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			checkPurchases();
		} catch (Exception e) {
		}
	}

	final void checkPurchases() {
		try {
			// Reset before the query, so a successful query without a matching product leaves
			// purchased false and stores false.
			purchased = false;
			productId = getPackageName();

			// The arguments are billing API version 3, this package, the "inapp" type and a null
			// continuation token.
			Bundle bundle = billingService.getPurchases(3,getPackageName(), itemType, null);
			int bundleResult = bundle.getInt("RESPONSE_CODE");

			// Only response code 0 is treated as success; any other code skips the scan and stores
			// false.
			if (bundleResult == 0) {
				ArrayList<String> iab = bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				for (Object s : iab) {
					JSONObject object = new JSONObject(s.toString());
					String id = object.getString("productId");
					// A purchase counts only when its productId equals the package name set just
					// above.
					if (id.equals(productId)) {
						purchased = true;
						applyActionBarStyle();
					}
				}
			}
			// Reached only when nothing earlier threw; on any exception the stored "pur" value
			// keeps its previous state.
			editor.putBoolean("pur", purchased).commit();
		} catch (Exception e) {
		}
	}

	private void unbindBilling() {
		try {
			// Uses the same connection instance passed to bindService; unbinding without an active
			// bind throws, and that exception is swallowed.
			if (connection != null) {
				context.unbindService(connection);
			}
		} catch (Exception e) {
		}
	}

	public void selectPage(int page) {
		// Delegates to the static pager, so it needs setupPager to have run.
		viewPager.setCurrentItem(page);
	}

	// //////////
	// ///// MENU METHODS /////
	// //////////
	public void showPhonePlanDialog(boolean isFree) {
		// Opens the main settings dialog, isFree is passed unchanged to PhonePlanOkListener, and
		// the dialog fills the screen width.
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout._parent_linear);
			dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.show();
			// Plan fields are reloaded from preferences each time, so values left unsaved from an
			// earlier open are discarded.
			firstDay = prefs.getInt("firstDayForStatistic", 1);
			freeCall = prefs.getInt("freeCall", 0);
			freeMess = prefs.getInt("freeMess", 0);
			freeMms = prefs.getInt("freeMms", 0);
			freeData = prefs.getInt("freeData", 0);

			ViewGroup viewGroup1 = (ViewGroup) dialog
					.findViewById(R.id.viewGroupTop);
			ViewGroup viewGroup = (ViewGroup) dialog
					.findViewById(R.id.viewGroupMiddle);

			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout._dialog_part_title, null);
			viewGroup1.addView(view);
			view.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.gradient_blue));
			TextView textView = (TextView) view.findViewById(R.id.tv);
			textView.setText(context.getResources().getString(
					R.string.LocalPhonePlan));

			LayoutInflater inflater4 = LayoutInflater.from(context);
			View view4 = inflater4.inflate(R.layout.local_dialog_limits, null);
			viewGroup.addView(view4);
			final EditText editText1 = (EditText) view4.findViewById(R.id.et1);
			// Each field gets its text before its watcher is attached, so filling the form does
			// not trigger the watchers.
			editText1.setText(Integer.toString(firstDay));
			// Puts the cursor at the end of the first-day value so typing appends to it.
			editText1.setSelection(editText1.getText().length());
			editText1.addTextChangedListener(new FirstDayWatcher(this,editText1));
			final EditText editText2 = (EditText) view4.findViewById(R.id.et2);
			editText2.setText(Integer.toString(freeCall));
			editText2.addTextChangedListener(new FreeCallWatcher(this,editText2));
			final EditText editText3 = (EditText) view4.findViewById(R.id.et3);
			editText3.setText(Integer.toString(freeMess));
			editText3.addTextChangedListener(new FreeMessWatcher(this,editText3));
			final EditText editText4 = (EditText) view4.findViewById(R.id.et4);
			editText4.setText(Integer.toString(freeMms));
			editText4.addTextChangedListener(new FreeMmsWatcher(this,editText4));
			final EditText editText5 = (EditText) view4.findViewById(R.id.et5);
			editText5.setText(Integer.toString(freeData));
			editText5.addTextChangedListener(new FreeDataWatcher(this,editText5));

			Spinner spinner = null;
			ArrayAdapter<CharSequence> adapter = null;

			spinner = (Spinner) view4.findViewById(R.id.sr);
			adapter = ArrayAdapter.createFromResource(context, R.array.pricing,
					R.layout.local_spinner);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// Position comes from "pricingP" and defaults to 0, the first entry of the pricing
			// array.
			spinner.setSelection(prefs.getInt("pricingP", 0));
			spinner.setOnItemSelectedListener(new PricingSelectedListener(this));

			Switch sw = (Switch) view4.findViewById(R.id.sw);
			// Defaults to checked when the preference has never been written.
			sw.setChecked(prefs.getBoolean("SmsMmsSpecialCharacters", true));
			sw.setOnCheckedChangeListener(new SpecialCharactersListener(this));

			// These buttons are found on the dialog rather than in view4, so the ids may sit
			// anywhere in the inflated layout; each opens its own flow through its listener.
			Button button = (Button) dialog.findViewById(R.id.btCorr);
			button.setOnClickListener(new CorrectButtonListener(this));
			Button button1 = (Button) dialog.findViewById(R.id.btBill);
			button1.setOnClickListener(new BillingButtonListener(this));
			Button button2 = (Button) dialog.findViewById(R.id.btNoti);
			button2.setOnClickListener(new NotificationButtonListener(this));
			Button button3 = (Button) dialog.findViewById(R.id.btCall);
			button3.setOnClickListener(new ExcludeCallButtonListener(this));
			Button button4 = (Button) dialog.findViewById(R.id.btMess);
			button4.setOnClickListener(new ExcludeSmsButtonListener(this));

			LayoutInflater inflater5 = LayoutInflater.from(context);
			View view5 = inflater5.inflate(R.layout._dialog_part_buttons, null);
			viewGroup.addView(view5);
			TextView textView5 = (TextView) view5.findViewById(R.id.tv1);
			textView5.setText(R.string.SharedDialogCancel);
			textView5.setOnClickListener(new PhonePlanCancelListener(this,dialog));
			TextView textView5a = (TextView) view5.findViewById(R.id.tv2);
			// The middle slot keeps the text from the layout and is wired to
			// PhonePlanNeutralListener.
			textView5a.setOnClickListener(new PhonePlanNeutralListener(this));
			TextView textView6b = (TextView) view5.findViewById(R.id.tv3);
			textView6b.setText(R.string.SharedDialogOk);
			textView6b.setOnClickListener(new PhonePlanOkListener(this,isFree, dialog));
		} catch (Exception e) {
			ErrorReporter.report(context,
					context.getClass().getName() +

							".HomePhonePlan", e.toString());
		}
	}

	public void refreshPager() {
		// Page 1 is CallPlanItem when billingSwitch is on; otherwise the first page is selected.
		int selectedPage = 0;
		if (prefs.getBoolean("billingSwitch", false)) {
			selectedPage = 1;
		} else {
			selectedPage = 0;
		}
		// Old page views are cleared before a new adapter and fragment list are built and
		// attached.
		viewPager.removeAllViews();
		this.setupPager();
		viewPager.setCurrentItem(selectedPage);
	}

	public void toggleTheme() {
		// Flips colorTheme between 0 and 1; any stored value other than 0 becomes 0.
		if (prefs.getInt("colorTheme", 0) == 0) {
			editor.putInt("colorTheme", 1).commit();
		} else {
			editor.putInt("colorTheme", 0).commit();
		}
		viewPager.removeAllViews();
		this.setupPager();
		viewPager.setCurrentItem(0);
		// Reset after the pager rebuild so applyActionBarStyle uses the first gradient: blue when
		// colorTheme is now 1.
		themeIndex = 0;
		applyActionBarStyle();
	}

	@SuppressLint("SimpleDateFormat")
	public void showCorrectDialog() {
		try {
			// Opens the correction dialog. The four corrections always start at 0 when it opens,
			// and CorrectOkListener and CorrectCancelListener decide what happens to them.
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.local_dialog_correct);
			dialog.show();

			firstDay = prefs.getInt("firstDayForStatistic", 1);
			freeCall = prefs.getInt("freeCall", 0);
			freeMess = prefs.getInt("freeMess", 0);
			freeData = prefs.getInt("freeData", 0);

			// Zeroed on every open, so corrections count from 0 each time rather than adding to an
			// earlier entry.
			corrCall = 0;
			corrMess = 0;
			corrMms = 0;
			corrData = 0;
			final EditText editText = (EditText) dialog.findViewById(R.id.et1);
			editText.setText(Integer.toString(corrCall));
			// Text is set before the watcher is attached, so the initial "0" is not reported as an
			// edit.
			editText.addTextChangedListener(new CorrectCallWatcher(this, editText));
			final EditText editText1 = (EditText) dialog.findViewById(R.id.et2);
			editText1.setText(Integer.toString(corrMess));
			editText1.addTextChangedListener(new CorrectMessWatcher(this, editText1));
			final EditText editText2 = (EditText) dialog.findViewById(R.id.et3);
			editText2.setText(Integer.toString(corrMms));
			editText2.addTextChangedListener(new CorrectMmsWatcher(this, editText2));
			final EditText editText3 = (EditText) dialog.findViewById(R.id.et4);
			editText3.setText(Integer.toString(corrData));
			editText3.addTextChangedListener(new CorrectDataWatcher(this, editText3));

			TextView t1 = (TextView) dialog.findViewById(R.id.tv1);
			t1.setOnClickListener(new CorrectCancelListener(this,dialog));

			TextView t2 = (TextView) dialog.findViewById(R.id.tv2);
			t2.setOnClickListener(new CorrectOkListener(this,dialog));

		} catch (Exception e) {
			ErrorReporter.report(context,
					context.getClass().getName() +

							".Correct", e.toString());
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void showBillingDialog() {
		try {
			// Opens the price dialog. Unlike the other dialogs here it is cancelable, so back or
			// an outside touch closes it without running BillingOkListener.
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.local_dialog_billing);
			dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.show();

			// Each price is read from its own preference key, and the keys are used exactly as
			// written; 0 is the default for any price never saved.
			priceFee = prefs.getFloat("pricFeee", 0);
			priceCall = prefs.getFloat("pricCall", 0);
			priceMess = prefs.getFloat("pricMess", 0);
			priceMms = prefs.getFloat("priceMms", 0);
			priceData = prefs.getFloat("pricData", 0);

			final EditText editText1 = (EditText) dialog.findViewById(R.id.et1);
			final EditText editText2 = (EditText) dialog.findViewById(R.id.et2);
			final EditText editText3 = (EditText) dialog.findViewById(R.id.et3);
			final EditText editText4 = (EditText) dialog.findViewById(R.id.et4);
			final EditText editText5 = (EditText) dialog.findViewById(R.id.et5);
			Spinner spinner5 = (Spinner) dialog.findViewById(R.id.sr);
			Switch sw = (Switch) dialog.findViewById(R.id.sw);
			sw.setChecked(prefs.getBoolean("billingSwitch", false));
			// The five price fields and the currency spinner are editable only while billingSwitch
			// is on.
			if (sw.isChecked()) {
				editText1.setEnabled(true);
				editText2.setEnabled(true);
				editText3.setEnabled(true);
				editText4.setEnabled(true);
				editText5.setEnabled(true);
				spinner5.setEnabled(true);
			} else {
				editText1.setEnabled(false);
				editText2.setEnabled(false);
				editText3.setEnabled(false);
				editText4.setEnabled(false);
				editText5.setEnabled(false);
				spinner5.setEnabled(false);
			}
			// Attached after the initial setChecked, so loading the stored switch state does not
			// fire BillingSwitchListener.
			sw.setOnCheckedChangeListener(new BillingSwitchListener(this, sw, editText1, editText2, editText3, editText4, editText5, spinner5));

			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.currency, R.layout.local_spinner);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner5.setAdapter(adapter);
			// If nothing is stored, the currency spinner opens at position 39 of the currency
			// array.
			spinner5.setSelection(prefs.getInt("billingP", 39));
			spinner5.setOnItemSelectedListener(new CurrencySelectedListener(this));
			// Prices are shown with Float.toString, so a stored 0 appears as "0.0".
			editText1.setText(Float.toString(priceFee));
			editText1.addTextChangedListener(new PriceFeeWatcher(this, editText1));

			editText2.setText(Float.toString(priceCall));
			editText2.addTextChangedListener(new PriceCallWatcher(this, editText2));
			editText3.setText(Float.toString(priceMess));
			editText3.addTextChangedListener(new PriceMessWatcher(this, editText3));
			editText4.setText(Float.toString(priceMms));
			editText4.addTextChangedListener(new PriceMmsWatcher(this, editText4));
			editText5.setText(Float.toString(priceData));
			editText5.addTextChangedListener(new PriceDataWatcher(this, editText5));

			TextView t1 = (TextView) dialog.findViewById(R.id.tv1);
			t1.setOnClickListener(new BillingCancelListener(this, dialog));
			TextView t2 = (TextView) dialog.findViewById(R.id.tv2);
			t2.setOnClickListener(new BillingOkListener(this, dialog));

		} catch (Exception e) {
			ErrorReporter.report(context,
					context.getClass().getName() +

							".Billing", e.toString());
		}
	}

	// /////////
	// ////// PURCHASE /////
	// /////////
	public void startPurchase() {
		try {
			// The product requested is the package name, and the same value is kept in productId
			// for onActivityResult to compare with.
			productId = context.getPackageName();

			// getBuyIntent takes API version 3, the package, the product, the "inapp" type and the
			// per-instance payload, and returns a bundle holding the BUY_INTENT PendingIntent.
			Bundle buyIntentBundle = billingService.getBuyIntent(3,context.getPackageName(), productId, itemType, payload);
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// The purchase UI is launched with request code purchaseRequest, with no fill-in
			// intent data and zero flags, so its result arrives in onActivityResult; every failure
			// here is swallowed.
			startIntentSenderForResult(pendingIntent.getIntentSender(),purchaseRequest,new Intent(), Integer.valueOf(0),Integer.valueOf(0),Integer.valueOf(0));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// The super call runs first for every request code, so the fragment results that
		// FragmentActivity routes are still delivered.
		super.onActivityResult(requestCode, responseCode, intent);
		try {
			if (requestCode == purchaseRequest) {
				// Read before the result code check; on a cancel the intent may be null, and the
				// outer catch reports the resulting exception.
				String purchase = intent.getStringExtra("INAPP_PURCHASE_DATA");

				if (responseCode == RESULT_OK) {
					try {
						JSONObject object = new JSONObject(purchase);

						String productIdResponse = object.getString("productId");
						// A purchase is stored only when the returned productId matches the one
						// requested by startPurchase.
						if (productIdResponse.equals(productId)) {
							purchased = true;

							editor.putBoolean("pur", purchased).commit();
							applyActionBarStyle();
						}
					} catch (JSONException e) {
						ErrorReporter.report(
								context,
								context.getClass().getName() +

										".onActivityResult.JSONException",
								e.toString());
					}
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(context,
					context.getClass().getName() +

							".onActivityResult", e.toString());
		}
	}

	// //////////
	// ///// ON CREATE /////
	// //////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: context comes first, then prefs and editor, and only then the action
		// bar and pager setup, because both read prefs through the static fields.
		super.onCreate(savedInstanceState);
		AppConfig.preInit(this);
		setContentView(R.layout._parent_fragment);
		context = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// Starts from the stored flag; checkPurchases in onStart recomputes it from the billing
		// service.
		purchased = prefs.getBoolean("pur", false);

		applyActionBarStyle();
		this.setupPager();

		// init and postInit run after the pager exists, while preInit ran before the content view
		// was set.
		AppConfig.init(context);
		AppConfig.postInit(context);
	}

	// //////////
	// ///// OPTION MENU /////
	// //////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the home icon drawable and tints it, then hides the premium item when the
		// stored "pur" flag is true.
		getMenuInflater().inflate(R.menu.menu, menu);

		ImageView view = (ImageView) findViewById(android.R.id.home);
		view.setImageDrawable(getResources()
				.getDrawable(R.drawable.menu_home));
		view.setColorFilter(0xFFE6E6E6);
		// Read again from preferences, so a purchase stored since onCreate is seen when the menu
		// is built.
		purchased = prefs.getBoolean("pur", false);
		if (purchased) {
			menu.findItem(R.id.premium).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Every item, known or not, returns true, so no selection is passed on to the superclass.
		int id = item.getItemId();
		int groupId = item.getGroupId();

		switch (id) {
		case R.id.settings: // SETTINGS
			// Settings opens the phone plan dialog with isFree false.
			showPhonePlanDialog(false);
			break;
		case android.R.id.home: // HOME - action bar icon
			// The home icon jumps to page 0, which is always FreePlanItem.
			viewPager.setCurrentItem(0);
			break;
		case R.id.help: // HELP
			ShareHelper.showHelp(context);
			break;
		case R.id.feedback: // FEEDBACK
			ShareHelper.sendFeedback(context);
			break;
		case R.id.theme: // COLOR THEME
			toggleTheme();
			break;
		case R.id.rate: // RATE
			ShareHelper.rate(context);
			break;
		case R.id.share: // SHARE
			ShareHelper.share(context);
			break;
		case R.id.apps: // APPS
			ShareHelper.showApps(context);
			break;
		case R.id.premium: // PREMIUM
			startPurchase();
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AppConfig is refreshed on both pause and resume so its state follows each visibility
		// change.
		AppConfig.refresh(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.refresh(context);
	}

	// //////////
	// ///// BILLING METHODS /////
	// //////////
	@Override
	protected void onStart() {
		super.onStart();
		// Bound on every start and released in onStop, so the binding lasts only while the
		// activity is visible.
		bindBilling();
	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindBilling();
	}
}
