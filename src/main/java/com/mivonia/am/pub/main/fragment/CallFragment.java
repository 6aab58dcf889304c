/*
 * Reads call counts from shared preferences and shows them as text rows and two six-column charts,
 * with a button that opens a report. onCreateView caches the three containers and the report view,
 * and onViewCreated sets the report view's font. Each resume picks the chart colour first, because
 * both chart builders read the chartColor field, then fills the rows, draws both charts and
 * attaches the report listener. The rootView and textView fields are reused as scratch references
 * by every builder. Each builder catches and reports its own exceptions under a distinct tag, so
 * one failing section leaves the others drawn.
 */
package com.mivonia.am.pub.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonia.am.pub.R;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityReport;
import com.mivonia.am.pub.main.data.UsageLimits;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Shows counts read from preferences under PrefKeys.callType: four text rows, two six-column
 * charts and a report button. All content is rebuilt on every onResume() call.
 */
public class CallFragment extends android.support.v4.app.Fragment {

    /**
     * Holds the text rows; showLocalCalls empties and refills it on each resume.
     */
    private ViewGroup topGroup;

    /**
     * Receives the per-day chart and its label row.
     */
    private ViewGroup middleGroup;
    /**
     * Receives the per-period chart and its label row.
     */
    private ViewGroup bottomGroup;

    /**
     * Points at the inflated fragment layout after onCreateView, but each row, spacer and label
     * layout later inflated here overwrites it; setupTitle depends on it still holding the
     * fragment layout when onViewCreated runs.
     */
    private View rootView;
    private TextView textView;

    private TextView reportView;

    /**
     * Set by applyChartColor and shared by both charts for in and out subcolumns alike.
     */
    private int chartColor;

    /**
     * Prefix for the tag of every error report sent from this fragment.
     */
    private final String fragmentTag = "Fragment03Call";
    /**
     * Base of every per-slot preference key read here, and the value passed to the report screen.
     */
    private final String prefKey = PrefKeys.callType;

    /**
     * Left empty and public because the framework re-creates fragments through the no-argument
     * constructor.
     */
    public CallFragment() {
    }

    /**
     * Sets no arguments, so it behaves the same as calling the constructor.
     */
    public static CallFragment newInstance() {

        CallFragment fragment = new CallFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates and looks up containers; no data is read until onResume() runs.
        rootView = inflater.inflate(R.layout.fragment_information, container, false);

        topGroup = (ViewGroup) rootView.findViewById(R.id.viewGroupTop);

        middleGroup = (ViewGroup) rootView.findViewById(R.id.viewGroupMiddle);
        bottomGroup = (ViewGroup) rootView.findViewById(R.id.viewGroupBottom);

        reportView = (TextView) rootView.findViewById(R.id.tvReport);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreateView, since it looks the view up through rootView.
        setupTitle();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs before the two chart methods because they read chartColor when building subcolumns.
        applyChartColor();
        showLocalCalls();
        drawChartTop();
        drawChartBottom();
        setupReportButton();
    }

    private void setupTitle()
    {
        textView = (TextView) rootView.findViewById(R.id.tvReport);

        GeneralFontTitilliumActivity.applyFont(getActivity(), textView);
    }

    private void applyChartColor()
    {
        // The key defaults to true, so when it was never stored the charts use the grey colour.
        if (ActivityMain.prefs.getBoolean(PrefKeys.colorGraphsKey, true)) {
            chartColor = getResources().getColor(R.color.materialPrimaryColorGrey700);
        }
        else {
            chartColor = getResources().getColor(R.color.colorCallLight);
        }
    }

