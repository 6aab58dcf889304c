/*
 * Shows and edits a phone plan: the billing period, free allowances, prices, usage corrections,
 * and the numbers left out of call or message counting. onCreate loads the default shared
 * preferences, builds the toolbar, then calls showSettings. showSettings copies stored values into
 * fields and wires each widget to a listener object that gets this activity, so the fields are
 * state shared between the activity and those listeners. The other show methods open dialogs that
 * reset or reload their own fields first. onStop calls saveSettings, which writes the period and
 * allowance fields back and asks ActivityMain to refresh.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.log.MarketingPromo;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

public class ActivityPhonePlan extends GeneralFontTitilliumActivity {

	/**
	 * Set to this in onCreate; used for dialogs, inflation, resources and the stores, so nothing
	 * here works before onCreate has run.
	 */
	Context						context;
	/**
	 * Read-side handle on the default shared preferences; the show methods read from it to fill
	 * fields and widgets.
	 */
	SharedPreferences			preferences;
	/**
	 * Write-side editor; values put here take effect only when saveSettings commits.
	 */
	SharedPreferences.Editor	prefsEditor;
	private Toolbar				toolbar;
	/**
	 * The activity layout's middle container; showSettings empties it and inflates the settings
	 * view into it.
	 */
	private ViewGroup			contentGroup;
	/**
	 * Reference reassigned by several methods to whatever TextView they are handling; it carries
	 * no value from one method to the next.
	 */
	private TextView			textView;
	/**
	 * Week and month sections of the settings view; showSettings shows one and hides the other
	 * according to the stored period type.
	 */
	LinearLayout				weekPeriodLayout;
	LinearLayout				monthPeriodLayout;

	/**
	 * Stored under firstDayForStatisticKey, default 1; it is shown in et1 and written back by
	 * saveSettings.
	 */
	int							periodLength	= 1;
	/**
	 * The four free allowances are loaded by showSettings with default 0 and written back by
	 * saveSettings.
	 */
	int							freeCalls		= 0;
	int							freeSms			= 0;
	int							freeMms			= 0;
	int							freeData		= 0;
	/**
	 * Correction amounts; showCorrectionDialog resets all four to 0 each time it opens.
	 * saveSettings does not write them.
	 */
	int							correctCalls	= 0;
	int							correctSms		= 0;
	int							correctMms		= 0;
	int							correctData		= 0;
	/**
	 * Prices are loaded from float preferences in showBillingDialog; saveSettings does not write
	 * them.
	 */
	float						feePrice		= 0;
	float						callPrice		= 0;
	float						smsPrice		= 0;
	float						mmsPrice		= 0;
	float						dataPrice		= 0;

	/**
	 * Empties nGroup and adds one row per stored exclusion. The type "call" selects CallTable, and
	 * any other string selects MessageStore. Only the selected store is opened, queried and
	 * closed; the other instance is created but not used.
	 */
	void populateExcludedList(final ViewGroup nGroup, final String nType) {
		try {
			// Clearing first means a repeated call replaces the rows instead of adding a second
			// copy.
			nGroup.removeAllViews();
			// open the exclusion table for the given type
			CallTable callTable = new CallTable(context);
			MessageStore messageStore = new MessageStore(context);

			if (nType.equals("call")) {
				callTable.openReadable();
			} else {
				messageStore.openReadable();
			}

			Cursor cursor;
			if (nType.equals("call")) {
				// The row loop reads columns by index 0, 1 and 2, so the order id, name, number in
				// this projection must be kept.
				cursor = callTable.queryExceptions(new String[] { "_id,name,number" });
			} else {
				cursor = messageStore.queryExceptions(new String[] { "_id,name,number" });
			}

			// For each exclusion it inflates the contact-row layout, fills name and number, and
			// puts a delete icon on the row. The icon's listener gets the row id, name, number,
			// type and the group.
			while (cursor.moveToNext()) {
				final int id = cursor.getInt(0);
				String name = cursor.getString(1);
				final String number = cursor.getString(2);

				final View row = LayoutInflater.from(context).inflate(R.layout.local_dialog_pick_contact, null);
				nGroup.addView(row);
				textView = (TextView) row.findViewById(R.id.tv1);
				textView.setText(name);
				textView = (TextView) row.findViewById(R.id.tv2);
				textView.setText(number);
				ImageView image = (ImageView) row.findViewById(R.id.iv);
				image.setImageDrawable(getResources().getDrawable(R.drawable.icon_delete));
				// Passing nGroup and nType gives the listener the list it belongs to and tells it
				// which store the entry came from.
				image.setOnClickListener(new PhonePlanDeleteEntryClick(this, nType, id, name, number, nGroup));
			}
			// The cursor is closed before its store is closed, and only the store opened above is
			// closed.
			cursor.close();

			if (nType.equals("call")) {
				callTable.close();
			} else {
				messageStore.close();
			}
		} catch (Exception e) {
			// Errors are reported with the activity class name plus ".Exception" as the tag.
			ErrorReporter.reportError(context, context.getClass().getName() + ".Exception", e.toString());
		}
	}

	/**
	 * Opens a dialog for typing a number to exclude, titled for calls or for messages. Because it
	 * is not cancelable, only its tv1 cancel and tv2 confirm listeners can close it. The confirm
	 * listener gets the edit field, the type, the caller's dialog and this dialog.
	 */
	void showAddNumberDialog(final String nType, final Dialog nDialogContacts) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.local_dialog_add_number);
			dialog.show();

			TextView textViewTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			if (nType.equals("call")) {
				textViewTitle.setText(context.getResources().getString(R.string.LocalExcludeCallTitle));
			} else {
				textViewTitle.setText(context.getResources().getString(R.string.LocalExcludeSmsTitle));
			}

			TextView textViewHelp = (TextView) dialog.findViewById(R.id.tvHelp);
			// The help line is built from two string resources with two literal sample inputs
			// placed between them.
			textViewHelp.setText(getString(R.string.LocalExcludeHelp1) + " (+420777666555) " + getString(R.string.LocalExcludeHelp2) + "(+420*).");

			final EditText edittext = (EditText) dialog.findViewById(R.id.editText);
			dialog.findViewById(R.id.tv1).setOnClickListener(new PhonePlanAddNumberCancel(this, dialog));
			dialog.findViewById(R.id.tv2).setOnClickListener(new PhonePlanExcludeNumberClick(this, edittext, nType, nDialogContacts, dialog));
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a full-screen dialog in three parts. The top holds the title for the type, the middle
	 * holds the exclusion list from populateExcludedList, and the bottom holds the Close, Add
	 * number and Add contact buttons. Each button listener gets this outer dialog.
	 */
	void showExcludeDialog(final String nType) {
		try {
			final Dialog dialogOut = new Dialog(context);
			dialogOut.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogOut.setCancelable(false);
			dialogOut.setContentView(R.layout._parent_relative);
			dialogOut.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialogOut.show();
			final ViewGroup viewGroupTop = (ViewGroup) dialogOut.findViewById(R.id.viewGroupTop);
			final ViewGroup viewGroupMiddle = (ViewGroup) dialogOut.findViewById(R.id.viewGroupMiddle);
			final ViewGroup viewGroupBottom = (ViewGroup) dialogOut.findViewById(R.id.viewGroupBottom);

			final View vwTop = LayoutInflater.from(context).inflate(R.layout._dialog_part_title, null);
			viewGroupTop.addView(vwTop);
			vwTop.setBackgroundColor(context.getResources().getColor(R.color.materialPrimaryColorBlueGrey500)); // Changes
																												// settings
																												// in
																												// XML
			TextView textViewTitle = (TextView) vwTop.findViewById(R.id.tv);
			if (nType.equals("call")) {
				textViewTitle.setText(context.getResources().getString(R.string.LocalExcludeCallTitle));
			} else {
				textViewTitle.setText(context.getResources().getString(R.string.LocalExcludeSmsTitle));
			}

			// The list is filled once, when the dialog opens, from what the store holds at that
			// moment.
			populateExcludedList(viewGroupMiddle, nType);

			final View vwBottom = LayoutInflater.from(context).inflate(R.layout._dialog_part_buttons, null);
			viewGroupBottom.addView(vwBottom);
			vwBottom.setBackgroundColor(context.getResources().getColor(R.color.materialPrimaryColorBlueGrey500)); // Changes
																													// settings
																													// in
																													// XML
			TextView textViewClose = (TextView) vwBottom.findViewById(R.id.tv1);
			textViewClose.setText(R.string.Close);
			textViewClose.setOnClickListener(new PhonePlanDialogClose(this, dialogOut));

			TextView textViewAddNumber = (TextView) vwBottom.findViewById(R.id.tv2);
			textViewAddNumber.setText(getString(R.string.LocalAdd) + " " + getString(R.string.LocalNumber));
			textViewAddNumber.setVisibility(View.VISIBLE);
			// The outer dialog is passed along so the add-number flow can refer back to it.
			textViewAddNumber.setOnClickListener(new PhonePlanAddNumberClick(this, nType, dialogOut));

			TextView textViewAddContact = (TextView) vwBottom.findViewById(R.id.tv3);
			textViewAddContact.setText(getString(R.string.LocalAdd) + " " + getString(R.string.LocalContact));
			textViewAddContact.setOnClickListener(new PhonePlanSelectClick(this, dialogOut, nType));

			// The button strip's divider views vw1 and vw2 are made visible here, as is the tv2
			// button above.
			View vertical = vwBottom.findViewById(R.id.vw1);
			vertical.setVisibility(View.VISIBLE);
			vertical = vwBottom.findViewById(R.id.vw2);
			vertical.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a full-screen dialog listing the phone contacts (row id, display name and number) in a
	 * ListView. A search field gets a watcher that receives the URI and projection. textView2 gets
	 * a listener that receives this dialog and the type.
	 */
	final void showContactPicker(String nType) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.local_dialog_contacts_selector);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog.show();

			textView = (TextView) dialog.findViewById(R.id.textView1);
			if (nType.equals("call")) {
				textView.setText(context.getResources().getString(R.string.LocalExcludeCallTitle));
			} else {
				textView.setText(context.getResources().getString(R.string.LocalExcludeSmsTitle));
			}

			/* Filling the ListView with phone contacts: _id, display_name, number */
			Uri phoneUriDialog = Phone.CONTENT_URI;
			// Phone._ID is the "_id" column, which a CursorAdapter needs to be present.
			String[] projection = { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER };
			// With a null selection every phone-number row is returned. The rows are sorted
			// ascending by display name using the locale's collation.
			Cursor cursor2 = getContentResolver().query(phoneUriDialog, projection, null, null, "display_name COLLATE LOCALIZED ASC");

			ListView list = (ListView) dialog.findViewById(R.id.listView);
			// The adapter maps DISPLAY_NAME to tv1 and NUMBER to tv2 of the same row layout used
			// by the exclusion list.
			list.setAdapter(new SimpleCursorAdapter(context, R.layout.local_dialog_pick_contact, cursor2, new String[] {
					Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] {
					R.id.tv1, R.id.tv2 }));

			list.setOnItemClickListener(new PhonePlanAddContactItemClick(this, nType));
			/* End Filling the ListView */

			EditText editText = (EditText) dialog.findViewById(R.id.editText);
			editText.addTextChangedListener(new PhonePlanContactSearchWatcher(this, editText, phoneUriDialog, projection, dialog));
			dialog.findViewById(R.id.textView2).setOnClickListener(new PhonePlanExcludeClick(this, dialog, nType));
		} catch (Exception e) {
			// Here a failure is only written to the log, while the other dialog builders send
			// theirs through ErrorReporter.
			Log.e("ExceptionAdd", e.toString());
		}
	}

	/**
	 * Makes the toolbar the support action bar with an upper-cased title and the blue-grey colour.
	 */
	private void setupToolbar() {
		try {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			toolbar.inflateMenu(R.menu.toolbar_assistance_menu);
			getSupportActionBar().setTitle(getString(R.string.LocalPhonePlan1).toUpperCase());
			toolbar.setBackgroundColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey500));
			// setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
			// default status bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(getResources().getColor(R.color.materialPrimaryColorBlueGrey700));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the period and the four free allowances, whatever the fields hold at this moment,
	 * then asks ActivityMain to refresh its data.
	 */
	private void saveSettings() {
		prefsEditor.putInt(PrefKeys.firstDayForStatisticKey, periodLength);
		prefsEditor.putInt(PrefKeys.freeCallKey, freeCalls);
		prefsEditor.putInt(PrefKeys.freeMessKey, freeSms);
		prefsEditor.putInt(PrefKeys.freeMmsKey, freeMms);
		prefsEditor.putInt(PrefKeys.freeDataKey, freeData);
		// commit writes the values before refreshData runs, so the refresh sees the new settings.
		prefsEditor.commit();

		ActivityMain.refreshData(true);
	} // saveSettings

	/**
	 * Reloads the fields from preferences before building the view. If the user changes nothing,
	 * onStop then writes back the same values instead of the field initialisers.
	 */
	public void showSettings() {
		try {
			periodLength = preferences.getInt(PrefKeys.firstDayForStatisticKey, 1);
			freeCalls = preferences.getInt(PrefKeys.freeCallKey, 0);
			freeSms = preferences.getInt(PrefKeys.freeMessKey, 0);
			freeMms = preferences.getInt(PrefKeys.freeMmsKey, 0);
			freeData = preferences.getInt(PrefKeys.freeDataKey, 0);

			// This method is public and can run again, so the old settings view is removed first.
			contentGroup.removeAllViews();
			final View rowSettings = LayoutInflater.from(context).inflate(R.layout.local_dialog_settings, null);
			contentGroup.addView(rowSettings);

			textView = (TextView) rowSettings.findViewById(R.id.tvPeriod);
			textView = (TextView) rowSettings.findViewById(R.id.tvFirstDay1);
			textView = (TextView) rowSettings.findViewById(R.id.tvFirstDay2);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeCal1);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeCal2);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeSms1);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeSms2);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeMms1);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeMms2);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeDat1);
			textView = (TextView) rowSettings.findViewById(R.id.tvFreeDat2);
			textView = (TextView) rowSettings.findViewById(R.id.tvPricing);

			weekPeriodLayout = (LinearLayout) rowSettings.findViewById(R.id.llPeriodWeek);
			monthPeriodLayout = (LinearLayout) rowSettings.findViewById(R.id.llPeriodMonth);

			RadioButton radioButton1 = (RadioButton) rowSettings.findViewById(R.id.rbPeriodWeek);
			// The period type defaults to "Month". "Week" checks the week button and shows the
			// week section. "Month" checks the month button and shows the month section. Any other
			// stored text leaves both buttons unchecked and both sections as the XML sets them.
			if (preferences.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week")) {
				radioButton1.setChecked(true);
				weekPeriodLayout.setVisibility(View.VISIBLE);
				monthPeriodLayout.setVisibility(View.GONE);
			}
			radioButton1.setOnClickListener(new WeekPlanClickListener(this));

			RadioButton radioButton2 = (RadioButton) rowSettings.findViewById(R.id.rbPeriodMonth);
			if (preferences.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month")) {
				radioButton2.setChecked(true);
				weekPeriodLayout.setVisibility(View.GONE);
				monthPeriodLayout.setVisibility(View.VISIBLE);
			}
			radioButton2.setOnClickListener(new PhonePlanMonthClick(this));

			EditText editText = (EditText) rowSettings.findViewById(R.id.et1);
			// The text is set before the watcher is added, so loading the stored value does not
			// fire the watcher.
			editText.setText(Integer.toString(periodLength));
			// The cursor goes to the end of the number, e.g. after "1" for the default period.
			editText.setSelection(editText.getText().length());
			editText.addTextChangedListener(new PhonePlanDaysTextWatcher(this, editText));

			Spinner spinnerWeek = (Spinner) rowSettings.findViewById(R.id.srFirstDayOfWeek);
			ArrayAdapter<CharSequence> adapterWeek = ArrayAdapter.createFromResource(context, R.array.dayOfWeek, R.layout.local_spinner);
			adapterWeek.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerWeek.setAdapter(adapterWeek);
			// The first day of the week is stored as a spinner position, not a day value; the
			// default 0 is the first entry of the dayOfWeek array.
			spinnerWeek.setSelection(preferences.getInt(PrefKeys.firstDayOfWeekPositionKey, 0));
			spinnerWeek.setOnItemSelectedListener(new PhonePlanPeriodSpinner(this));

			editText = (EditText) rowSettings.findViewById(R.id.et2);
			editText.setText(Integer.toString(freeCalls));
			editText.addTextChangedListener(new FreeCallsWatcher(this, editText));

			editText = (EditText) rowSettings.findViewById(R.id.et3);
			editText.setText(Integer.toString(freeSms));
			editText.addTextChangedListener(new FreeSmsWatcher(this, editText));

			editText = (EditText) rowSettings.findViewById(R.id.et4);
			editText.setText(Integer.toString(freeMms));
			editText.addTextChangedListener(new FreeMmsWatcher(this, editText));

			editText = (EditText) rowSettings.findViewById(R.id.et5);
			editText.setText(Integer.toString(freeData));
			editText.addTextChangedListener(new FreeDataWatcher(this, editText));

			Spinner spinnerData = (Spinner) rowSettings.findViewById(R.id.sr);
			ArrayAdapter<CharSequence> adapterData = ArrayAdapter.createFromResource(context, R.array.pricing, R.layout.local_spinner);
			adapterData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerData.setAdapter(adapterData);
			// The pricing choice is stored as a position under the literal key "pricingP", default
			// 0.
			spinnerData.setSelection(preferences.getInt("pricingP", 0));
			spinnerData.setOnItemSelectedListener(new PhonePlanPricingSpinner(this));

			Switch switchData = (Switch) rowSettings.findViewById(R.id.swDisableData);
			switchData.setChecked(preferences.getBoolean(PrefKeys.cfgDisableDataKey, false));
			switchData.setOnCheckedChangeListener(new DisableDataSwitchListener(this));

			Switch switchIncoming = (Switch) rowSettings.findViewById(R.id.swCallIn);
			switchIncoming.setChecked(preferences.getBoolean(PrefKeys.callCountIncomingKey, false));
			switchIncoming.setOnCheckedChangeListener(new IncomingCallsSwitchListener(this));

			switchIncoming = (Switch) rowSettings.findViewById(R.id.swSmsIn);
			switchIncoming.setChecked(preferences.getBoolean(PrefKeys.callSmsIncomingKey, false));
			switchIncoming.setOnCheckedChangeListener(new IncomingSmsSwitchListener(this));

			switchIncoming = (Switch) rowSettings.findViewById(R.id.swSmsSpecChar);
			// Unlike the other switches, this one defaults to on when nothing has been stored.
			switchIncoming.setChecked(preferences.getBoolean(PrefKeys.smsMmsSpecialCharsKey, true));
			switchIncoming.setOnCheckedChangeListener(new SmsSpecialCharsSwitchListener(this));

			// These buttons are looked up through contentGroup, which holds the settings view just
			// inflated.
			Button btCorr = (Button) contentGroup.findViewById(R.id.btCorr);
			btCorr.setOnClickListener(new PhonePlanCorrectionClick(this));
			Button btBill = (Button) contentGroup.findViewById(R.id.btBill);
			btBill.setOnClickListener(new PhonePlanBillingClick(this));

			Button btCall = (Button) contentGroup.findViewById(R.id.btCall);
			btCall.setText(getString(R.string.Exclude) + " " + getString(R.string.Call));
			btCall.setOnClickListener(new PhonePlanCallClick(this));
			Button btSms = (Button) contentGroup.findViewById(R.id.btMess);
			btSms.setText(getString(R.string.Exclude) + " " + getString(R.string.SMS));
			btSms.setOnClickListener(new PhonePlanMessClick(this));
		} catch (Exception e) {
			ErrorReporter.reportError(context, context.getClass().getName() + ".HomePhonePlan", e.toString());
		}
	} // showSettings

	/**
	 * Opens a non-cancelable dialog with four correction fields, all starting at 0. Each field's
	 * watcher gets this activity. tv1 gets a dismiss listener and tv2 a save listener, both given
	 * the dialog.
	 */
	public void showCorrectionDialog() {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.local_dialog_correct);
			dialog.show();

			textView = (TextView) dialog.findViewById(R.id.tvTitle);
			textView = (TextView) dialog.findViewById(R.id.tvNote);

			textView = (TextView) dialog.findViewById(R.id.tvAddCal1);
			textView = (TextView) dialog.findViewById(R.id.tvAddCal2);
			textView = (TextView) dialog.findViewById(R.id.tvAddSms1);
			textView = (TextView) dialog.findViewById(R.id.tvAddSms2);
			textView = (TextView) dialog.findViewById(R.id.tvAddMms1);
			textView = (TextView) dialog.findViewById(R.id.tvAddMms2);
			textView = (TextView) dialog.findViewById(R.id.tvAddDat1);
			textView = (TextView) dialog.findViewById(R.id.tvAddDat2);

			// The reset on each opening keeps values typed in an earlier correction dialog from
			// being offered again.
			correctCalls = 0;
			correctSms = 0;
			correctMms = 0;
			correctData = 0;

			EditText editText = (EditText) dialog.findViewById(R.id.et1);
			// Each field is filled before its watcher is attached, so showing "0" does not count
			// as an edit.
			editText.setText(Integer.toString(correctCalls));
			editText.addTextChangedListener(new CorrectCallsWatcher(this, editText));

			editText = (EditText) dialog.findViewById(R.id.et2);
			editText.setText(Integer.toString(correctSms));
			editText.addTextChangedListener(new CorrectSmsWatcher(this, editText));

			editText = (EditText) dialog.findViewById(R.id.et3);
			editText.setText(Integer.toString(correctMms));
			editText.addTextChangedListener(new CorrectMmsWatcher(this, editText));

			editText = (EditText) dialog.findViewById(R.id.et4);
			editText.setText(Integer.toString(correctData));
			editText.addTextChangedListener(new CorrectDataWatcher(this, editText));

			dialog.findViewById(R.id.tv1).setOnClickListener(new PhonePlanDialogDismiss(this, dialog));
			dialog.findViewById(R.id.tv2).setOnClickListener(new PhonePlanSaveUsageClick(this, dialog));
		} catch (Exception e) {
			ErrorReporter.reportError(context, context.getClass().getName() + ".Correct", e.toString());
		}
	}

	/**
	 * Opens the price dialog. Unlike the other dialogs it is cancelable, and it takes the full
	 * width while its height follows its content. tv2 gets the save listener and tv1 the cancel
	 * listener.
	 */
	public void showBillingDialog() {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.local_dialog_billing);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			dialog.show();

			textView = (TextView) dialog.findViewById(R.id.tvTitle);
			textView = (TextView) dialog.findViewById(R.id.tvNote);

			textView = (TextView) dialog.findViewById(R.id.tvFee);
			textView = (TextView) dialog.findViewById(R.id.tvCal1);
			textView = (TextView) dialog.findViewById(R.id.tvCal2);
			textView = (TextView) dialog.findViewById(R.id.tvSms1);
			textView = (TextView) dialog.findViewById(R.id.tvSms2);
			textView = (TextView) dialog.findViewById(R.id.tvMms1);
			textView = (TextView) dialog.findViewById(R.id.tvMms2);
			textView = (TextView) dialog.findViewById(R.id.tvDat1);
			textView = (TextView) dialog.findViewById(R.id.tvDat2);

			// The prices are read from literal keys rather than PrefKeys, so whatever saves them
			// must use exactly the same strings. Each defaults to 0f, which Float.toString shows
			// as "0.0".
			feePrice = preferences.getFloat("pricFeee", 0f);
			callPrice = preferences.getFloat("pricCall", 0f);
			smsPrice = preferences.getFloat("pricMess", 0f);
			mmsPrice = preferences.getFloat("priceMms", 0f);
			dataPrice = preferences.getFloat("pricData", 0f);

			EditText editTextFee = (EditText) dialog.findViewById(R.id.et1);
			EditText editTextCall = (EditText) dialog.findViewById(R.id.et2);
			EditText editTextSms = (EditText) dialog.findViewById(R.id.et3);
			EditText editTextMms = (EditText) dialog.findViewById(R.id.et4);
			EditText editTextData = (EditText) dialog.findViewById(R.id.et5);

			Spinner spinnerCurrency = (Spinner) dialog.findViewById(R.id.sr);
			ArrayAdapter<CharSequence> adapterData = ArrayAdapter.createFromResource(context, R.array.currency, R.layout.local_spinner);
			adapterData.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCurrency.setAdapter(adapterData);
			// The currency is stored as a spinner position under "billingP", with position 39 used
			// when nothing is stored.
			spinnerCurrency.setSelection(preferences.getInt("billingP", 39));
			spinnerCurrency.setOnItemSelectedListener(new PhonePlanBillingSpinner(this));

			// Each price is shown before its watcher is attached, so filling the dialog does not
			// fire the watchers.
			editTextFee.setText(Float.toString(feePrice));
			editTextFee.addTextChangedListener(new FeeWatcher(this, editTextFee));

			editTextCall.setText(Float.toString(callPrice));
			editTextCall.addTextChangedListener(new CallPriceWatcher(this, editTextCall));

			editTextSms.setText(Float.toString(smsPrice));
			editTextSms.addTextChangedListener(new SmsPriceWatcher(this, editTextSms));

			editTextMms.setText(Float.toString(mmsPrice));
			editTextMms.addTextChangedListener(new MmsPriceWatcher(this, editTextMms));

			editTextData.setText(Float.toString(dataPrice));
			editTextData.addTextChangedListener(new DataPriceWatcher(this, editTextData));

			dialog.findViewById(R.id.tv1).setOnClickListener(new PhonePlanDialogCancel(this, dialog));
			dialog.findViewById(R.id.tv2).setOnClickListener(new PhonePlanPriceSaveClick(this, dialog));
		} catch (Exception e) {
			ErrorReporter.reportError(context, context.getClass().getName() + ".Billing", e.toString());
		}
	}

	/**
	 * The order matters. The content view must exist before findViewById, context must be set
	 * before the preferences are fetched, and the preferences must exist before showSettings reads
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout._parent_relative_toolbar);
		contentGroup = (ViewGroup) findViewById(R.id.viewGroupMiddle);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		setupToolbar();
		showSettings();
	} // onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.toolbar_assistance_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the help item does anything, opening the FAQ page. Every item, known or not, is
		// reported as handled by returning true.
		switch (item.getItemId()) {
			case R.id.help:
				MarketingPromo.openFaqPage(context);
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Analytics tracking starts only when the Version string resource is not "DEV"; onStop applies
	 * the same test when stopping it.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (!context.getString(R.string.Version).equals("DEV")) {
			com.google.analytics.tracking.android.EasyTracker.getInstance(context).activityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Settings are saved every time the activity stops, so values edited on this screen are
		// kept even if it is never opened again.
		saveSettings();

		if (!context.getString(R.string.Version).equals("DEV")) {
			com.google.analytics.tracking.android.EasyTracker.getInstance(context).activityStop(this);
		}
	}

} // ActivityPhonePlan
