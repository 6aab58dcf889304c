/*
 * Builds a price summary for one billing period from usage counters stored in ActivityMain.prefs.
 * For each usage type (calls, SMS, MMS, data) updateBilling subtracts the free allowance, clamps
 * the result at zero, multiplies it by a unit price, rounds to two decimals, and adds these to a
 * fixed fee. addBillingRows then rebuilds the rows inside container, which onCreateView binds to
 * viewGroupMiddle, so onCreateView must run before any update; onResume runs the refresh.
 * periodOffset picks which period's counters are read, and only the offset-0 total is pushed to
 * HomeFragment.
 */
package com.mivonia.am.pub.main.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.library.general.util.SdkCheck;

public class BillingFragment extends Fragment {

	/**
	 * Tag used for errors reported from bindPeriodButtons; updateBilling reports under a tag built
	 * from the activity class name instead.
	 */
	private String TAG = "FragmentBilling";
	/**
	 * The inner viewGroupMiddle group, not the parent passed to onCreateView; updateBilling clears
	 * it and addBillingRows fills it, so both need onCreateView to have run first.
	 */
	private ViewGroup container;
	private View rootView; 
	/**
	 * Scratch references reused for each inflated row and its text views; they only point at the
	 * most recently built row.
	 */
	private View rowView;

	private TextView itemText;

	/**
	 * Suffix appended to every usage-counter preference key, so 0 reads keys ending in "0" and 1
	 * reads keys ending in "1". It is restored after the nested current-period pass in
	 * updateBilling.
	 */
	int periodOffset = 0;


	public static BillingFragment newInstance () {
		BillingFragment fragment = new BillingFragment();
		return fragment;
	}

	private void initViews () {

	}