    private void showLocalCalls() {

        // This runs on every onResume() call, so topGroup must be cleared first or rows would pile up.
        try {
            // Start with an empty container.
            topGroup.removeAllViews();

            // Inflated with a null parent, so this spacer is added as the first child ahead of the
            // four rows.
            rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_02, null);
            topGroup.addView(rootView);

            // Keys end in slot "0"; a stored 3 becomes "(3)" and a missing key becomes "(0)".
            String ciCount = ("(" + Long.toString(ActivityMain.prefs.getLong(PrefKeys.callType + PrefKeys.ciPeriodKey + "0", 0)) + ")");
            String coCount = ("(" + Long.toString(ActivityMain.prefs.getLong(PrefKeys.callType + PrefKeys.coPeriodKey + "0", 0)) + ")");
            // The two longs are added before formatting, so stored values 3 and 4 give "(7)".
            String cTotal = ("(" + Long.toString(ActivityMain.prefs.getLong(PrefKeys.callType + PrefKeys.ciPeriodKey + "0", 0) + ActivityMain.prefs.getLong(PrefKeys.callType + PrefKeys.coPeriodKey + "0", 0)) + ")");

            // Get preferences

            String CI = Long.toString(ActivityMain.prefs.getLong(prefKey + PrefKeys.inPeriodKey + "0", 0));
            // Slot 0 of these period keys is also the rightmost column of the bottom chart.
            String CO = Long.toString(ActivityMain.prefs.getLong(prefKey + PrefKeys.outPeriodKey + "0", 0));
            String THIS_PERIOD = Long.toString(ActivityMain.prefs.getLong(prefKey + PrefKeys.sumPeriodKey + "0", 0));
            String unit = getResources().getString(R.string.LocalCallUnit);

            addRow(getString(R.string.LocalCallsIn), CI, unit, ciCount);
            addRow(getString(R.string.LocalCallsOut), CO, unit, coCount);
            addRow(getString(R.string.LocalCallsSm), THIS_PERIOD, unit, cTotal);
            // The remaining-usage row has no bracketed count, so its middle text is empty.
            addRow(getString(R.string.LocalCallsRs), Long.toString(UsageLimits.getRemainingUsage(ActivityMain.context, "CAL")), unit, "");

        } catch (Exception e) {

            // Rows added before the failure stay in topGroup.
            ErrorReporter.reportError(ActivityMain.context, fragmentTag + ".Fragment", e.toString());
        }
    }

    // Called by onResume().
    private void drawChartTop() {

        try {

            long v1 = 0;
            long v2 = 0;
            long[] ciData = new long[6];
            long[] coData = new long[6];
            String[] labelData = new String[6];
            // Stays false when every slot is zero or absent, and then nothing in middleGroup is
            // replaced.
            boolean haveData = false;

            for (int iIndex = 0; iIndex < 6; iIndex++) {

                v1 = ActivityMain.prefs.getLong(prefKey + PrefKeys.inPerDayKey + iIndex, 0);
                v2 = ActivityMain.prefs.getLong(prefKey + PrefKeys.outPerDayKey + iIndex, 0);

                ciData[iIndex] = v1;
                coData[iIndex] = v2;

                // A missing label shows as "N/A" under its column.
                labelData[iIndex] = ActivityMain.prefs.getString(prefKey + PrefKeys.timeSpanPerDayKey + iIndex, "N/A");

                // Only positive values count, so six zero slots produce no chart at all.
                if (v1 > 0 || v2 > 0)
                    haveData = true;
            }

            if (haveData) {

                List<lecho.lib.hellocharts.model.Column> columns = new ArrayList<lecho.lib.hellocharts.model.Column>();
                List<lecho.lib.hellocharts.model.SubcolumnValue> values;

                // Walks slots from 5 down to 0, so slot 5 becomes the leftmost column and slot 0
                // the rightmost.
                for (int iIndex = 5; iIndex >= 0; iIndex--) {

                    values = new ArrayList<lecho.lib.hellocharts.model.SubcolumnValue>();
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(ciData[iIndex], chartColor));
                    // Each column holds two subcolumns, in first and out second, both drawn in the
                    // same colour.
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(coData[iIndex], chartColor));

                    lecho.lib.hellocharts.model.Column column = new lecho.lib.hellocharts.model.Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columns.add(column);
                }

                lecho.lib.hellocharts.model.ColumnChartData data = new lecho.lib.hellocharts.model.ColumnChartData(columns);
                // Both axes are removed; the label row added below supplies the column captions
                // instead.
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);

                ColumnChartView mChart = new ColumnChartView(ActivityMain.context);
                // Cleared just before adding so repeated resumes replace the chart rather than
                // stack a second one.
                middleGroup.removeAllViews();
                middleGroup.addView(mChart);
                // Width and height are MATCH_PARENT; the third argument is the weight, 1
                // here and 7 for the label row.
                mChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                mChart.setColumnChartData(data);

                // Add text.
                rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.item_text_under_graph, null);
                middleGroup.addView(rootView);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 7f));

                textView = (TextView) rootView.findViewById(R.id.tv1);
                // Labels run in the same reversed order as the columns: tv1 shows slot 5 and tv6
                // shows slot 0.
                textView.setText(labelData[5]);

                textView = (TextView) rootView.findViewById(R.id.tv2);
                textView.setText(labelData[4]);

                textView = (TextView) rootView.findViewById(R.id.tv3);
                textView.setText(labelData[3]);

                textView = (TextView) rootView.findViewById(R.id.tv4);
                textView.setText(labelData[2]);

                textView = (TextView) rootView.findViewById(R.id.tv5);
                textView.setText(labelData[1]);

                textView = (TextView) rootView.findViewById(R.id.tv6);
                textView.setText(labelData[0]);
            }

        } catch (Exception e) {

            // Chart and labels added before the failure stay in middleGroup.
            ErrorReporter.reportError(ActivityMain.context, fragmentTag + ".GraphHellochartsMiddle", e.toString());
        }
    }

    // Called by onResume().
    private void drawChartBottom() {

        try {

            long v1 = 0;
            long v2 = 0;
            long[] ciData = new long[6];
            long[] coData = new long[6];
            String[] labelData = new String[6];
            boolean haveData = false;

            for (int iIndex = 0; iIndex < 6; iIndex++) {

                // Same steps as drawChartTop, but reads the period keys instead of the per-day
                // keys and fills bottomGroup.
                v1 = ActivityMain.prefs.getLong(prefKey + PrefKeys.inPeriodKey + iIndex, 0);
                v2 = ActivityMain.prefs.getLong(prefKey + PrefKeys.outPeriodKey + iIndex, 0);

                ciData[iIndex] = v1;
                coData[iIndex] = v2;

                // Labels come from the period time-span keys, again with "N/A" when missing.
                labelData[iIndex] = ActivityMain.prefs.getString(prefKey + PrefKeys.timeSpanPeriodKey + iIndex,"N/A");

                if (v1 > 0 || v2 > 0)
                    haveData = true;
            }

            if (haveData) {

                List<lecho.lib.hellocharts.model.Column> columns = new ArrayList<lecho.lib.hellocharts.model.Column>();
                List<lecho.lib.hellocharts.model.SubcolumnValue> values;

                for (int iIndex = 5; iIndex >= 0; iIndex--) {

                    values = new ArrayList<lecho.lib.hellocharts.model.SubcolumnValue>();
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(ciData[iIndex], chartColor));
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(coData[iIndex], chartColor));

                    lecho.lib.hellocharts.model.Column column = new lecho.lib.hellocharts.model.Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);

                    columns.add(column);
                }

                lecho.lib.hellocharts.model.ColumnChartData data = new lecho.lib.hellocharts.model.ColumnChartData(columns);
                data.setAxisXBottom(null);
                data.setAxisYLeft(null);

                ColumnChartView mChart = new ColumnChartView(ActivityMain.context);
                // Cleared only when there is data, so without data the previous bottom chart
                // remains shown.
                bottomGroup.removeAllViews();
                bottomGroup.addView(mChart);
                mChart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                mChart.setColumnChartData(data);

                // Add text.
                rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.item_text_under_graph, null);
                bottomGroup.addView(rootView);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 7f));

                textView = (TextView) rootView.findViewById(R.id.tv1);
                // tv1 shows slot 5 and tv6 slot 0, matching the left-to-right column order.
                textView.setText(labelData[5]);

                textView = (TextView) rootView.findViewById(R.id.tv2);
                textView.setText(labelData[4]);

                textView = (TextView) rootView.findViewById(R.id.tv3);
                textView.setText(labelData[3]);

                textView = (TextView) rootView.findViewById(R.id.tv4);
                textView.setText(labelData[2]);

                textView = (TextView) rootView.findViewById(R.id.tv5);
                textView.setText(labelData[1]);

                textView = (TextView) rootView.findViewById(R.id.tv6);
                textView.setText(labelData[0]);

            }

        } catch (Exception e) {

            // Chart and labels added before the failure stay in bottomGroup.
            ErrorReporter.reportError(ActivityMain.context, fragmentTag + ".GraphHellochartsBottom", e.toString());
        }
    }

    private void setupReportButton() {

        try {

            // Runs on every onResume(); setOnClickListener replaces the previous listener rather than
            // adding another.
            reportView.setBackgroundColor(getResources().getColor(R.color.colorCallLight));

            // The listener is given this fragment; openReport is not private, so classes in this
            // package can call it.
            reportView.setOnClickListener(new CallReportClickListener(this));
        }
        catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, fragmentTag + ".Report", e.toString());
        }
    }

    /**
     * Builds an explicit intent for ActivityReport and passes prefKey as its extra.
     */
    final void openReport() {

        // Launch the report for this fragment's preference key.

        Bundle bundle = new Bundle();

        // Stored under the extra name "pref", which the receiving activity has to read by the same
        // name.
        bundle.putString("pref", prefKey);

        Intent intent = new Intent();
        intent.setClass(ActivityMain.context, ActivityReport.class);

        intent.setAction(ActivityReport.class.getName());
        // The new-task flag is required when starting an activity from a context that is not an
        // Activity, so the launch works whatever kind of context ActivityMain.context holds.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);

        ActivityMain.context.startActivity(intent);

    }

    /**
     * Appends one row and a spacer below it to topGroup; for example title "In", value "5", unit
     * "u" and count "(3)" show "In", "(3)" and "5 u" in tv1 to tv3.
     */
    private void addRow(String title, String value, String unit, String count) {

        // One row.

        // Inflate the layout.
        rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_3, null);

        // The row is attached before its texts are set; the texts appear either way.
        topGroup.addView(rootView);

        textView = (TextView) rootView.findViewById(R.id.tv1);
        textView.setText(title);

        textView = (TextView) rootView.findViewById(R.id.tv2);
        textView.setText(count);

        textView = (TextView) rootView.findViewById(R.id.tv3);
        // The value and unit are joined with one space, so an empty unit leaves a trailing space.
        textView.setText(value + " " + unit);

        // Spacer
        rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);

        // Darkens each spacer so it draws a dividing line under the row above it.
        rootView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));

        topGroup.addView(rootView);
    }

}
