/*
 * Shows per-number totals for calls, SMS or MMS. The type comes from the "pref" intent extra, and
 * toggles filter by period and by the stored exception list. onCreate reads preferences and the
 * type. A start method then replaces tList, shows a wait dialog and runs a task on a new thread
 * that holds this activity. The matching load method walks a cursor sorted by phone, folds
 * consecutive rows into one String[5] row per number and sums nTotalIn and nTotalOut. The show
 * method then rebuilds the views from those fields, so it only makes sense after a load.
 * Long-pressing a row opens a sort and exception menu.
 */
package com.mivonia.pub.main.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.PhoneLookup;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mivonia.am.pub.main.database.CallTable;
import com.mivonia.am.pub.main.database.MessageStore;
import com.mivonia.am.pub.main.database.MessageTable;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.am.pub.main.b.ColumnStringComparator;
import com.mivonia.am.pub.main.b.ColumnFloatComparator;
import com.mivonia.am.pub.main.stats.UsageStatsCollector;
import com.mivonia.am.pub.main.data.StatisticsRange;
import com.mivonia.am.pub.main.data.TimeFormatter;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ActivityReport extends GeneralFontTitilliumActivity {

	/**
	 * Top holds the totals bar and sort header, middle the report rows, and bottom the filter
	 * toggles. The show methods clear only top and middle, so the filters built once in onCreate
	 * survive every redraw.
	 */
	private ViewGroup topContainer, middleContainer, bottomContainer;

	private Context context;
	private SharedPreferences prefs;
	/**
	 * Static editor, created in onCreate and used to commit the hint counter and the report style
	 * flag.
	 */
	static SharedPreferences.Editor prefsEditor;
	/**
	 * Scratch references that are reassigned on every inflate; only the most recently inflated
	 * view is held.
	 */
	private View view, tView, filterView;
	private TextView text;
	/**
	 * Filled by loadCurrentDate at the start of every load. The LAST period may then shift month
	 * and year back. firstDay is the configured start day for monthly ranges and defaults to 1.
	 */
	private int currentYear, currentMonth, currentDay, firstDay;
	Handler handler = new Handler();
	private boolean busy = false;
	Dialog progressDialog;
	/**
	 * Totals of the rows flushed into tList. Each load resets them, and show methods display them
	 * in the totals bar.
	 */
	private int nTotalIn = 0;
	private int nTotalOut = 0;
	private int nTotalSum = 0;
	/**
	 * Set from the intent in loadReportType and compared against the PrefKeys type strings by
	 * every type-dependent branch in this class.
	 */
	String reportType = "";
	private String colorKey = "";
	/**
	 * One of CURRENT, LAST, ALL or TODAY. The load methods and setupFilterButtons compare against
	 * these exact strings.
	 */
	String periodFilter = "CURRENT";
	/**
	 * Raw list of String[5] rows: name, number, incoming, outgoing and sum, the last three as
	 * decimal strings. Each start method replaces it with a new list, and the show methods render
	 * it in its current order.
	 */
	private ArrayList tList = new ArrayList();
	/**
	 * Name and number of the row last long-pressed. onCreateContextMenu captures them, and the
	 * AddToException action writes them.
	 */
	private String tempName = "";
	private String tempNumber = "";
	/**
	 * outputSortMode takes 0 (name), 2 (incoming), 3 (outgoing) or 4 (sum) and defaults to 4, so
	 * the sum label is highlighted first. showedNumbersMode is 1 for excluded only, 2 for not
	 * excluded and 3 for all numbers.
	 */
	int outputSortMode = 4, showedNumbersMode;

	// Sorts the collected rows: mode 0 by name, otherwise by the selected value column
	void sortRows(int mode)
	{
		
		// Mode 0 uses the string comparator; every other mode uses the float comparator, and each
		// is built with the mode. The mode values set in onContextItemSelected match the positions
		// in addRow's arrays.
		if(mode==0)
			Collections.sort(tList, new ColumnStringComparator(mode));
		else
			Collections.sort(tList, new ColumnFloatComparator(mode));
		
	}
	
	// Adds a row to the result list from the background load process
	private void addRow(String na, String pn, int in, int out, int sum)
	{
		// Counts are kept as strings so sorting and the add*Item renderers share one row format.
		// Every caller passes in + out as sum.
		String[] temp = { na, pn, Integer.toString(in), Integer.toString(out), Integer.toString(sum) };
		tList.add(temp);
	}
	
	private void addDurationItem(String na, String pn, String in, String out, String sum)
	{
		// Inflated with a null parent and appended to the middle container. Registering the row
		// for the context menu lets a long press read its tvNa and tvPn text. The three value
		// strings are passed unchanged to TimeFormatter.formatDuration.
		tView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_item_report_call_sms, null);
		middleContainer.addView(tView);
		registerForContextMenu(tView);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvNa);
		text.setText(na);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvPn);
		text.setText(pn);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvIn);
		text.setText(TimeFormatter.formatDuration(in));
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvOu);
		text.setText(TimeFormatter.formatDuration(out));
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvSu);
		text.setText(TimeFormatter.formatDuration(sum));
		// A spacer follows each row. It is not registered, so long-pressing it opens no menu.
		tView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_00, null);
		middleContainer.addView(tView);
	}
	
	// Get contact's name by its number
	private String lookupContactName(String num)
	{
		// The number is URI-encoded and appended to the PhoneLookup filter URI. The result
		// defaults to the LocalNameUnknown string, which is kept when the cursor is null or empty.
		Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
		String cName = getString(com.mivonia.am.pub.R.string.LocalNameUnknown);
		Cursor c = this.getContentResolver().query(lookupUri, new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, }, null, null, null);
		try
		{
			if (c != null)
			{
				if (c.getCount() > 0)
				{
					// Only the first match is used; moveToNext from the initial position lands on
					// the first row.
					c.moveToNext();
					cName = c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME));
				}
			}
		}
		finally
		{
			// Closing in finally releases the cursor even when reading the column throws.
			if (c != null)
				c.close();
		}
		return cName;
	}

	private void addSmsItem(String na, String pn, String in, String out, String sum)
	{
		// Same layout and menu registration as addDurationItem, but counts are shown raw with the
		// SMS unit appended: "4" becomes "4 " followed by the LocalSmsUnit text.
		tView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_item_report_call_sms, null);
		middleContainer.addView(tView);
		registerForContextMenu(tView);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvNa);
		text.setText(na);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvPn);
		text.setText(pn);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvIn);
		text.setText(in + " " + getString(com.mivonia.am.pub.R.string.LocalSmsUnit));
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvOu);
		text.setText(out + " " + getString(com.mivonia.am.pub.R.string.LocalSmsUnit));
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvSu);
		text.setText(sum + " " + getString(com.mivonia.am.pub.R.string.LocalSmsUnit));
		tView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_00, null);
		middleContainer.addView(tView);
	}

	private void addMmsItem(String na, String pn, String in, String out, String sum)
	{
		// Identical to addSmsItem except for the LocalMmsUnit suffix.
		tView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_item_report_call_sms, null);
		middleContainer.addView(tView);
		registerForContextMenu(tView);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvNa);
		text.setText(na);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvPn);
		text.setText(pn);
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvIn);
		text.setText(in + " " + getString(com.mivonia.am.pub.R.string.LocalMmsUnit));
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvOu);
		text.setText(out + " " + getString(com.mivonia.am.pub.R.string.LocalMmsUnit));
		text = (TextView) tView.findViewById(com.mivonia.am.pub.R.id.tvSu);
		text.setText(sum + " " + getString(com.mivonia.am.pub.R.string.LocalMmsUnit));
		tView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_00, null);
		middleContainer.addView(tView);
	}

	private void applyStatusBarColor() {
		// Change status bar color
		try {
			// setStatusBarColor exists from API 21 (Lollipop), so older devices keep the theme
			// color. Any exception is swallowed so the report still opens. This reads reportType,
			// so it must run after loadReportType.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (reportType.equals(PrefKeys.callType))
					getWindow().setStatusBarColor(getResources().getColor(com.mivonia.am.pub.R.color.colorCallDark));
				else if (reportType.equals(PrefKeys.smsType))
					getWindow().setStatusBarColor(getResources().getColor(com.mivonia.am.pub.R.color.colorSmsDark));
				else if (reportType.equals(PrefKeys.mmsType))
					getWindow().setStatusBarColor(getResources().getColor(com.mivonia.am.pub.R.color.colorMmsDark));
			}
		} catch (Exception e) {
		}
	}

	// Inform user about changes in app
	private void showNewFeatureHint() {
		// Show the hint about the long press menu only the first three times
		int timesShown = prefs.getInt("reportInformAboutNewFeature", 0);
		// The counter is stored under reportInformAboutNewFeature. Values 0, 1 and 2 show the
		// toast and store 1, 2 and 3; from 3 on nothing is shown, so the hint appears on three
		// creations.
		if (timesShown<3) {
			Toast.makeText(context,
					context.getString(com.mivonia.am.pub.R.string.LongPressOnItemOpensNewMenu),
					Toast.LENGTH_LONG).show();
			// commit writes synchronously, so the new count is saved before onCreate continues.
			prefsEditor.putInt("reportInformAboutNewFeature", timesShown+1).commit();
		}
	}

	private void loadCurrentDate() {
		// Three patterns format the same Date in the default time zone, and the results are parsed
		// to ints; a month formatted "03" becomes 3. The LAST period shifts these fields, so they
		// must be re-read at the start of every load, or a second LAST load would step back twice.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
		SimpleDateFormat sdf3 = new SimpleDateFormat("dd");
		currentYear = Integer.parseInt(sdf.format(date));
		currentMonth = Integer.parseInt(sdf2.format(date));
		currentDay = Integer.parseInt(sdf3.format(date));
		firstDay = prefs.getInt("firstDayForStatistic", 1);
	}

	private void loadReportType() {
		// The extras must carry "pref". The shown-numbers mode is stored per type under
		// "typeOfShowedNumbers" plus the type string, defaulting to 3 (all numbers). A type
		// matching none of the three branches starts no report.
		Bundle extras = getIntent().getExtras();
		reportType = extras.getString("pref");
		showedNumbersMode = prefs.getInt("typeOfShowedNumbers" + reportType, 3);
		if (reportType.equals(PrefKeys.callType))
			startCallReport();
		else if (reportType.equals(PrefKeys.smsType))
			startSmsReport();
		else if (reportType.equals(PrefKeys.mmsType))
			startMmsReport();
	}
	
	// Start receiving call report data in a seperate thread to keep UI responsive
	final void startCallReport()
	{
		// A fresh list gives each load its own rows, so the previous rows are discarded. The
		// indeterminate dialog is kept in progressDialog for later dismissal.
		colorKey = PrefKeys.purpleColor;
		tList = new ArrayList();
		progressDialog = ProgressDialog.show(context, "", getResources().getString(com.mivonia.am.pub.R.string.DialogWait), true);
		// The task receives this activity, which gives it access to the package-private load and
		// show methods.
		Thread thread = new Thread(new ReportCallLoadTask(this));
		thread.start();
	}

	// Background load call report data and components
	final void loadCallStats()
	{
		try
		{
			// in, out, na and pn hold the running group for the current number. pn starts null so
			// the first accepted row opens the first group.
			int in = 0;
			int out = 0;
			String na = "";
			String pn = null;
			String phone, type;
			int duration;
			// Stays null in mode 3, where it is never consulted.
			String[] excludeList = null;

			// Set current year, month and day
			loadCurrentDate();
			// Open database
			CallTable tableCalls = new CallTable(context);
			// The table stays open until the cursor has been read, then both are closed.
			tableCalls.openReadable();

			// Load the list of numbers to be included or excluded from the
			// statistics in case it is needed (1: excluded only, 2: not excluded)
			if (showedNumbersMode == 1
					|| showedNumbersMode == 2) {
				// Only modes 1 and 2 need the list, and it is read through the table opened above.
				excludeList = UsageStatsCollector.getCallExceptions(context, tableCalls);
			}

			// Totals grow only when a group is flushed into tList, so they equal the sum of the
			// listed rows.
			nTotalIn = 0;
			nTotalOut = 0;
			// Setup proper date
			if (periodFilter.equals("LAST"))
			{
				// LAST steps the month back by one and wraps January: month 1 of year Y becomes
				// month 12 of year Y−1. In week mode the LAST query comes from StatisticsRange and
				// does not take these fields.
				if (currentMonth == 1)
				{
					currentMonth = 12;
					currentYear--;
				}
				else
					currentMonth--;
			}
			// Load single rows of report data matching the filter criteria above
			Cursor row = null;
			// The projection is one comma-joined string, so the cursor's columns are phone,
			// duration and type in that order, matching the indices 0, 1 and 2 read below.
			// Ordering by phone is what the grouping loop relies on. The period setting defaults
			// to Month. Week uses StatisticsRange selections; Month uses the firstDay-based table
			// queries.
			if (prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week"))
			{
				if (periodFilter.equals("CURRENT"))
					row = tableCalls.queryWithSelectionAndOrder(new String[] { "phone,duration,type" }, 
							StatisticsRange.getWeekThisFilter(context), "phone ASC,type ASC");
				else if (periodFilter.equals("LAST"))
					row = tableCalls.queryWithSelectionAndOrder(new String[] { "phone,duration,type" }, 
							StatisticsRange.getWeekSpecificFilter(context, 1), "phone ASC,type ASC");
				else if (periodFilter.equals("ALL"))
					row = tableCalls.queryAllOrdered(new String[] { "phone,duration,type" },
							"phone ASC,type ASC");
				else if (periodFilter.equals("TODAY"))
					row = tableCalls.queryByDate(currentYear, currentMonth, currentDay, new String[] { "phone,duration,type" },
							"phone ASC,type ASC");
			}
			else if (prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month"))
			{
				if (periodFilter.equals("CURRENT"))
					row = tableCalls.queryRangeFromDay(currentYear, currentMonth, currentDay, firstDay, new String[] { "phone,duration,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("LAST"))
					row = tableCalls.queryDayWindow(currentYear, currentMonth, currentDay, firstDay, new String[] { "phone,duration,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("ALL"))
					row = tableCalls.queryAllOrdered(new String[] { "phone,duration,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("TODAY"))
					row = tableCalls.queryByDate(currentYear, currentMonth, currentDay, new String[] { "phone,duration,type" },
							"phone ASC,type ASC");
			}
			// Example with rows (A, INCOMING, 30), (A, OUTGOING, 20), (B, INCOMING, 0). Row 1
			// opens group A with in 30. Row 2 matches pn and adds out 20. Row 3 differs, so A is
			// flushed as in 30, out 20, sum 50, and group B opens with in 0. After the loop B
			// totals 0, so B gets no row.
			while (row.moveToNext())
			{
				// A row that throws is skipped, and the loop continues with the next one.
				try
				{
					phone = row.getString(0);
					duration = row.getInt(1);
					type = row.getString(2);

					// Do not add contact if ONLY contacts should be added and this one is not one of them OR
					// if ALL contacts should be considered except the ones in the prefs
					boolean doNotAddContact = false;
					// The one list serves both ways: mode 1 keeps only listed numbers, mode 2
					// drops them, and mode 3 keeps all.
					if (showedNumbersMode == 1) {
						doNotAddContact = !UsageStatsCollector.isExcluded(excludeList, phone);
					} else if (showedNumbersMode == 2) {
						doNotAddContact = UsageStatsCollector.isExcluded(excludeList, phone);
					}

					// Process the number when it is allowed
					if (!doNotAddContact) {
						// Rows arrive ordered by phone, so all rows of one number come together,
						// and pn holds the number whose totals are being built. This check must
						// come before the pn == null block, or the first row of a report would be
						// counted twice.
						if (phone.equals(pn))
						{
							// Only INCOMING and OUTGOING add to a total. Any other type value is
							// counted in neither, but the group stays open.
							if (type.equals("INCOMING"))
								in += duration;
							else if (type.equals("OUTGOING"))
								out += duration;
						}
						// A null pn marks the first accepted row; an empty number is a group of its
						// own. After this block pn equals phone, so the next block does not fire
						// for the same row.
						if (pn == null)
						{
							pn = phone;
							na = lookupContactName(phone);
							if (type.equals("INCOMING"))
								in += duration;
							else if (type.equals("OUTGOING"))
								out += duration;
						}
						// A different number closes the previous group before this row starts a
						// new one.
						if (!pn.equals(phone))
						{
							// Only numbers with any usage get a row
							if ((in + out) > 0)
							{
								addRow(na, pn, in, out, in + out);
								nTotalIn += in;
								nTotalOut += out;
							}
							pn = phone;
							// The contact lookup runs once per distinct number, not once per row.
							na = lookupContactName(phone);
							in = 0;
							out = 0;
							if (type.equals("INCOMING"))
								in += duration;
							else if (type.equals("OUTGOING"))
								out += duration;
						}
					}
				}
				catch (Exception e) { }
			}
			// The cursor and table can be closed before the final flush because flushing uses only
			// local values.
			row.close();
			tableCalls.close();
			// The last group is never followed by a different number, so it is flushed here. With
			// no accepted rows, in and out stay 0 and nothing is added.
			if ((in + out) > 0)
			{
				addRow(na, pn, in, out, in + out);
				nTotalIn += in;
				nTotalOut += out;
			}
		}
		catch (Exception e)
		{
			// A failure outside the per-row catch, such as in opening or querying, ends the load.
			// Rows flushed so far stay in tList, and the error is reported under the
			// ReportCallsBackground tag.
			ErrorReporter.reportError(context, context.getClass().getName()
					+ ".ReportCallsBackground", e.toString());
		}
	}

	// Show the call report summary
	final void showCallSummary()
	{
		try
		{
			// Only top and middle are cleared. This lets a sort call the method again to redraw
			// from tList without touching the filter toggles.
			topContainer.removeAllViews();
			middleContainer.removeAllViews();
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_bar_report_call_sms, null);
			topContainer.addView(view);
			view.setBackgroundColor(getResources().getColor(com.mivonia.am.pub.R.color.colorCallLight));

			// Write quick links for summary and set click listeners
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv11);
			text.setText(getResources().getString(com.mivonia.am.pub.R.string.LocalCallsIn));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv12);
			// formatDuration takes a string, so the int totals pass through Integer.toString
			// first.
			text.setText(TimeFormatter.formatDuration(Integer.toString(nTotalIn)));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv21);
			text.setText(getResources().getString(com.mivonia.am.pub.R.string.LocalCallsOut));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv22);
			text.setText(TimeFormatter.formatDuration(Integer.toString(nTotalOut)));

			// Write sorting bar
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);
			// The header reuses the row layout with name and number hidden, so its three labels
			// line up over the value columns. Unlike the rows, it is not registered for the
			// context menu.
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_item_report_call_sms, null);
			topContainer.addView(view);
			view.setBackgroundColor(getResources().getColor(com.mivonia.am.pub.R.color.colorCallLight));
			view.findViewById(com.mivonia.am.pub.R.id.tvNa).setVisibility(View.GONE);
			view.findViewById(com.mivonia.am.pub.R.id.tvPn).setVisibility(View.GONE);
			final TextView tb12 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvIn);
			tb12.setText(com.mivonia.am.pub.R.string.LocalIncoming);
			tb12.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			final TextView tb13 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvOu);
			tb13.setText(com.mivonia.am.pub.R.string.LocalOutgoing);
			tb13.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			final TextView tb14 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvSu);
			tb14.setText(com.mivonia.am.pub.R.string.LocalWidgetConfigSum);
			tb14.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			// Only the label matching outputSortMode is highlighted; mode 0 (name) highlights none
			// of them.
			if (outputSortMode == 2)
				tb12.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			else if (outputSortMode == 3)
				tb13.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			else if (outputSortMode == 4)
				tb14.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));

			// Each listener receives this activity and all three labels.
			tb12.setOnClickListener(new ReportCallIncomingTabListener(this, tb12, tb13, tb14));
			tb13.setOnClickListener(new ReportCallOutgoingTabListener(this, tb12, tb13, tb14));
			tb14.setOnClickListener(new ReportCallSumTabListener(this, tb12, tb13, tb14));
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);

			// Write rows containing phone number, time and final summary
			for (String[] row : (ArrayList<String[]>) tList) {
				addDurationItem(row[0], row[1], row[2], row[3], row[4]);
			}
		} catch (Exception e) {
			ErrorReporter.reportError(context, context.getClass().getName()
					+ ".ReportCallsForeground", e.toString());
		}
	}
	
	// Start the sms report as a thread
	final void startSmsReport()
	{
		// Same flow as startCallReport, but it runs the SMS load task.
		colorKey = PrefKeys.redColor;
		tList = new ArrayList();
		progressDialog = ProgressDialog.show(context, "", getResources().getString(com.mivonia.am.pub.R.string.DialogWait), true);
		Thread thread = new Thread(new ReportSmsLoadTask(this));
		thread.start();
	}
	
	// Load all sms report data
	final void loadSmsStats()
	{
		try
		{
			// Same grouping as loadCallStats, except that each row counts as one message instead
			// of adding a duration.
			int in = 0;
			int out = 0;
			String na = "";
			String pn = null;
			String phone, type;

			// Null unless the mode is 1 or 2.
			String[] excludeList = null;

			// Set current year, month and day
			loadCurrentDate();
			// Open database
			MessageStore tableSMS = new MessageStore(context);
			tableSMS.openReadable();

			// Load the list of numbers to be included or excluded from the statistics in case it is needed
			if (showedNumbersMode == 1
					|| showedNumbersMode == 2) {
				// The exception list is read through the message store opened above.
				excludeList = UsageStatsCollector.getSmsExceptions(context, tableSMS);
			}

			nTotalIn = 0;
			nTotalOut = 0;
			// Setup proper date
			if (periodFilter.equals("LAST"))
			{
				// Same LAST shift as in loadCallStats: month 1 of year Y becomes month 12 of year
				// Y−1.
				if (currentMonth == 1)
				{
					currentMonth = 12;
					currentYear--;
				}
				else
					currentMonth--;
			}

			// Load single rows of report data matching the filter criteria above
			Cursor row = null;
			// The projection gives columns phone and type, read at indices 0 and 1. Ordering by
			// phone keeps each number's rows together for the grouping loop.
			if (prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week"))
			{
				if (periodFilter.equals("CURRENT"))
					row = tableSMS.queryMessagesOrdered(new String[] { "phone,type" }, 
							StatisticsRange.getWeekThisFilter(context), 
							"phone ASC,type ASC");
				
				else if (periodFilter.equals("LAST"))
					row = tableSMS.queryMessagesOrdered(new String[] { "phone,type" }, 
							StatisticsRange.getWeekSpecificFilter(context, 1), 
							"phone ASC,type ASC");
				else if (periodFilter.equals("ALL"))
					row = tableSMS.queryMessages(new String[] { "phone,type" },
							"phone ASC,type ASC");
				else if (periodFilter.equals("TODAY"))
					row = tableSMS.queryDay(currentYear, currentMonth, currentDay, new String[] { "phone,type" },
							"phone ASC,type ASC");
			}
			else if (prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month"))
			{
				if (periodFilter.equals("CURRENT"))
					row = tableSMS.queryFromDay(currentYear, currentMonth, currentDay, firstDay, new String[] { "phone,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("LAST"))
					row = tableSMS.queryMonthSpan(currentYear, currentMonth, currentDay, firstDay, new String[] { "phone,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("ALL"))
					row = tableSMS.queryMessages(new String[] { "phone,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("TODAY"))
					row = tableSMS.queryDay(currentYear, currentMonth, currentDay, new String[] { "phone,type" },
							"phone ASC,type ASC");
			}
			// Example: (A, INBOX), (A, SENT), (A, SENT), (B, INBOX). These give a row for A with
			// in 1, out 2, sum 3 when B arrives; B's in 1 is flushed after the loop.
			while (row.moveToNext())
			{
				try
				{
					phone = row.getString(0);
					type = row.getString(1);

					// Do not add contact if ONLY contacts should be added and this one is not one of them OR
					// if ALL contacts should be considered except the ones in the prefs
					boolean doNotAddContact = false;
					if (showedNumbersMode == 1) {
						doNotAddContact = !UsageStatsCollector.isExcluded(excludeList, phone);
					} else if (showedNumbersMode == 2) {
						doNotAddContact = UsageStatsCollector.isExcluded(excludeList, phone);
					}

					// Process the number when it is allowed
					if (!doNotAddContact) {
						if (phone.equals(pn)) {
							// INBOX and SENT are the only counted types; any other type adds
							// nothing.
							if (type.equals("INBOX"))
								in += 1;
							else if (type.equals("SENT"))
								out += 1;
						}
						if (pn == null) {
							pn = phone;
							na = lookupContactName(phone);
							if (type.equals("INBOX"))
								in += 1;
							else if (type.equals("SENT"))
								out += 1;
						}
						if (!pn.equals(phone)) {
							// A number whose rows counted nothing gets no row.
							if ((in + out) > 0) {
								addRow(na, pn, in, out, in + out);
								nTotalIn += in;
								nTotalOut += out;
							}
							pn = phone;
							na = lookupContactName(phone);
							in = 0;
							out = 0;
							// The counters were just reset to 0, so setting 1 is the same as
							// adding 1.
							if (type.equals("INBOX"))
								in = 1;
							else if (type.equals("SENT"))
								out = 1;
						}
					}
				}
				catch (Exception e) { }
			}
			row.close();
			tableSMS.close();
			// Flushes the final group, which no later number closes.
			if ((in + out) > 0)
			{
				addRow(na, pn, in, out, in + out);
				nTotalIn += in;
				nTotalOut += out;
			}
		}
		catch (Exception e)
		{
			// Reported under the ReportSmsBackground tag; rows flushed before the failure stay in
			// tList.
			ErrorReporter.reportError(context, context.getClass().getName()
					+ ".ReportSmsBackground", e.toString());
		}
	}

	// Show the sms report summary
	final void showSmsSummary()
	{
		try
		{
			// Clears only top and middle, like showCallSummary. No spacer precedes the totals bar
			// here.
			topContainer.removeAllViews();
			middleContainer.removeAllViews();

			// Write quick links for summary and set click listeners
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_bar_report_call_sms, null);
			topContainer.addView(view);
			view.setBackgroundColor(getResources().getColor(com.mivonia.am.pub.R.color.colorSmsLight));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv11);
			text.setText(getResources().getString(com.mivonia.am.pub.R.string.LocalSmsIn));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv12);
			// Counts show as plain integers and are not passed through formatDuration.
			text.setText(Integer.toString(nTotalIn));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv21);
			text.setText(getResources().getString(com.mivonia.am.pub.R.string.LocalSmsOut));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv22);
			text.setText(Integer.toString(nTotalOut));

			// Write sorting bar
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_item_report_call_sms, null);
			topContainer.addView(view);
			view.setBackgroundColor(getResources().getColor(com.mivonia.am.pub.R.color.colorSmsLight));
			view.findViewById(com.mivonia.am.pub.R.id.tvNa).setVisibility(View.GONE);
			view.findViewById(com.mivonia.am.pub.R.id.tvPn).setVisibility(View.GONE);
			final TextView tb21 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvIn);
			tb21.setText(com.mivonia.am.pub.R.string.LocalIncoming);
			tb21.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			final TextView tb22 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvOu);
			tb22.setText(com.mivonia.am.pub.R.string.LocalOutgoing);
			tb22.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			final TextView tb23 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvSu);
			tb23.setText(com.mivonia.am.pub.R.string.LocalWidgetConfigSum);
			tb23.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			tb21.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			tb22.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			tb23.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			
			// Highlights the active sort column; mode 0 highlights none.
			if (outputSortMode == 2)
				tb21.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			else if (outputSortMode == 3)
				tb22.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			else if (outputSortMode == 4)
				tb23.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));

			// Each listener receives this activity and all three header labels.
			tb21.setOnClickListener(new ReportSmsIncomingTabListener(this, tb21,
					tb22, tb23));
			tb22.setOnClickListener(new ReportSmsOutgoingTabListener(this,
					tb21, tb22, tb23));
			tb23.setOnClickListener(new ReportSmsSumTabListener(this, tb21,
					tb22, tb23));
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);

			// Write rows containing phone number, count and final summary
			for (String[] row : (ArrayList<String[]>) tList) {
				addSmsItem(row[0], row[1], row[2], row[3], row[4]);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(context, context.getClass().getName()
					+ ".ReportCallsForeground", e.toString());
		}
	}
	
	// Start the mms report as a thread
	final void startMmsReport()
	{
		// Same flow as startCallReport, but it runs the MMS load task.
		colorKey = PrefKeys.orangeColor;
		tList = new ArrayList();
		progressDialog = ProgressDialog.show(context, "", getResources().getString(com.mivonia.am.pub.R.string.DialogWait), true);
		Thread thread = new Thread(new ReportMmsLoadTask(this));
		thread.start();
	}
	
	// Load all mms report data
	final void loadMmsStats()
	{
		try
		{
			// Same grouping as loadSmsStats; no exception list is loaded here.
			int in = 0;
			int out = 0;
			String na = "";
			String pn = null;
			String phone, type;
			// Set current year, month and day
			loadCurrentDate();
			// Open database
			MessageTable tableMMS = new MessageTable(context);
			tableMMS.openReadable();
			// Totals reset so they reflect only this load's flushed rows.
			nTotalIn = 0;
			nTotalOut = 0;
			// Setup proper date
			if (periodFilter.equals("LAST"))
			{
				// Same LAST month shift as the other loaders.
				if (currentMonth == 1)
				{
					currentMonth = 12;
					currentYear--;
				}
				else
					currentMonth--;
			}
			// Load single rows of report data matching the filter criteria
			// above
			Cursor row = null;
			if (prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week"))
			{
				if (periodFilter.equals("CURRENT"))
					row = tableMMS.queryWithSelectionAndOrder(new String[] { "phone,type" }, 
							StatisticsRange.getWeekThisFilter(context), 
							"phone ASC,type ASC");
				else if (periodFilter.equals("LAST"))
					row = tableMMS.queryWithSelectionAndOrder(new String[] { "phone,type" }, 
							StatisticsRange.getWeekSpecificFilter(context, 1),
							"phone ASC,type ASC");
				else if (periodFilter.equals("ALL"))
					row = tableMMS.queryAllOrdered(new String[] { "phone,type" },
							"phone ASC,type ASC");
				else if (periodFilter.equals("TODAY"))
					row = tableMMS.queryByDate(currentYear, currentMonth, currentDay, new String[] { "phone,type" },
									"phone ASC,type ASC");
			}
			else if (prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month"))
			{
				if (periodFilter.equals("CURRENT"))
					row = tableMMS.queryRangeFromDay(currentYear, currentMonth, currentDay, firstDay,
							new String[] { "phone,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("LAST"))
					row = tableMMS.queryDayWindow(currentYear, currentMonth, currentDay, firstDay,
							new String[] { "phone,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("ALL"))
					row = tableMMS.queryAllOrdered(new String[] { "phone,type" }, 
							"phone ASC,type ASC");
				else if (periodFilter.equals("TODAY"))
					row = tableMMS.queryByDate(currentYear, currentMonth, currentDay, new String[] { "phone,type" },
									"phone ASC,type ASC");
			}
			// Columns are phone and type. INBOX and SENT count as in the SMS loader.
			while (row.moveToNext())
			{
				try
				{
					phone = row.getString(0);
					type = row.getString(1);

					// Do not add contact if ONLY contacts should be added and this one is not one of them OR
					// if ALL contacts should be considered except the ones in the prefs
					boolean doNotAddContact = false;
					if (showedNumbersMode == 1) {
						doNotAddContact = !UsageStatsCollector.isExcluded(null, phone);
					} else if (showedNumbersMode == 2) {
						doNotAddContact = UsageStatsCollector.isExcluded(null, phone);
					}

					// Process the number when it is allowed
					if (!doNotAddContact) {
						if (phone.equals(pn)) {
							if (type.equals("INBOX"))
								in += 1;
							else if (type.equals("SENT"))
								out += 1;
						}
						if (pn == null) {
							pn = phone;
							na = lookupContactName(phone);
							if (type.equals("INBOX"))
								in += 1;
							else if (type.equals("SENT"))
								out += 1;
						}
						if (!pn.equals(phone)) {
							if ((in + out) > 0) {
								addRow(na, pn, in, out, in + out);
								nTotalIn += in;
								nTotalOut += out;
							}
							pn = phone;
							na = lookupContactName(phone);
							in = 0;
							out = 0;
							if (type.equals("INBOX"))
								in = 1;
							else if (type.equals("SENT"))
								out = 1;
						}
					}
				}
				catch (Exception e) { }
			}
			row.close();
			tableMMS.close();
			// Flushes the final group if it counted anything.
			if ((in + out) > 0) {
				addRow(na, pn, in, out, in + out);
				nTotalIn += in;
				nTotalOut += out;
			}
		}
		catch (Exception e)
		{
			// Reported under the ReportMmsBackground tag.
			ErrorReporter.reportError(context, context.getClass().getName()
					+ ".ReportMmsBackground", e.toString());
		}
	}

	// Show the mms report summary
	final void showMmsSummary()
	{
		try
		{
			// Mirrors showSmsSummary with MMS colors, labels, units and listeners.
			topContainer.removeAllViews();
			middleContainer.removeAllViews();

			// Write quick links for summary and set click listeners
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_bar_report_call_sms, null);
			topContainer.addView(view);
			view.setBackgroundColor(getResources().getColor(com.mivonia.am.pub.R.color.colorMmsLight));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv11);
			text.setText(getResources().getString(com.mivonia.am.pub.R.string.LocalMmsIn));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv12);
			text.setText(Integer.toString(nTotalIn));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv21);
			text.setText(getResources().getString(com.mivonia.am.pub.R.string.LocalMmsOut));
			text = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tv22);
			text.setText(Integer.toString(nTotalOut));
			// Write sorting bar
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.local_item_report_call_sms, null);
			topContainer.addView(view);
			view.setBackgroundColor(getResources().getColor(com.mivonia.am.pub.R.color.colorMmsLight));
			view.findViewById(com.mivonia.am.pub.R.id.tvNa).setVisibility(View.GONE);
			view.findViewById(com.mivonia.am.pub.R.id.tvPn).setVisibility(View.GONE);
			final TextView tb21 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvIn);
			tb21.setText(com.mivonia.am.pub.R.string.LocalIncoming);
			tb21.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			final TextView tb22 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvOu);
			tb22.setText(com.mivonia.am.pub.R.string.LocalOutgoing);
			tb22.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			final TextView tb23 = (TextView) view.findViewById(com.mivonia.am.pub.R.id.tvSu);
			tb23.setText(com.mivonia.am.pub.R.string.LocalWidgetConfigSum);
			tb23.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			tb21.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			tb22.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			tb23.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportOption));
			
			if (outputSortMode == 2)
				tb21.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			else if (outputSortMode == 3)
				tb22.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			else if (outputSortMode == 4)
				tb23.setTextColor(getResources().getColor(com.mivonia.am.pub.R.color.androidReportActive));
			
			tb21.setOnClickListener(new ReportMmsIncomingTabListener(this, tb21, tb22, tb23));
			tb22.setOnClickListener(new ReportMmsOutgoingTabListener(this, tb21, tb22, tb23));
			tb23.setOnClickListener(new ReportMmsSumTabListener(this, tb21, tb22, tb23));
			view = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
			topContainer.addView(view);
			// Write rows containing phone number, count and final summary
			for (String[] row : (ArrayList<String[]>) tList) {
				addMmsItem(row[0], row[1], row[2], row[3], row[4]);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportError(context, context.getClass().getName()
					+ ".ReportMmsForeground", e.toString());
		}
	}
	
	// Setup both toggle-button rows at the bottom of the screen
	private void setupFilterButtons() {
		// Write bottom rows with shown numbers and time period options for filter
		bottomContainer.removeAllViews();
		// Clearing the bottom container first means a repeat call does not stack a second set of
		// toggles.
		filterView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout._spacer_02, null);
		bottomContainer.addView(filterView);
		filterView = LayoutInflater.from(context).inflate(com.mivonia.am.pub.R.layout.layout_inflater_togglebuttons_7, null);
		bottomContainer.addView(filterView);
		final ToggleButton tb11 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb11);
		final ToggleButton tb12 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb12);
		final ToggleButton tb13 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb13);
		if (reportType.equals(PrefKeys.mmsType))
		{
			// For MMS reports the ll1 group is hidden. The context menu likewise leaves out
			// AddToException for MMS.
			LinearLayout ll = (LinearLayout) filterView.findViewById(com.mivonia.am.pub.R.id.ll1);
			ll.setVisibility(View.GONE);
		}
		
		// The on, off and current text are the same, so toggling changes only the checked state,
		// never the label.
		tb11.setText(getString(com.mivonia.am.pub.R.string.ExcludedOnly));
		tb11.setTextOn(getString(com.mivonia.am.pub.R.string.ExcludedOnly));
		tb11.setTextOff(getString(com.mivonia.am.pub.R.string.ExcludedOnly));
		
		tb12.setText(getString(com.mivonia.am.pub.R.string.NotExcluded));
		tb12.setTextOn(getString(com.mivonia.am.pub.R.string.NotExcluded));
		tb12.setTextOff(getString(com.mivonia.am.pub.R.string.NotExcluded));
		
		tb13.setText(getString(com.mivonia.am.pub.R.string.LocalAll));
		tb13.setTextOn(getString(com.mivonia.am.pub.R.string.LocalAll));
		tb13.setTextOff(getString(com.mivonia.am.pub.R.string.LocalAll));
		
		// Checks the button for the saved mode; a value outside 1 to 3 leaves all three unchecked.
		if (showedNumbersMode == 1) {
			tb11.setChecked(true);
		} else if (showedNumbersMode == 2) {
			tb12.setChecked(true);
		} else if (showedNumbersMode == 3) {
			tb13.setChecked(true);
		}
		
		// Each listener receives this activity and the other buttons of its group.
		tb11.setOnClickListener(new ShowedNumbersExcludedOnlyListener(this, tb12, tb13));
		tb12.setOnClickListener(new ShowedNumbersNotExcludedListener(this, tb11, tb13));
		tb13.setOnClickListener(new ShowedNumbersAllListener(this, tb11, tb12));
		// Filter time period
		final ToggleButton tb21 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb21);
		final ToggleButton tb22 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb22);
		final ToggleButton tb23 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb23);
		final ToggleButton tb24 = (ToggleButton) filterView.findViewById(com.mivonia.am.pub.R.id.tb24);
		
		tb21.setText(getString(com.mivonia.am.pub.R.string.LocalMenuAll));
		tb21.setTextOn(getString(com.mivonia.am.pub.R.string.LocalMenuAll));
		tb21.setTextOff(getString(com.mivonia.am.pub.R.string.LocalMenuAll));
		
		tb22.setText(getString(com.mivonia.am.pub.R.string.LocalMenuLast));
		tb22.setTextOn(getString(com.mivonia.am.pub.R.string.LocalMenuLast));
		tb22.setTextOff(getString(com.mivonia.am.pub.R.string.LocalMenuLast));
		
		tb23.setText(getString(com.mivonia.am.pub.R.string.LocalMenuCurrent));
		tb23.setTextOn(getString(com.mivonia.am.pub.R.string.LocalMenuCurrent));
		tb23.setTextOff(getString(com.mivonia.am.pub.R.string.LocalMenuCurrent));
		
		tb24.setText(getString(com.mivonia.am.pub.R.string.LocalToday));
		tb24.setTextOn(getString(com.mivonia.am.pub.R.string.LocalToday));
		tb24.setTextOff(getString(com.mivonia.am.pub.R.string.LocalToday));
		
		// Period buttons mirror periodFilter; the initial value CURRENT checks tb23.
		if (periodFilter.equals("ALL"))
			tb21.setChecked(true);
		else if (periodFilter.equals("LAST"))
			tb22.setChecked(true);
		else if (periodFilter.equals("CURRENT"))
			tb23.setChecked(true);
		else if (periodFilter.equals("TODAY"))
			tb24.setChecked(true);
		
		// Each period listener receives this activity and all four period buttons.
		tb21.setOnClickListener(new ReportOptionAllListener(this, tb21, tb22, tb23, tb24));
		tb22.setOnClickListener(new ReportOptionLastListener(this, tb21, tb22, tb23, tb24));
		tb23.setOnClickListener(new ReportOptionCurrentListener(this, tb21, tb22, tb23, tb24));
		tb24.setOnClickListener(new ReportOptionTodayListener(this, tb21, tb22, tb23, tb24));
	}

	// Redraws the summary of this report's own type
	private void showReportSummary() {
		// Any type other than SMS or MMS falls through to the call summary.
		if (reportType.equals(PrefKeys.smsType))
			showSmsSummary();
		else if (reportType.equals(PrefKeys.mmsType))
			showMmsSummary();
		else
			showCallSummary();
	}

	/*
	 * Context Menu for long click on report item
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every item carries the pressed view's id, so the choice is identified by comparing the
		// title with the localized strings. Sorting reorders tList in memory and redraws without
		// reloading.
		if (item.getTitle().equals(getString(com.mivonia.am.pub.R.string.SortByName))) {
			outputSortMode = 0;
			sortRows(outputSortMode);
			showReportSummary();
		} else if (item.getTitle().equals(getString(com.mivonia.am.pub.R.string.SortByIncoming))) {
			outputSortMode = 2;
			sortRows(outputSortMode);
			showReportSummary();
		} else if (item.getTitle().equals(getString(com.mivonia.am.pub.R.string.SortByOutgoing))) {
			outputSortMode = 3;
			sortRows(outputSortMode);
			showReportSummary();
		} else if (item.getTitle().equals(getString(com.mivonia.am.pub.R.string.SortBySum))) {
			outputSortMode = 4;
			sortRows(outputSortMode);
			showReportSummary();
		} else if (item.getTitle().equals(getString(com.mivonia.am.pub.R.string.AddToException))) {
			// Writes tempName and tempNumber, captured when the menu opened, into the call table's
			// exception list.
			if (reportType.equals(PrefKeys.callType)) {
				CallTable t = new CallTable(context);
				t.openWritable();
				t.insertException(tempName, tempNumber);
				t.close();
				// Only modes 1 and 2 read the list, so only they reload. In mode 3 the shown rows
				// would not change.
				if (showedNumbersMode == 1 || showedNumbersMode == 2) {
					startCallReport();
				}
			} else if (reportType.equals(PrefKeys.smsType)) {
				// Same as the call branch, but against the SMS message store and followed by an
				// SMS reload.
				MessageStore t = new MessageStore(context);
				t.openWritable();
				t.insertException(tempName, tempNumber);
				t.close();
				if (showedNumbersMode == 1 || showedNumbersMode == 2) {
					startSmsReport();
				}
			}
		} else {
			// Titles not handled here return false.
			return false;
		}
		return true;
	}

	/*
	 * Activity Overrides
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide viewGroupTop, viewGroupMiddle and viewGroupBottom; every view
		// builder in this class adds into them.
		setContentView(com.mivonia.am.pub.R.layout._parent_relative);

		// Important for quick access of the layout groups 
		topContainer = (ViewGroup) findViewById(com.mivonia.am.pub.R.id.viewGroupTop);
		middleContainer = (ViewGroup) findViewById(com.mivonia.am.pub.R.id.viewGroupMiddle);
		bottomContainer = (ViewGroup) findViewById(com.mivonia.am.pub.R.id.viewGroupBottom);
		
		// context, prefs and prefsEditor must be set before the calls below, which all read them.
		context = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The static editor is recreated on each creation and first used to commit reportStyleKey
		// as true.
		prefsEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		prefsEditor.putBoolean(PrefKeys.reportStyleKey, true).commit();
		
		// Order matters. loadReportType sets reportType and starts the load, and both
		// applyStatusBarColor and setupFilterButtons branch on reportType, so they must come after
		// it.
		showNewFeatureHint();
		loadReportType();
		applyStatusBarColor();
		setupFilterButtons();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Captures the pressed row's name and number. Only rows added by the add*Item methods are
		// registered, so v has tvNa and tvPn.
		text = (TextView) v.findViewById(com.mivonia.am.pub.R.id.tvNa);
		tempName = text.getText().toString();
		text = (TextView) v.findViewById(com.mivonia.am.pub.R.id.tvPn);
		tempNumber = text.getText().toString();

		// The items are told apart by title in onContextItemSelected, since they share the view's
		// id.
		menu.add(0, v.getId(), 0, getString(com.mivonia.am.pub.R.string.SortByName));
		menu.add(0, v.getId(), 0, getString(com.mivonia.am.pub.R.string.SortByIncoming));
		menu.add(0, v.getId(), 0, getString(com.mivonia.am.pub.R.string.SortByOutgoing));
		menu.add(0, v.getId(), 0, getString(com.mivonia.am.pub.R.string.SortBySum));
		// AddToException is offered only when the view is not already limited to excluded numbers
		// and the report is not MMS.
		if (showedNumbersMode != 1 && !reportType.equals(PrefKeys.mmsType)) {
			menu.add(0, v.getId(), 0, getString(com.mivonia.am.pub.R.string.AddToException));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	// Activity tracking, skipped in development builds
    @Override
	protected void onStart() {
		super.onStart();        
		// Tracking is skipped when the Version string equals "DEV". onStop makes the same check,
		// so start and stop calls stay paired.
		if (!context.getString(com.mivonia.am.pub.R.string.Version).equals("DEV"))
        	com.google.analytics.tracking.android.EasyTracker.getInstance(context).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (!context.getString(com.mivonia.am.pub.R.string.Version).equals("DEV"))
        	com.google.analytics.tracking.android.EasyTracker.getInstance(context).activityStop(this);
	}
}