	/**
	 * The nested call runs with periodOffset 0, so it recurses at most one level. It draws the
	 * current period's rows and sends its price to HomeFragment before this pass clears those rows
	 * and draws the shown period.
	 */
	final void updateBilling ()
	{
		// The Summary's price line is the current period's: a past period shown here first
		// computes the current one, whose rows are then replaced.
		if (periodOffset != 0) { int shown = periodOffset; periodOffset = 0; updateBilling(); periodOffset = shown; }
		try
		{
			// Clearing has to come after the nested pass, otherwise the current period's rows
			// would stay above this period's rows.
			container.removeAllViews();
			// row height
			final Display display = ((Activity)ActivityMain.context).getWindowManager().getDefaultDisplay();
			int rowHeightInPixels = (display.getHeight() / PrefKeys.warningLevelLow);

			// Fee defaults to 0 when unset and is rounded, so 9.999 becomes 10.0.
			float fltPriceFee = UsageHelper.roundHalfUp(ActivityMain.prefs.getFloat(PrefKeys.pricFeeKey, 0), 2);


			long lngCallTotal = 0;
			float fltPriceCallTotal = 0;
			// With incoming calls counted, in and out are summed before the free allowance is
			// applied. Example: in 30 and out 120 with 100 free gives 50, and at a price of 0.05
			// that is 2.5. Without incoming, the same figures give 120 minus 100, which is 20 and
			// costs 1.0.
			if (ActivityMain.prefs.getBoolean(PrefKeys.callCountIncomingKey, false))
			{
				lngCallTotal = ActivityMain.prefs.getLong(PrefKeys.callType+PrefKeys.inPeriodKey+periodOffset,0) + 
						ActivityMain.prefs.getLong(PrefKeys.callType+PrefKeys.outPeriodKey+periodOffset,0)-
						ActivityMain.prefs.getInt(PrefKeys.freeCallKey, 0);
				// An allowance larger than usage would give a negative count and a credit, so the
				// count is floored at 0. For example, 200 free against 150 used gives 0.
				if (lngCallTotal < 0)
					lngCallTotal = 0;
				fltPriceCallTotal = ActivityMain.prefs.getFloat(PrefKeys.pricCallKey, 0) * lngCallTotal;
				fltPriceCallTotal = UsageHelper.roundHalfUp(fltPriceCallTotal, 2);
			}
			else
			{
				lngCallTotal = ActivityMain.prefs.getLong(PrefKeys.callType+PrefKeys.outPeriodKey+periodOffset,0)-
						ActivityMain.prefs.getInt(PrefKeys.freeCallKey, 0);
				if (lngCallTotal < 0)
					lngCallTotal = 0;
				fltPriceCallTotal = ActivityMain.prefs.getFloat(PrefKeys.pricCallKey, 0) * lngCallTotal;
				fltPriceCallTotal = UsageHelper.roundHalfUp(fltPriceCallTotal, 2);
			}


			long lngMessTotal = 0;
			float fltPriceMessTotal = 0;
			// Same rule as calls: incoming messages are only billed when callSmsIncomingKey is
			// true, and otherwise only outgoing ones are.
			if (ActivityMain.prefs.getBoolean(PrefKeys.callSmsIncomingKey, false))
			{
				lngMessTotal = ActivityMain.prefs.getLong(PrefKeys.smsType+PrefKeys.inPeriodKey+periodOffset,0) + 
						ActivityMain.prefs.getLong(PrefKeys.smsType+PrefKeys.outPeriodKey+periodOffset,0)-
						ActivityMain.prefs.getInt(PrefKeys.freeMessKey, 0);
				if (lngMessTotal < 0)
					lngMessTotal = 0;
				fltPriceMessTotal = ActivityMain.prefs.getFloat(PrefKeys.pricMessKey, 0) * lngMessTotal;
				fltPriceMessTotal = UsageHelper.roundHalfUp(fltPriceMessTotal, 2);
			}
			else
			{
				lngMessTotal = ActivityMain.prefs.getLong(PrefKeys.smsType+PrefKeys.outPeriodKey+periodOffset,0)-
						ActivityMain.prefs.getInt(PrefKeys.freeMessKey, 0);
				if (lngMessTotal < 0)
					lngMessTotal = 0;
				fltPriceMessTotal = ActivityMain.prefs.getFloat(PrefKeys.pricMessKey, 0) * lngMessTotal;
				fltPriceMessTotal = UsageHelper.roundHalfUp(fltPriceMessTotal, 2);
			}			

			long lngMmsTotal = 0;
			float fltPriceMmsTotal = 0;
			{
				// MMS only ever reads the outgoing counter; no preference switches incoming on.
				lngMmsTotal = ActivityMain.prefs.getLong(PrefKeys.mmsType+PrefKeys.outPeriodKey+periodOffset,0)-
						ActivityMain.prefs.getInt(PrefKeys.freeMmsKey, 0);
				if (lngMmsTotal < 0)
					lngMmsTotal = 0;
				fltPriceMmsTotal = ActivityMain.prefs.getFloat(PrefKeys.priceMmsKey, 0) * lngMmsTotal;
				fltPriceMmsTotal = UsageHelper.roundHalfUp(fltPriceMmsTotal, 2);
			}


			long lngDataTotal = 0;
			float fltPriceDataTotal = 0;
			{
				// Data reads the period's sum counter rather than separate in and out counters,
				// and subtracts an int allowance from the long total.
				lngDataTotal = ActivityMain.prefs.getLong(PrefKeys.dataType+PrefKeys.sumPeriodKey+periodOffset,0)-
						ActivityMain.prefs.getInt(PrefKeys.freeDataKey, 0);
				if (lngDataTotal < 0)
					lngDataTotal = 0;
				fltPriceDataTotal = ActivityMain.prefs.getFloat(PrefKeys.pricDataKey, 0) * lngDataTotal;
				fltPriceDataTotal = UsageHelper.roundHalfUp(fltPriceDataTotal, 2);
			}

			// Each part is rounded before summing and the sum is rounded again, so the total
			// matches the displayed parts to two decimals.
			float fltTotalPriceTotal = fltPriceFee+fltPriceCallTotal+fltPriceMessTotal+fltPriceMmsTotal+fltPriceDataTotal;
			fltTotalPriceTotal = UsageHelper.roundHalfUp(fltTotalPriceTotal, 2);

			addBillingRows(periodOffset, fltPriceFee, lngCallTotal, fltPriceCallTotal, lngMessTotal, fltPriceMessTotal, 
					lngMmsTotal, fltPriceMmsTotal, lngDataTotal, fltPriceDataTotal, fltTotalPriceTotal);
			// Only the current period updates the home screen price, so browsing past periods
			// leaves it unchanged.
			if (periodOffset == 0) HomeFragment.showBillingPrice(fltTotalPriceTotal);
		}
		catch (Exception ex)
		{
			// An exception after removeAllViews leaves container with whatever rows were added so
			// far. The nested current-period pass has its own catch, so its failure does not stop
			// this pass.
			ErrorReporter.reportError(ActivityMain.context, ActivityMain.context.getClass().getName()+".Fragment02", ex.toString());
		} 
	}

	/**
	 * Appends seven rows, each followed by a _spacer_00 line, then one _spacer_01. The row order
	 * is header, fee, calls, SMS, MMS, data and total.
	 */
	private void addBillingRows(int periodOffset, float fltPriceFee, long lngCallTotal, float fltPriceCallTotal, long lngMessTotal, float fltPriceMessTotal,
			long lngMmsTotal, float fltPriceMmsTotal, long lngDataTotal, float fltPriceDataTotal, float fltTotalPriceTotal) 
	{
		// Row 01
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);
			// The header gets the blue background only on Jelly Bean or later; older versions keep
			// the layout's default.
			if (SdkCheck.isAtLeast(Build.VERSION_CODES.JELLY_BEAN))
				rowView.setBackgroundColor(getResources().getColor(R.color.materialPrimaryColorBlue300));

