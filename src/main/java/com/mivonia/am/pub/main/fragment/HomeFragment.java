/*
 * Fills the home screen's billing-period card and the call, SMS, MMS, mobile-data and Wi-Fi cards
 * each time the fragment resumes. Its numbers come from UsageHelper and StatisticsRange, and its
 * choices come from the shared preferences reached through ActivityMain. onCreateView stores the
 * inflated layout in the static rootView, onViewCreated wires the card click listeners, and
 * onResume runs refreshAll. refreshAll updates each card in its own try block, so a failing card
 * is reported through ErrorReporter without stopping the rest. Each usage card has two spinners
 * whose choices live in selection fields and are turned into a value and a unit by the matching
 * setXxxLabels method. SmsSpinnerListener2, for example, writes smsSelection2, saves it and calls
 * updateSmsLabel2, but only while smsReady is true.
 */
package com.mivonia.am.pub.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.mivonia.am.pub.R;
import com.mivonia.am.pub.main.data.StatisticsRange;
import com.mivonia.am.pub.main.data.UsageHelper;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.pub.main.activity.ActivityMain;

/**
 * Home screen with the billing period and usage summaries for calls, SMS, MMS,
 * mobile data and Wi-Fi.
 */
public class HomeFragment extends Fragment {
    /**
     * Static so showBillingPrice, which runs without an instance, can reach the views. It holds
     * the most recently inflated layout until its view is destroyed, and every lookup through it
     * throws NullPointerException before onCreateView has run.
     */
    private static  View rootView;
    /**
     * Prefix for ErrorReporter tags; each catch block appends its own suffix, such as ".Period" or
     * ".CallSpinner1".
     */
    private String logTag = "Fragment02Home";

    /**
     * Each card's update method sets its flag to false before touching the card and to true only
     * after both spinners are wired. A listener that checks the flag therefore ignores picks while
     * the card is being rebuilt, or after its update threw.
     */
    boolean callReady;
    boolean smsReady;
    boolean mmsReady;
    boolean mobileReady;
    boolean wifiReady;

    /**
     * Option index shown by a card's first and second spinner: 0 to 5, or 0 to 2 for Wi-Fi. The
     * update methods load these from preferences, and the spinner listeners overwrite them. Each
     * must be set before the matching updateXxxLabelN runs, because that method reads the field.
     */
    int callSelection1;
    int callSelection2;
    int smsSelection1;
    int smsSelection2;
    int mmsSelection1;
    int mmsSelection2;
    int mobileSelection1;
    int mobileSelection2;
    int wifiSelection1;
    int wifiSelection2;
    /**
     * Reused for several period labels in turn, so it only holds whichever label was looked up
     * last.
     */
    private TextView periodLabel;

