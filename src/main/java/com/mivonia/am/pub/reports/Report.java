/*
 * Builds and shows a per-number report of call durations or SMS counts for the current month, the
 * previous month or all time. onCreate loads preferences and the two view groups, and
 * readIntentType picks the report from the "pref" extra. The matching start method shows a wait
 * dialog and runs a loader on a new thread. The build methods read a log cursor sorted by phone
 * into the shared rows list and the two totals without touching any view. The show methods then
 * rebuild the middle panel from rows and totals, and showButtons rebuilds the bottom buttons.
 */
package com.mivonia.am.pub.reports;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.am.pub.sort.RowComparator;
import com.mivonia.am.pub.util.AppConfig;
import com.mivonia.am.pub.util.NumberFormatter;
import com.mivonia.am.pub.data.CallLogQuery;
import com.mivonia.am.pub.data.SmsLogQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Report extends Activity {

	private Context context;
	/**
	 * Holds the indeterminate wait dialog created by startCallReport or startSmsReport just before
	 * its loader thread starts.
	 */
	Dialog progressDialog;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler = new Handler();

	private SharedPreferences prefs;
	/**
	 * Static, so all instances share the most recent editor, which onCreate replaces each time it
	 * runs.
	 */
	static SharedPreferences.Editor prefsEditor;
	/**
	 * True selects the small row layout, the only one whose fifth column shows the row total;
	 * readIntentType overwrites it from the per-type preference.
	 */
	boolean compactMode = false;

	private ViewGroup middleGroup;
	private ViewGroup bottomGroup;
	private View rowView;
	private View buttonsView;

	private TextView textView;
	private ImageView imageView;

	/**
	 * Sums of the incoming and outgoing values of the rows written by the last build; each build
	 * resets them to zero.
	 */
	private int incomingTotal = 0;
	private int outgoingTotal = 0;

	private int colorTheme = 0;	// 0 = accent color theme, 1 = black theme

	/**
	 * Set by loadDateAndSettings; month runs 1 to 12, and the LAST period moves year and month
	 * back one month before querying.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Preference "firstDayForStatistic", default 1, passed on to the month queries.
	 */
	private int firstDay;

	/**
	 * Report kind taken from the "pref" extra; only "Call" and "Sms" start a report.
	 */
	String type = "";

	/**
	 * Theme name for the panels; startCallReport sets purple and startSmsReport sets red.
	 */
	private String accentColor = "";

	int unusedCount = 4;

	/**
	 * Chooses the query in both build methods; only CURRENT, LAST and ALL are checked there.
	 */
	String period = "CURRENT";

	// Private collections for displayed report rows
	private ArrayList rows = new ArrayList();

	// Get contact name from contacts or "Unknown"
	private String lookupContactName(String phone) {
		// Runs on the loader thread during a build, once for each phone group.
		Uri uri;
		Cursor cursor = null;
		String name;

		// Uses the encoded number in the contacts phone-lookup filter URI, and keeps the
		// unknown-name string when the cursor is null or empty.
		uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		name = getString(R.string.LocalNameUnknown);

		try {
			cursor = getContentResolver().query(uri, new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			// Only the first matching contact is used when several match.
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToNext();
				name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			}
		}
		finally {
			// The cursor is closed even if the query or a read throws; the exception still reaches
			// the caller.
			if (cursor != null) {
				cursor.close();
			}
		}

		return name;
	}

	// Sort report rows
	private void sortRows(int order) {
		// Sorts the list in place; the new order shows only after a show method redraws the panel.
		Collections.sort(rows, new RowComparator(order));
	}

	// Add a row with report values
	private void addRow(String name, String number, int incoming, int outgoing, int total) {
		// Each row holds five strings in the order name, number, incoming, outgoing, total, and
		// both show methods read them by these positions.
		String [] buffer = new String [] {
				name,
				number,
				Integer.toString(incoming),
				Integer.toString(outgoing),
				Integer.toString(total)
		};

		rows.add(buffer);
	}

	// Add call row view to report panel
	private void addCallRowView(String name, String number, String incoming, String outgoing, String total) {

		// Row view
		if (compactMode) {
			// The small layout carries a fifth column, tv5, for the total.
			rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_small, null);
		}
		else {
			rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_normal, null);
		}
		// The row is added to the panel before its text views are filled.
		middleGroup.addView(rowView);

		// Row contents
		textView = (TextView)rowView.findViewById(R.id.tv1);
		textView.setText(name);

		textView = (TextView)rowView.findViewById(R.id.tv2);
		textView.setText(number);

		textView = (TextView)rowView.findViewById(R.id.tv3);
		// Call values pass through NumberFormatter, while the SMS rows below show counts as plain
		// strings.
		textView.setText(NumberFormatter.format(incoming));

		textView = (TextView)rowView.findViewById(R.id.tv4);
		textView.setText(NumberFormatter.format(outgoing));

		// The normal layout is not given a total.
		if (compactMode) {
			textView = (TextView)rowView.findViewById(R.id.tv5);
			textView.setText(NumberFormatter.format(total));
		}

		// Spacer
		rowView = LayoutInflater.from(context).inflate(R.layout._spacer_00, null);
		// Each row is followed by a black-themed spacer.
		middleGroup.addView(rowView);
		AppConfig.applyTheme(context, rowView, "black");
	}

	// Add SMS row view to report panel
	private void addSmsRowView(String name, String number, String incoming, String outgoing, String total) {

		// Row view
		if (compactMode) {
			rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_small, null);
		}
		else {
			rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_normal, null);
		}
		middleGroup.addView(rowView);

		// Row contents
		textView = (TextView)rowView.findViewById(R.id.tv1);
		textView.setText(name);

		textView = (TextView)rowView.findViewById(R.id.tv2);
		textView.setText(number);

		textView = (TextView)rowView.findViewById(R.id.tv3);
		// SMS counts are shown without formatting.
		textView.setText(incoming);

		textView = (TextView)rowView.findViewById(R.id.tv4);
		textView.setText(outgoing);

		if (compactMode) {
			textView = (TextView)rowView.findViewById(R.id.tv5);
			textView.setText(total);
		}

		// Spacer
		rowView = LayoutInflater.from(context).inflate(R.layout._spacer_00, null);
		middleGroup.addView(rowView);
		AppConfig.applyTheme(context, rowView, "black");
	}

	// Read intent extras
	private void readIntentType() {
		// Requires the launching intent to carry extras with a "pref" string.
		type = getIntent().getExtras().getString("pref");
		// Compact mode is stored per report type, for example under "ReportViewCall", and defaults
		// to false.
		compactMode = prefs.getBoolean("ReportView" + type, compactMode);
		// Any other type starts no report, so both panels stay empty.
		if (type.equals("Call")) {
			startCallReport();
		}
		else if (type.equals("Sms")) {
			startSmsReport();
		}
	}

	// Start call report
	final void startCallReport() {
		// The accent must be set before a show method reads it.
		accentColor = "purple";
		// A new list is made so rows from an earlier run are not shown again.
		rows = new ArrayList();
		// The dialog is created on the calling thread before the loader thread starts.
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.DialogWait), true);
		new Thread(new CallsLoader(this)).start();
	}

	// Read device call log and generate report. Do not update any UI element.
	final void buildCallReport() {

		// Must not update views, because it runs off the UI thread.
		CallLogQuery calls = null;
		Cursor c = null;
		try {
			// Get date and settings
			loadDateAndSettings();

			// Query CallLog database and open cursor
			calls = new CallLogQuery(context);
			// Opens the call log query; both the cursor and the query are closed on success and on
			// failure.
			calls.open();

			// Reset so that a repeated build does not add onto old totals.
			incomingTotal = 0;
			outgoingTotal = 0;

			String contactName = "";

			// Previous month calculation
			if (period.equals("LAST")) {
				// January wraps to December of the year before, so year Y month 1 becomes year Y-1
				// month 12.
				if (month == 1) {
					month = 12;
					year = year - 1;
				}
				else {
					month--;
				}
			}

			// Cursor with selected report period
			// period must be CURRENT, LAST or ALL; otherwise c stays null, the first moveToNext
			// throws into the catch, and no rows are built.
			if (period.equals("CURRENT")) {
				// The three columns are read by position as phone, duration and type, and sorting
				// by phone keeps each number's calls together in one group.
				c = calls.queryMonth(year, month, day, firstDay,
						new String[] { "phone,duration,type" },
						"phone ASC,type ASC");
			}
			else if (period.equals("LAST")) {
				c = calls.queryLastMonth(year, month, day, firstDay,
						new String[] { "phone,duration,type" },
						"phone ASC,type ASC");
			}
			else if (period.equals("ALL")) {
				c = calls.queryAll(
						new String[] { "phone,duration,type" },
						"phone ASC,type ASC");
			}

			// Initialize loop variables
			String phoneCurrent = "";
			// A null phoneReference marks that no group has started yet; an empty number is a group.
			String phoneReference = null;
			// Running sums of call durations for the current phone group.
			int incoming = 0;
			int outgoing = 0;
			int duration = 0;
			String type = "";

			// Start loop from cursor
			while (c.moveToNext()) {
				// The group logic below needs rows in phone order, which the query's sort order
				// provides.
				phoneCurrent = c.getString(0);	// row current
				duration = c.getInt(1);
				type = c.getString(2);

				// Same number: add duration
				if (phoneCurrent.equals(phoneReference)) {
					// Only INCOMING and OUTGOING rows add duration; rows of any other type only
					// join or start a group.
					if (type.equals("INCOMING")) incoming = incoming + duration;
					else if (type.equals("OUTGOING")) outgoing = outgoing + duration;
				}

				// First Line and group set up
				if (phoneReference == null) {
					// On the first row phoneReference is null, so the same-number branch above did
					// not add this row and this branch adds it once.
					contactName = lookupContactName(phoneCurrent);
					if (type.equals("INCOMING")) {
						incoming = incoming + duration;
						phoneReference = phoneCurrent;	// update phone
					}
					else if (type.equals("OUTGOING")) {
						outgoing = outgoing + duration;
						phoneReference = phoneCurrent;	// update phone
					}
					else {
						phoneReference = phoneCurrent;	// update phone
					}
				}

				// Group change
				if (!phoneReference.equals(phoneCurrent)) {
					// Write Last record
					if (incoming + outgoing > 0) {
						// Add row with values
						addRow(contactName, phoneReference, incoming, outgoing, incoming + outgoing);
						// Add to totals
						incomingTotal = incomingTotal + incoming;
						// A group is written and counted only when its sum is above zero, so
						// numbers with no incoming or outgoing time are left out.
						outgoingTotal = outgoingTotal + outgoing;
					}
					// Setup next line
					contactName = lookupContactName(phoneCurrent);
					if (type.equals("INCOMING")) {
						// The current row starts the new group, so its duration replaces the sums
						// instead of adding to them.
						incoming = duration;
						outgoing = 0;
						phoneReference = phoneCurrent;	// update phone
					}
					else if (type.equals("OUTGOING")) {
						incoming = 0;
						outgoing = duration;
						phoneReference = phoneCurrent;	// update phone
					}
					else {
						incoming = 0;
						outgoing = 0;
						phoneReference = phoneCurrent;	// update phone
					}

				}
			}

			// Closing here loses nothing: the last group still sits in the local sums. For rows
			// (A, 30, INCOMING), (A, 20, OUTGOING), (B, 10, INCOMING), A is written as 30, 20, 50
			// inside the loop and B as 10, 0, 10 after it.
			c.close();	// Close cursor

			calls.close();	// Close query

			// Write very last row
			if (incoming + outgoing > 0) {
				// Add row with values
				addRow(contactName, phoneReference, incoming, outgoing, incoming + outgoing);
				// Add to totals
				incomingTotal = incomingTotal + incoming;
				outgoingTotal = outgoingTotal + outgoing;
			}

		}
		catch (Exception e) {
			// On any failure the resources are closed, and rows and totals keep whatever was added
			// before the failure.
			if (c != null) c.close();
			if (calls != null) calls.close();
		}
	}

	// Show call report panel from collected rows
	final void showCallPanel() {

		// Any exception ends the panel build silently and leaves the views added up to that point.
		try {
			// Remove existing row views
			middleGroup.removeAllViews();

			// Info panel spacer before
			int spacerHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
			// A fixed share of the display height, applied as both top and bottom padding of the
			// info panel.
			spacerHeight = spacerHeight / AppConfig.paddingDivisor;
			rowView = LayoutInflater.from(context).inflate(R.layout.local_activity_review_1, null);
			middleGroup.addView(rowView);
			rowView.setPadding(0, spacerHeight, 0, spacerHeight);	// Add padding

			// Theme 0 uses the accent, theme 1 uses black, and any other value leaves the info
			// panel unthemed.
			if ((colorTheme == 0)) {
				AppConfig.applyTheme(context, rowView, accentColor);
			}
			else if ((colorTheme == 1)) {
				AppConfig.applyTheme(context, rowView, "black");
			}

			imageView = (ImageView)rowView.findViewById(R.id.iv);
			imageView.setImageResource(R.drawable.icon_calls);

			textView = (TextView)rowView.findViewById(R.id.tv11);
			textView.setText(getResources().getString(R.string.LocalCallsIn));

			textView = (TextView)rowView.findViewById(R.id.tv12);
			// Totals are formatted the same way as the call row values.
			textView.setText(NumberFormatter.format(Integer.toString(incomingTotal)));

			textView = (TextView)rowView.findViewById(R.id.tv21);
			textView.setText(getResources().getString(R.string.LocalCallsOut));

			textView = (TextView)rowView.findViewById(R.id.tv22);
			textView.setText(NumberFormatter.format(Integer.toString(outgoingTotal)));

			// Menu icon
			imageView = (ImageView)rowView.findViewById(R.id.ps);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.menu_rows));
			imageView.setOnClickListener(new CallsMenuClick(this));	// Optional compact view

			// Info panel spacer after
			rowView = LayoutInflater.from(context).inflate(R.layout._spacer_02, null);
			middleGroup.addView(rowView);

			// Title Row
			if (compactMode) {
				// The header uses the same layout as the data rows, so the columns line up.
				rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_small, null);
			}
			else {
				rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_normal, null);
			}
			middleGroup.addView(rowView);

			// The two-argument theme call is used without a context here.
			AppConfig.applyTheme(rowView, accentColor);

			textView = (TextView)rowView.findViewById(R.id.tv1);
			textView.setText(R.string.LocalLabelName);
			textView.setTypeface(null, Typeface.BOLD);

			textView = (TextView)rowView.findViewById(R.id.tv2);
			textView.setText(R.string.LocalLabelNumber);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setGravity(Gravity.CENTER);

			textView = (TextView)rowView.findViewById(R.id.tv3);
			textView.setText(R.string.LocalIncoming);
			textView.setTypeface(null, Typeface.BOLD);
			// The incoming, outgoing and, in compact mode, sum headers each get a click listener;
			// the sum header exists only in compact mode.
			textView.setOnClickListener(new CallsIncomingClick(this));	// Optional incoming sort

			textView = (TextView)rowView.findViewById(R.id.tv4);
			textView.setText(R.string.LocalOutgoing);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setOnClickListener(new CallsOutgoingClick(this));	// Optional outgoing sort

			if (compactMode) {
				textView = (TextView)rowView.findViewById(R.id.tv5);
				textView.setText(getString(R.string.LocalWidgetConfigSum));
				textView.setTypeface(null, Typeface.BOLD);
				textView.setOnClickListener(new CallsSummaryClick(this));	// Optional summary sort
			}

			// Spacer
			rowView = LayoutInflater.from(context).inflate(R.layout._spacer_00, null);
			middleGroup.addView(rowView);

			String[] buffer;
			// Rows are drawn in list order, so a sort made before this call sets the display
			// order.
			for (int i=0; i < rows.size(); i++) {
				buffer = (String[]) rows.get(i);
				addCallRowView(buffer[0], buffer[1], buffer[2], buffer[3], buffer[4]);
			}

			// The buttons are rebuilt on every panel redraw.
			showButtons();

		}
		catch (Exception e) {
		}
	}

	// Start SMS report
	final void startSmsReport() {
		// Red accent for the SMS panels; it is read later by the show method.
		accentColor = "red";
		rows = new ArrayList();
		progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.DialogWait), true);
		new Thread(new SmsLoader(this)).start();
	}

	// Build SMS report
	final void buildSmsReport() {

		// Must not update views, because it runs off the UI thread.
		SmsLogQuery sms = null;
		Cursor c = null;
		try {
			// Get date and settings
			loadDateAndSettings();

			// Query SMS database and open cursor
			sms = new SmsLogQuery(context);
			sms.open();

			// Reset so that a repeated build does not add onto old totals.
			incomingTotal = 0;
			outgoingTotal = 0;

			String contactName = "";

			// Previous month calculation
			if (period.equals("LAST")) {
				// Same month wrap as the call report, so month 1 becomes month 12 of the year
				// before.
				if (month == 1) {
					month = 12;
					year = year - 1;
				}
				else {
					month--;
				}
			}

			// Cursor with selected report period
			// Columns are read by position, so phone, type must keep this order; sorting by phone
			// keeps each number's messages together.
			if (period.equals("CURRENT")) {
				c = sms.queryMonth(year, month, day, firstDay,
						new String[] { "phone,type" },
						"phone ASC,type ASC");
			}
			else if (period.equals("LAST")) {
				c = sms.queryLastMonth(year, month, day, firstDay,
						new String[] { "phone,type" },
						"phone ASC,type ASC");
			}
			else if (period.equals("ALL")) {
				c = sms.queryAll(
						new String[] { "phone,type" },
						"phone ASC,type ASC");
			}

			// Initialize loop variables
			String phoneCurrent = "";
			// Null marks that no group has started yet.
			String phoneReference = null;
			int incoming = 0;
			int outgoing = 0;
			String type = "";

			// Start loop from cursor
			while (c.moveToNext()) {
				phoneCurrent = c.getString(0);	// row current

				type = c.getString(1);

				// Same number: add count
				if (phoneCurrent.equals(phoneReference)) {
					// Only INBOX and SENT messages are counted; other types only join or start a
					// group.
					if (type.equals("INBOX")) incoming++;
					else if (type.equals("SENT")) outgoing++;
				}

				// First Line and group set up
				if (phoneReference == null) {
					contactName = lookupContactName(phoneCurrent);
					if (type.equals("INBOX")) {
						incoming++;
						phoneReference = phoneCurrent;	// update phone
					}
					else if (type.equals("SENT")) {
						outgoing++;
						phoneReference = phoneCurrent;	// update phone
					}
					else {
						phoneReference = phoneCurrent;	// update phone
					}
				}

				// Group change
				if (!phoneReference.equals(phoneCurrent)) {
					// Write Last record
					if (incoming + outgoing > 0) {
						// Add row with values
						addRow(contactName, phoneReference, incoming, outgoing, incoming + outgoing);
						// Add to totals
						incomingTotal = incomingTotal + incoming;
						outgoingTotal = outgoingTotal + outgoing;
					}
					// Setup next line
					contactName = lookupContactName(phoneCurrent);
					if (type.equals("INBOX")) {
						// The message that starts a new group counts as 1 in its direction. For
						// (A, INBOX), (A, INBOX), (A, SENT), (B, SENT), A is written as 2, 1, 3
						// and B as 0, 1, 1 after the loop.
						incoming = 1;
						outgoing = 0;
						phoneReference = phoneCurrent;	// update phone
					}
					else if (type.equals("SENT")) {
						incoming = 0;
						outgoing = 1;
						phoneReference = phoneCurrent;	// update phone
					}
					else {
						incoming = 0;
						outgoing = 0;
						phoneReference = phoneCurrent;	// update phone
					}

				}
			}

			// The final group is written below from the local counters.
			c.close();	// Close cursor

			sms.close();	// Close query

			// Write very last row
			if (incoming + outgoing > 0) {
				// Add row with values
				addRow(contactName, phoneReference, incoming, outgoing, incoming + outgoing);
				// Add to totals
				incomingTotal = incomingTotal + incoming;
				outgoingTotal = outgoingTotal + outgoing;
			}

		}
		catch (Exception e) {
			// On failure the resources are closed, and rows and totals keep what was added before
			// the failure.
			if (c != null) c.close();
			if (sms != null) sms.close();
		}
	}

	// Build SMS panel
	final void showSmsPanel() {

		// Same layout steps as showCallPanel, with the SMS icon, SMS labels, SMS listeners and
		// unformatted counts.
		try {
			// Remove existing row views
			middleGroup.removeAllViews();

			// Info panel spacer before
			int spacerHeight = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
			spacerHeight = spacerHeight / AppConfig.paddingDivisor;
			rowView = LayoutInflater.from(context).inflate(R.layout.local_activity_review_1, null);
			middleGroup.addView(rowView);
			rowView.setPadding(0, spacerHeight, 0, spacerHeight);	// Add padding

			if ((colorTheme == 0)) {
				AppConfig.applyTheme(context, rowView, accentColor);
			}
			else if ((colorTheme == 1)) {
				AppConfig.applyTheme(context, rowView, "black");
			}

			imageView = (ImageView)rowView.findViewById(R.id.iv);
			imageView.setImageResource(R.drawable.icon_sms);

			textView = (TextView)rowView.findViewById(R.id.tv11);
			textView.setText(getResources().getString(R.string.LocalSmsIn));

			textView = (TextView)rowView.findViewById(R.id.tv12);
			// Totals are shown as plain integers, unlike the formatted call totals.
			textView.setText(Integer.toString(incomingTotal));

			textView = (TextView)rowView.findViewById(R.id.tv21);
			textView.setText(getResources().getString(R.string.LocalSmsOut));

			textView = (TextView)rowView.findViewById(R.id.tv22);
			textView.setText(Integer.toString(outgoingTotal));

			// Menu icon
			imageView = (ImageView)rowView.findViewById(R.id.ps);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.menu_rows));
			imageView.setOnClickListener(new SmsMenuClick(this));	// Optional compact view

			// Info panel spacer after
			rowView = LayoutInflater.from(context).inflate(R.layout._spacer_02, null);
			middleGroup.addView(rowView);

			// Title Row
			if (compactMode) {
				rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_small, null);
			}
			else {
				rowView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_list_normal, null);
			}
			middleGroup.addView(rowView);

			// The header gets the red accent chosen in startSmsReport.
			AppConfig.applyTheme(rowView, accentColor);

			textView = (TextView)rowView.findViewById(R.id.tv1);
			textView.setText(R.string.LocalLabelName);
			textView.setTypeface(null, Typeface.BOLD);

			textView = (TextView)rowView.findViewById(R.id.tv2);
			textView.setText(R.string.LocalLabelNumber);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setGravity(Gravity.CENTER);

			textView = (TextView)rowView.findViewById(R.id.tv3);
			textView.setText(R.string.LocalIncoming);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setOnClickListener(new SmsIncomingClick(this));	// Optional incoming sort

			textView = (TextView)rowView.findViewById(R.id.tv4);
			textView.setText(R.string.LocalOutgoing);
			textView.setTypeface(null, Typeface.BOLD);
			textView.setOnClickListener(new SmsOutgoingClick(this));	// Optional outgoing sort

			if (compactMode) {
				textView = (TextView)rowView.findViewById(R.id.tv5);
				textView.setText(getString(R.string.LocalWidgetConfigSum));
				textView.setTypeface(null, Typeface.BOLD);
				textView.setOnClickListener(new SmsSummaryClick(this));	// Optional summary sort
			}

			// Spacer
			rowView = LayoutInflater.from(context).inflate(R.layout._spacer_00, null);
			middleGroup.addView(rowView);

			String[] buffer;
			// Each stored row is drawn in its current list order.
			for (int i=0; i < rows.size(); i++) {
				buffer = (String[]) rows.get(i);
				addSmsRowView(buffer[0], buffer[1], buffer[2], buffer[3], buffer[4]);
			}

			showButtons();

		}
		catch (Exception e) {
		}
	}


	// Show back button, next button, close panel buttons
	private void showButtons() {

		// Clear panel
		bottomGroup.removeAllViews();
		// Add panel view
		buttonsView = LayoutInflater.from(context).inflate(R.layout.local_dialog_report_buttons, null);
		bottomGroup.addView(buttonsView);

		// The buttons take the opposite theme to the info panel: "blackG" under theme 0 and the
		// accent under theme 1.
		if (colorTheme == 0) {
			AppConfig.applyTheme(context, buttonsView, "blackG");
		}
		else if (colorTheme == 1) {
			AppConfig.applyTheme(buttonsView, accentColor);
		}

		textView = (TextView)buttonsView.findViewById(R.id.tv1);
		// Back, next and close each get their own listener, built with this activity.
		textView.setOnClickListener(new ButtonBackClick(this));

		textView = (TextView)buttonsView.findViewById(R.id.tv2);
		textView.setOnClickListener(new ButtonNextClick(this));

		textView = (TextView)buttonsView.findViewById(R.id.tv3);
		textView.setOnClickListener(new ButtonCloseClick(this));

	}

	@SuppressLint("SimpleDateFormat")
	private void loadDateAndSettings() {
		Date startDate = new Date();
		// The formatters use the default time zone and locale, so the parsed year, month and day
		// follow the device clock.
		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
		SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
		year = Integer.parseInt(yearFormat.format(startDate));
		month = Integer.parseInt(monthFormat.format(startDate));
		day = Integer.parseInt(dayFormat.format(startDate));
		// Read at every build, so a changed start day applies on the next report.
		firstDay = prefs.getInt("firstDayForStatistic", 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the view groups are looked up.
		setContentView(R.layout._parent_relative);

		// Set view elements
		middleGroup = (ViewGroup)findViewById(R.id.viewGroupMiddle);
		bottomGroup = (ViewGroup)findViewById(R.id.viewGroupBottom);

		// Init context and prefs
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// 0 selects accent panels and 1 selects black panels; the button bar uses the opposite.
		colorTheme = prefs.getInt("colorTheme", 0);

		// Runs last because the report start needs the prefs, the context and both view groups set
		// above.
		readIntentType();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