			// Only the local parameter is negated, so a field value of 2 is labelled "[-2]" while
			// the field itself stays 2. Negative offsets are shown unchanged.
			if (periodOffset>0) periodOffset *= -1;
			// A period setting other than "Week" or "Month" sets no header label, so tv1 keeps
			// whatever the layout gives it.
			if (ActivityMain.prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week"))
			{
				itemText = (TextView) rowView.findViewById(R.id.tv1);
				if (periodOffset==0)
				{
					itemText.setText(getString(R.string.LocalMenuCurrent) +" "+ getString(R.string.LocalWeek));
				}
				else
				{
					itemText.setText(getString(R.string.LocalWeek) +" ["+ Integer.toString(periodOffset) +"]");
				}
			}
			else if (ActivityMain.prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month"))
			{
				itemText = (TextView) rowView.findViewById(R.id.tv1);
				if (periodOffset==0)
				{
					itemText.setText(getString(R.string.LocalMonthCurrent));
				}
				else
				{
					itemText.setText(getString(R.string.LocalMonth) +" ["+ Integer.toString(periodOffset) +"]");
				}
			}

			itemText = (TextView) rowView.findViewById(R.id.tv2);
			itemText.setText(R.string.LocalBillingOverLimit);

			itemText = (TextView) rowView.findViewById(R.id.tv3);
			itemText.setText(R.string.LocalBillingPrice);
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Row 02
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);

			itemText = (TextView) rowView.findViewById(R.id.tv1);
			itemText.setText(R.string.LocalDialogBillingMonthlyFee);

			itemText = (TextView) rowView.findViewById(R.id.tv3);
			// The currency text comes from the "billingS" preference and falls back to
			// PrefKeys.currencyCode. Float.toString drops trailing zeros, so 2.50 shows as "2.5".
			itemText.setText(Float.toString(fltPriceFee) + " " + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode));
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Row 03
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);

			itemText = (TextView) rowView.findViewById(R.id.tv1);
			itemText.setText(R.string.LocalBillingCall);

			itemText = (TextView) rowView.findViewById(R.id.tv2);
			// The count column shows the billable count after the allowance and zero floor, not
			// raw usage.
			itemText.setText(Long.toString(lngCallTotal));

			itemText = (TextView) rowView.findViewById(R.id.tv3);
			itemText.setText(Float.toString(fltPriceCallTotal) + " " + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode));
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Row 04
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);

			itemText = (TextView) rowView.findViewById(R.id.tv1);
			itemText.setText(R.string.LocalBillingSms);

			itemText = (TextView) rowView.findViewById(R.id.tv2);
			itemText.setText(Long.toString(lngMessTotal));

			itemText = (TextView) rowView.findViewById(R.id.tv3);
			itemText.setText(Float.toString(fltPriceMessTotal) + " " + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode));
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Row 05
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);

			itemText = (TextView) rowView.findViewById(R.id.tv1);
			itemText.setText(R.string.LocalBillingMms);

			itemText = (TextView) rowView.findViewById(R.id.tv2);
			itemText.setText(Long.toString(lngMmsTotal));

			itemText = (TextView) rowView.findViewById(R.id.tv3);
			itemText.setText(Float.toString(fltPriceMmsTotal) + " " + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode));
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Row 06
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);

			itemText = (TextView) rowView.findViewById(R.id.tv1);
			itemText.setText(R.string.LocalBillingData);

			itemText = (TextView) rowView.findViewById(R.id.tv2);
			itemText.setText(Long.toString(lngDataTotal));

			itemText = (TextView) rowView.findViewById(R.id.tv3);
			itemText.setText(Float.toString(fltPriceDataTotal) + " " + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode));
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Row 07
		{
			// Inflate the layout with TextView
			rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);
			// Add the row into container
			container.addView(rowView);

			itemText = (TextView) rowView.findViewById(R.id.tv1);
			itemText.setText(R.string.LocalBillingSum);

			// The total row leaves the count column tv2 as the layout sets it.
			itemText = (TextView) rowView.findViewById(R.id.tv3);
			itemText.setText(Float.toString(fltTotalPriceTotal) + " " + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode));
			itemText.setGravity(android.view.Gravity.RIGHT);
		}

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
		rowView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
		container.addView(rowView);

		// Spacer
		rowView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_01, null);
		container.addView(rowView);		
	}

	/**
	 * The left bracket gets IncrementClickListener and the right bracket gets
	 * DecrementClickListener, and each receives this fragment. A missing icon or other failure is
	 * reported, not thrown, so the view is still returned.
	 */
	private void bindPeriodButtons (View view) {
		try
		{				
			final ImageView bracketLeft = (ImageView) view.findViewById(R.id.icon_bracket_left);
			bracketLeft.setOnClickListener(new IncrementClickListener(this));
			final ImageView bracketRight = (ImageView) view.findViewById(R.id.icon_bracket_right);
			bracketRight.setOnClickListener(new DecrementClickListener(this));

		}
		catch (Exception ex) 
		{
			ErrorReporter.reportError(ActivityMain.context, TAG+".ChangePeriod", ex.toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle bn) 
	{
		// Inflated with attachToRoot false, so the fragment manager attaches the view. The
		// container parameter shadows the field, which is why the field is set through this.
		rootView = inflater.inflate(R.layout.fragment_billing, container, false);
		this.container = (ViewGroup) rootView.findViewById(R.id.viewGroupMiddle);
		bindPeriodButtons(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the rows on every resume, for example after returning from settings, using the
		// current periodOffset.
		updateBilling();
	}
}