    /**
     * Gives each of the six card layouts its own listener object holding this fragment. Runs from
     * onViewCreated, after onCreateView has set rootView.
     */
    private void bindClickListeners() {
        LinearLayout llPeriod = (LinearLayout) rootView.findViewById(R.id.llPeriod);
        llPeriod.setOnClickListener(new PeriodNavClickListener(HomeFragment.this));
        LinearLayout llCall = (LinearLayout) rootView.findViewById(R.id.llCall);
        llCall.setOnClickListener(new CallNavClickListener(HomeFragment.this));
        LinearLayout llSms = (LinearLayout) rootView.findViewById(R.id.llSms);
        llSms.setOnClickListener(new SmsNavClickListener(HomeFragment.this));
        LinearLayout llMms = (LinearLayout) rootView.findViewById(R.id.llMms);
        llMms.setOnClickListener(new MmsNavClickListener(HomeFragment.this));
        LinearLayout llMobile = (LinearLayout) rootView.findViewById(R.id.llMobile);
        llMobile.setOnClickListener(new MobileNavClickListener(HomeFragment.this));
        LinearLayout llWiFi = (LinearLayout) rootView.findViewById(R.id.llWiFi);
        llWiFi.setOnClickListener(new WifiNavClickListener(HomeFragment.this));
    }
    /**
     * The order only decides what is drawn first. Each step catches its own exceptions, so one
     * failing card does not keep the later ones from being drawn.
     */
    private void refreshAll() {
        updatePeriod();
        updateCall();
        updateSms();
        updateMms();
        updateMobile();
        updateWifi();
    }
    /**
     * Draws the billing-period card: a bar for the days left, then a three-part line whose middle
     * part depends on whether the period setting is weekly or monthly.
     */
    private void updatePeriod() {
        try {
            String daysLeft;
            // Comes back as text, and the steps below rely on it parsing as a whole number.
            daysLeft = StatisticsRange.getDaysToNextLimit(ActivityMain.context);
            RoundCornerProgressBar rcpbPeriod = (RoundCornerProgressBar) rootView.findViewById(R.id.progressBarPeriod);
            // Integer share of a 31-day span; for example, 10 days left gives 100*10/31 = 32.
            // Non-numeric text throws here, so none of the labels below are set.
            int progress = 100 * Integer.parseInt(daysLeft) / 31;
            rcpbPeriod.setProgress(progress);
            // tvPeriod22 gets the cycle-end caption whatever the period type.
            periodLabel = (TextView)rootView.findViewById(R.id.tvPeriod22);
            periodLabel.setText(getString(R.string.LocalBillingCycleEnds));
            // The period setting defaults to "Month" when unset. A value other than "Week" or
            // "Month" leaves tvPeriod23 as it was.
            if (ActivityMain.prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Week")) {
                int firstDayOfWeekPosition = ActivityMain.prefs.getInt(PrefKeys.firstDayOfWeekPositionKey, 0);
                String firstDayOfWeekName = "";
                // Positions 0 to 6 pick the seven day-name strings; any other stored position
                // leaves the name empty.
                if (firstDayOfWeekPosition == 0) firstDayOfWeekName = getString(R.string.LocalDay0);
                else if (firstDayOfWeekPosition == 1) firstDayOfWeekName = getString(R.string.LocalDay1);
                    else if (firstDayOfWeekPosition == 2) firstDayOfWeekName = getString(R.string.LocalDay2);
                        else if (firstDayOfWeekPosition == 3) firstDayOfWeekName = getString(R.string.LocalDay3);
                            else if (firstDayOfWeekPosition == 4) firstDayOfWeekName = getString(R.string.LocalDay4);
                                else if (firstDayOfWeekPosition == 5) firstDayOfWeekName = getString(R.string.LocalDay5);
                                    else if (firstDayOfWeekPosition == 6) firstDayOfWeekName = getString(R.string.LocalDay6);
                periodLabel = (TextView)rootView.findViewById(R.id.tvPeriod23);
                periodLabel.setText(firstDayOfWeekName);
            }
            else if (ActivityMain.prefs.getString(PrefKeys.cfgPeriodKey, "Month").equals("Month")) {
                periodLabel = (TextView)rootView.findViewById(R.id.tvPeriod23);
                // For a monthly period, the middle label shows the same day count that drives the
                // bar.
                periodLabel.setText(daysLeft);
            }
            // The unit caption is written for both weekly and monthly periods.
            periodLabel = (TextView)rootView.findViewById(R.id.tvPeriod24);
            periodLabel.setText(getString(R.string.LocalBillingUnit));
        } catch (Exception e) {
            // A missing view, a bad number or a detached fragment (getString then throws) ends up
            // here, leaving the card partly updated.
            ErrorReporter.reportError(ActivityMain.context, logTag+".Period", e.toString());
        }
    }
    /**
     * Rebuilds the call card: bar, two value/unit pairs and their spinners. Labels are drawn from
     * the saved selections first, and then the spinners are set to the same indexes so the two
     * agree.
     */
    private void updateCall() {
        try {
            String usedPercent;
            // Cleared before any view work, so the call listeners do nothing until this method
            // reaches its end.
            callReady = false;
            int progress;
            RoundCornerProgressBar rcpbCall = (RoundCornerProgressBar) rootView.findViewById(R.id.progressBarCall);
            // Index 4 is the one setCallLabels uses for option 3, whose unit is "%". The bar shows
            // 100 minus that number; for example, "30" draws 70.
            usedPercent = UsageHelper.getUsageText(ActivityMain.context, "CAL", 4, 1);
            progress = 100 - Integer.parseInt(usedPercent);
            rcpbCall.setProgress(progress);
            // Default 1 applies when nothing was saved, and the second spinner defaults to 4.
            callSelection1 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryCall1Key, 1);
            updateCallLabel1();
            callSelection2 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryCall2Key, 4);
            updateCallLabel2();
            // The third arguments 0 to 5 equal each option's position and are the same indexes
            // that setSelection and setCallLabels take.
            final SpinnerOption[] spinnerOption = new SpinnerOption[] {
                new SpinnerOption(this,
                        getString(R.string.LocalIncoming), 0),
                new SpinnerOption(this,
                        getString(R.string.LocalOutgoing), 1),
                new SpinnerOption(this,
                        getString(R.string.LocalWidgetConfigSum), 2),
                new SpinnerOption(this,
                        getString(R.string.Used), 3),
                new SpinnerOption(this,
                        getString(R.string.LocalBillingCycleEnds), 4),
                new SpinnerOption(this,
                        getString(R.string.LocalBillingPrice), 5)
            };
            Spinner spinner12 = (Spinner) rootView.findViewById(R.id.spCall12);
            ArrayAdapter<SpinnerOption> adapter = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            // One layout is used for the closed spinner and another for each drop-down row.
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner12.setAdapter(adapter);
            // The listener gets the option array so it can map a picked position back to its
            // option.
            spinner12.setOnItemSelectedListener(new CallSpinnerListener1(HomeFragment.this, spinnerOption));
            // Restores the saved choice on the spinner; any selection callback run before the end
            // of this method finds callReady false and does nothing.
            spinner12.setSelection(callSelection1);
            Spinner spinner22 = (Spinner) rootView.findViewById(R.id.spCall22);
            ArrayAdapter<SpinnerOption> adapter2 = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter2.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner22.setAdapter(adapter);
            spinner22.setOnItemSelectedListener(new CallSpinnerListener2(HomeFragment.this, spinnerOption));
            spinner22.setSelection(callSelection2);
            // Reached only if every step above succeeded. After an exception, the flag stays false
            // and picks are ignored until the next refresh.
            callReady = true;
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".Call", e.toString());
        }
    }
    /**
     * Redraws the first call value/unit pair from callSelection1, so callers set that field first.
     */
    final void updateCallLabel1() {
        try {
            TextView tvCall13 = (TextView)rootView.findViewById(R.id.tvCall13);
            TextView tvCall14 = (TextView)rootView.findViewById(R.id.tvCall14);
            setCallLabels(tvCall13, tvCall14, callSelection1);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".CallSpinner1", e.toString());
        }
    }
    /**
     * Same as the first pair, but reads callSelection2 and fills tvCall23 and tvCall24.
     */
    final void updateCallLabel2() {
        try {
            TextView tvCall23 = (TextView)rootView.findViewById(R.id.tvCall23);
            TextView tvCall24 = (TextView)rootView.findViewById(R.id.tvCall24);
            setCallLabels(tvCall23, tvCall24, callSelection2);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".CallSpinner2", e.toString());
        }
    }
    /**
     * Same steps as updateCall, using the "SMS" category, the SMS preference keys and the smsReady
     * flag.
     */
    private void updateSms() {
        try {
            String usedPercent;
            smsReady = false;
            int progress;
            RoundCornerProgressBar rcpbSms = (RoundCornerProgressBar) rootView.findViewById(R.id.progressBarSms);
            // Index 4 again gives the figure shown with "%", and the bar shows what is left of it.
            usedPercent = UsageHelper.getUsageText(ActivityMain.context, "SMS", 4, 1);
            progress = 100 - Integer.parseInt(usedPercent);
            rcpbSms.setProgress(progress);
            smsSelection1 = ActivityMain.prefs.getInt(PrefKeys.prefSummarySms1Key, 1);
            updateSmsLabel1();
            smsSelection2 = ActivityMain.prefs.getInt(PrefKeys.prefSummarySms2Key, 4);
            updateSmsLabel2();
            final SpinnerOption[] spinnerOption = new SpinnerOption[] {
                new SpinnerOption(this,
                    getString(R.string.LocalIncoming), 0),
                new SpinnerOption(this,
                    getString(R.string.LocalOutgoing), 1),
                new SpinnerOption(this,
                    getString(R.string.LocalWidgetConfigSum), 2),
                new SpinnerOption(this,
                    getString(R.string.Used), 3),
                new SpinnerOption(this,
                    getString(R.string.LocalBillingCycleEnds), 4),
                new SpinnerOption(this,
                    getString(R.string.LocalBillingPrice), 5)
            };
            Spinner spinner12 = (Spinner) rootView.findViewById(R.id.spSms12);
            ArrayAdapter<SpinnerOption> adapter = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner12.setAdapter(adapter);
            spinner12.setOnItemSelectedListener(new SmsSpinnerListener1(HomeFragment.this, spinnerOption));
            spinner12.setSelection(smsSelection1);
            Spinner spinner22 = (Spinner) rootView.findViewById(R.id.spSms22);
            ArrayAdapter<SpinnerOption> adapter2 = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter2.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner22.setAdapter(adapter);
            spinner22.setOnItemSelectedListener(new SmsSpinnerListener2(HomeFragment.this, spinnerOption));
            spinner22.setSelection(smsSelection2);
            // From here on, SmsSpinnerListener2 accepts picks and saves them.
            smsReady = true;
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".Mms", e.toString());
        }
    }
    /**
     * SMS counterpart of updateCallLabel1, reading smsSelection1.
     */
    final void updateSmsLabel1() {
        try {
            TextView tvSms13 = (TextView)rootView.findViewById(R.id.tvSms13);
            TextView tvSms14 = (TextView)rootView.findViewById(R.id.tvSms14);
            setSmsLabels(tvSms13, tvSms14, smsSelection1);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".SmsSpinner1", e.toString());
        }
    }
    final void updateSmsLabel2() {
        try {
            TextView tvSms23 = (TextView)rootView.findViewById(R.id.tvSms23);
            TextView tvSms24 = (TextView)rootView.findViewById(R.id.tvSms24);
            setSmsLabels(tvSms23, tvSms24, smsSelection2);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".SmsSpinner2", e.toString());
        }
    }
    /**
     * Same steps as updateCall for the "MMS" category, guarded by mmsReady.
     */
    private void updateMms() {
        try {
            String usedPercent;
            mmsReady = false;
            int progress;
            RoundCornerProgressBar rcpbMms = (RoundCornerProgressBar) rootView.findViewById(R.id.progressBarMms);
            usedPercent = UsageHelper.getUsageText(ActivityMain.context, "MMS", 4, 1);
            progress = 100 - Integer.parseInt(usedPercent);
            rcpbMms.setProgress(progress);
            mmsSelection1 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryMms1Key, 1);
            updateMmsLabel1();
            mmsSelection2 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryMms2Key, 4);
            updateMmsLabel2();
            final SpinnerOption[] spinnerOption = new SpinnerOption[] {
                    new SpinnerOption(this,
                            getString(R.string.LocalIncoming), 0),
                    new SpinnerOption(this,
                            getString(R.string.LocalOutgoing), 1),
                    new SpinnerOption(this,
                            getString(R.string.LocalWidgetConfigSum), 2),
                    new SpinnerOption(this,
                            getString(R.string.Used), 3),
                new SpinnerOption(this,
                    getString(R.string.LocalBillingCycleEnds), 4),
                new SpinnerOption(this,
                    getString(R.string.LocalBillingPrice), 5)
            };
            Spinner spinner12 = (Spinner) rootView.findViewById(R.id.spMms12);
            ArrayAdapter<SpinnerOption> adapter = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner12.setAdapter(adapter);
            spinner12.setOnItemSelectedListener(new MmsSpinnerListener1(HomeFragment.this, spinnerOption));
            spinner12.setSelection(mmsSelection1);
            Spinner spinner22 = (Spinner) rootView.findViewById(R.id.spMms22);
            ArrayAdapter<SpinnerOption> adapter2 = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter2.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner22.setAdapter(adapter);
            spinner22.setOnItemSelectedListener(new MmsSpinnerListener2(HomeFragment.this, spinnerOption));
            spinner22.setSelection(mmsSelection2);
            mmsReady = true;
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".Mms", e.toString());
        }
    }
    final void updateMmsLabel1() {
        try {
            TextView tvMms13 = (TextView)rootView.findViewById(R.id.tvMms13);
            TextView tvMms14 = (TextView)rootView.findViewById(R.id.tvMms14);
            setMmsLabels(tvMms13, tvMms14, mmsSelection1);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".MmsSpinner1", e.toString());
        }
    }
    final void updateMmsLabel2() {
        try {
            TextView tvMms23 = (TextView)rootView.findViewById(R.id.tvMms23);
            TextView tvMms24 = (TextView)rootView.findViewById(R.id.tvMms24);
            setMmsLabels(tvMms23, tvMms24, mmsSelection2);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".MmsSpinner2", e.toString());
        }
    }
    /**
     * Same steps as updateCall for the "DAT" category, guarded by mobileReady.
     */
    private void updateMobile() {
        try {
            String usedPercent;
            mobileReady = false;
            int progress;
            RoundCornerProgressBar rcpbMobile = (RoundCornerProgressBar) rootView.findViewById(R.id.progressBarMobile);
            usedPercent = UsageHelper.getUsageText(ActivityMain.context, "DAT", 4, 1);
            progress = 100 - Integer.parseInt(usedPercent);
            rcpbMobile.setProgress(progress);
            // Unlike the other cards, the first mobile spinner defaults to option 2 rather than 1.
            mobileSelection1 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryMobile1Key, 2);
            updateMobileLabel1();
            mobileSelection2 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryMobile2Key, 4);
            updateMobileLabel2();
            final SpinnerOption[] spinnerOption = new SpinnerOption[] {
                new SpinnerOption(this,
                        getString(R.string.LocalIncoming), 0),
                new SpinnerOption(this,
                        getString(R.string.LocalOutgoing), 1),
                new SpinnerOption(this,
                        getString(R.string.LocalWidgetConfigSum), 2),
                new SpinnerOption(this,
                        getString(R.string.Used), 3),
                new SpinnerOption(this,
                        getString(R.string.LocalBillingCycleEnds), 4),
                new SpinnerOption(this,
                        getString(R.string.LocalBillingPrice), 5)
            };
            Spinner spinner12 = (Spinner) rootView.findViewById(R.id.spMobile12);
            ArrayAdapter<SpinnerOption> adapter = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner12.setAdapter(adapter);
            spinner12.setOnItemSelectedListener(new MobileSpinnerListener1(HomeFragment.this, spinnerOption));
            spinner12.setSelection(mobileSelection1);
            Spinner spinner22 = (Spinner) rootView.findViewById(R.id.spMobile22);
            ArrayAdapter<SpinnerOption> adapter2 = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter2.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner22.setAdapter(adapter);
            spinner22.setOnItemSelectedListener(new MobileSpinnerListener2(HomeFragment.this, spinnerOption));
            spinner22.setSelection(mobileSelection2);
            mobileReady = true;
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".Mobile", e.toString());
        }
    }
    final void updateMobileLabel1() {
        try {
            TextView tvMobile13 = (TextView)rootView.findViewById(R.id.tvMobile13);
            TextView tvMobile14 = (TextView)rootView.findViewById(R.id.tvMobile14);
            setMobileLabels(tvMobile13, tvMobile14, mobileSelection1);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".MobileSpinner1", e.toString());
        }
    }
    final void updateMobileLabel2() {
        try {
            TextView tvMobile23 = (TextView)rootView.findViewById(R.id.tvMobile23);
            TextView tvMobile24 = (TextView)rootView.findViewById(R.id.tvMobile24);
            setMobileLabels(tvMobile23, tvMobile24, mobileSelection2);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".MobileSpinner2", e.toString());
        }
    }
    /**
     * The Wi-Fi card has no progress bar, and its spinners offer only three options, defaulting to
     * 0 and 1.
     */
    private void updateWifi() {
        try {
            wifiReady = false;
            wifiSelection1 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryWifi1Key, 0);
            updateWifiLabel1();
            wifiSelection2 = ActivityMain.prefs.getInt(PrefKeys.prefSummaryWifi2Key, 1);
            updateWifiLabel2();
            // Only positions 0 to 2 exist here, so setSelection and the listeners work within that
            // range.
            final SpinnerOption[] spinnerOption = new SpinnerOption[] {
                new SpinnerOption(this,
                        getString(R.string.LocalIncoming), 0),
                new SpinnerOption(this,
                        getString(R.string.LocalOutgoing), 1),
                new SpinnerOption(this,
                        getString(R.string.LocalWidgetConfigSum), 2)
            };
            Spinner spinner12 = (Spinner) rootView.findViewById(R.id.spWifi12);
            ArrayAdapter<SpinnerOption> adapter = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner12.setAdapter(adapter);
            spinner12.setOnItemSelectedListener(new WifiSpinnerListener1(HomeFragment.this, spinnerOption));
            spinner12.setSelection(wifiSelection1);
            Spinner spinner22 = (Spinner) rootView.findViewById(R.id.spWifi22);
            ArrayAdapter<SpinnerOption> adapter2 = new ArrayAdapter<SpinnerOption>(ActivityMain.context, R.layout.spinner_selected, spinnerOption);
            adapter2.setDropDownViewResource(R.layout.spinner_dropdown);
            spinner22.setAdapter(adapter);
            spinner22.setOnItemSelectedListener(new WifiSpinnerListener2(HomeFragment.this, spinnerOption));
            spinner22.setSelection(wifiSelection2);
            wifiReady = true;
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".Wifi", e.toString());
        }
    }
    /**
     * Wi-Fi counterpart of updateCallLabel1, reading wifiSelection1.
     */
    final void updateWifiLabel1() {
        try {
            TextView tvWifi13 = (TextView)rootView.findViewById(R.id.tvWifi13);
            TextView tvWifi14 = (TextView)rootView.findViewById(R.id.tvWifi14);
            setWifiLabels(tvWifi13, tvWifi14, wifiSelection1);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".WifiSpinner1", e.toString());
        }
    }
    final void updateWifiLabel2() {
        try {
            TextView tvWifi23 = (TextView)rootView.findViewById(R.id.tvWifi23);
            TextView tvWifi24 = (TextView)rootView.findViewById(R.id.tvWifi24);
            setWifiLabels(tvWifi23, tvWifi24, wifiSelection2);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".WifiSpinner2", e.toString());
        }
    }
    public static HomeFragment newInstance(String param1) {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }
    /**
     * Writes the price caption, the amount and the bracketed currency into the period card's top
     * row. It has no try block, so a failed lookup throws to the caller.
     */
    public static void showBillingPrice(float f) {
        TextView tvPeriod12 = (TextView)rootView.findViewById(R.id.tvPeriod12);
        tvPeriod12.setText(ActivityMain.context.getString(R.string.LocalBillingPrice));
        TextView tvPeriod13 = (TextView)rootView.findViewById(R.id.tvPeriod13);
        // Float.toString gives, for example, "12.5" for 12.5f.
        tvPeriod13.setText(Float.toString(f));
        TextView tvPeriod14 = (TextView)rootView.findViewById(R.id.tvPeriod14);
        // The currency is the "billingS" preference, falling back to PrefKeys.currencyCode,
        // wrapped in square brackets; a stored "EUR" shows "[EUR]".
        tvPeriod14.setText("["+ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode)+"]");
    }
    /**
     * Turns an option index into text. The value comes from UsageHelper at index+1 (option 0 asks
     * for 1, option 5 for 6), and the unit depends on the option.
     */
    private void setCallLabels(TextView tvValue, TextView tvUnit, int index) {
        try {
            tvValue.setText(UsageHelper.getUsageText(ActivityMain.context, "CAL", (index + 1), 1));
            // Options 0, 1, 2 and 4 share the call unit, 3 shows "%" and 5 shows the bracketed
            // currency. Any other index changes the value but keeps the old unit text.
            if (index == 0 || index == 1 || index == 2 || index == 4) {
                tvUnit.setText(getString(R.string.LocalCallUnit));
            }
            else if (index == 3){
                tvUnit.setText("%");
            } else if (index == 5){
                tvUnit.setText("[" + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode) + "]");
            }
        } catch (Exception e) {
            // getString throws when the fragment is detached. That error, or a failed usage
            // lookup, is reported here, and the unit keeps its previous text.
            ErrorReporter.reportError(ActivityMain.context, logTag+".CallSpinner1", e.toString());
        }
    }
    /**
     * Same mapping as setCallLabels, with SMS usage and the SMS unit.
     */
    private void setSmsLabels(TextView tvValue, TextView tvUnit, int index) {
        try {
            tvValue.setText(UsageHelper.getUsageText(ActivityMain.context, "SMS", (index+1), 1));
            if (index == 0 || index == 1 || index == 2 || index == 4) {
                tvUnit.setText(getString(R.string.LocalSmsUnit));
            }
            else if (index == 3){
                tvUnit.setText("%");
            } else if (index == 5){
                tvUnit.setText("[" + ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode) + "]");
            }
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".SmsSpinner1", e.toString());
        }
    }
    /**
     * Same mapping as setCallLabels, with MMS usage and the MMS unit.
     */
    private void setMmsLabels(TextView tvValue, TextView tvUnit, int index) {
        try {
            tvValue.setText(UsageHelper.getUsageText(ActivityMain.context, "MMS", (index+1), 1));
            if (index == 0 || index == 1 || index == 2 || index == 4) {
                tvUnit.setText(getString(R.string.LocalMmsUnit));
            }
            else if (index == 3){
                tvUnit.setText("%");
            } else if (index == 5){
                tvUnit.setText("["+ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode)+"]");
            }
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".MmsSpinner1", e.toString());
        }
    }
    /**
     * Same mapping as setCallLabels, with "DAT" usage and the data unit.
     */
    private void setMobileLabels(TextView tvValue, TextView tvUnit, int index) {
        try {
            tvValue.setText(UsageHelper.getUsageText(ActivityMain.context, "DAT", (index+1), 1));
            if (index == 0 || index == 1 || index == 2 || index == 4) {
                tvUnit.setText(getString(R.string.LocalDataUnit));
            }
            else if (index == 3){
                tvUnit.setText("%");
            } else if (index == 5){
                tvUnit.setText("["+ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode)+"]");
            }
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".MobileSpinner1", e.toString());
        }
    }
    /**
     * Uses "WIF" usage and the same data unit as mobile. It handles indexes 3 and 5 like the
     * others, though the Wi-Fi spinners offer only 0 to 2.
     */
    private void setWifiLabels(TextView tvValue, TextView tvUnit, int index) {
        try {
            tvValue.setText(UsageHelper.getUsageText(ActivityMain.context, "WIF", (index+1), 1));
            if (index == 0 || index == 1 || index == 2 || index == 4) {
                tvUnit.setText(getString(R.string.LocalDataUnit));
            }
            else if (index == 3){
                tvUnit.setText("%");
            } else if (index == 5){
                tvUnit.setText("["+ActivityMain.prefs.getString("billingS", PrefKeys.currencyCode)+"]");
            }
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag+".WifiSpinner1", e.toString());
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to container.
        // Storing it in the static field replaces any earlier layout.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click listeners are bound once per view; the card contents are filled later, in
        // onResume.
        bindClickListeners();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the layout, and the activity it holds, go unless a newer view has taken its place.
        if (rootView == getView()) rootView = null;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads usage figures and saved choices each time the fragment returns to the
        // foreground.
        refreshAll();
    }
}
