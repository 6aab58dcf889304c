/*
 * Shows wifi traffic read from ActivityMain.prefs: three total rows in the top container, a
 * six-column chart in each of the middle and bottom containers, and a report button. onCreateView
 * finds the containers and the button, onViewCreated applies the font, and every onResume rebuilds
 * the screen in order: graph color first, because both charts read it, then totals, the two charts
 * and the button. Every preference key is prefPrefix, then a key name, then an index. Each section
 * catches its own exceptions and sends them to ErrorReporter, so a failure in one section does not
 * stop the later ones.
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
import com.mivonia.pub.main.activity.ActivityReportApp;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Uses the same layout and refresh steps as the mobile data screen, but with the wifi prefix and
 * colorWifiLight, and with no remaining-usage row.
 */
public class WifiInfoFragment
        extends android.support.v4.app.Fragment {
    /**
     * Scratch reference: it holds the fragment layout after onCreateView, but every inflate in the
     * show methods and addLocalDataRow overwrites it.
     */
    private View rootView;
    private final String logTag = "Fragment07Wifi";
    /**
     * Start of every preference key read here, and the value passed as the "pref" extra to the
     * report screen.
     */
    private final String prefPrefix = PrefKeys.wifiType;
    /**
     * Set by loadGraphColor at the start of each onResume, before either chart is built with it.
     */
    private int graphColor;
    /**
     * Scratch reference reused for each TextView that is looked up and filled.
     */
    private TextView textView;
    private TextView reportButton;

    /**
     * Set once in onCreateView; each show method clears and refills only its own container.
     */
    private ViewGroup topContainer;
    private ViewGroup middleContainer;
    private ViewGroup bottomContainer;

    public WifiInfoFragment() {
    }

    public static WifiInfoFragment newInstance() {
        return new WifiInfoFragment();
    }

    /**
     * Uses rootView as the fragment layout, which holds only because this runs from onViewCreated,
     * after onCreateView and before onResume reinflates into rootView.
     */
    private void setupFont() {
        textView = (TextView) rootView.findViewById(R.id.tvReport);
        GeneralFontTitilliumActivity.applyFont(getActivity(), textView);
    }

    /**
     * The colorGraphsKey preference defaults to true, so a missing key also gives grey 700; only
     * an explicit false picks colorWifiLight.
     */
    private void loadGraphColor() {
        if (ActivityMain.prefs.getBoolean(PrefKeys.colorGraphsKey, true)) {
            graphColor = getResources().getColor(R.color.materialPrimaryColorGrey700);
        } else {
            graphColor = getResources().getColor(R.color.colorWifiLight);
        }
    }

    /**
     * Clears the top container, adds a spacer, then adds download, upload and total rows from
     * index 0 of the period keys.
     */
    private void showTotals() {
        try {
            topContainer.removeAllViews();

            rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_02, null);
            topContainer.addView(rootView);

            // Index 0 of the period series is the same entry charted first from the right in
            // showBottomGraph; a missing key reads as 0.
            String In = Long.toString(ActivityMain.prefs.getLong(prefPrefix + PrefKeys.inPeriodKey + "0", 0));
            String Out = Long.toString(ActivityMain.prefs.getLong(prefPrefix + PrefKeys.outPeriodKey + "0", 0));
            String Total = Long.toString(ActivityMain.prefs.getLong(prefPrefix + PrefKeys.sumPeriodKey + "0", 0));
            // The three numbers are the stored longs with no scaling, and the same unit string is
            // appended to each.
            String unit = getResources().getString(R.string.LocalDataUnit);

            addLocalDataRow(getString(R.string.LocalDataDownload), In, unit);
            addLocalDataRow(getString(R.string.LocalDataUpload), Out, unit);
            addLocalDataRow(getString(R.string.LocalDataTotal), Total, unit);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".Fragment", e.toString());
        }
    }

    /**
     * Charts the six per-day entries, indexes 0 to 5, with one column per index and two
     * subcolumns, in then out, both in graphColor.
     */
    private void showMiddleGraph() {
        try {
            long[] dataIn = new long[6];
            long[] dataOut = new long[6];
            String[] dataLabels = new String[6];
            // Stays false when every in and out value is 0 or missing; then nothing is drawn and
            // middleContainer is not cleared, so any earlier content remains.
            boolean dataAvailable = false;

            for (int i = 0; i < 6; i++) {
                dataIn[i] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.inPerDayKey + i, 0);
                dataOut[i] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.outPerDayKey + i, 0);
                // Labels that are not stored fall back to "N/A".
                dataLabels[i] = ActivityMain.prefs.getString(prefPrefix + PrefKeys.timeSpanPerDayKey + i, "N/A");
                if (dataIn[i] > 0 || dataOut[i] > 0) {
                    dataAvailable = true;
                }
            }

            if (dataAvailable) {

                List<lecho.lib.hellocharts.model.Column> lineGraphColumns = new ArrayList<>();

                // Counting down puts index 5 at the left and index 0 at the right, so the first
                // column holds dataIn[5] and dataOut[5].
                for (int i = 5; i >= 0; i--) {
                    List<lecho.lib.hellocharts.model.SubcolumnValue> lineGraphValues = new ArrayList<>();
                    lineGraphValues.add(new lecho.lib.hellocharts.model.SubcolumnValue(dataIn[i], graphColor));
                    lineGraphValues.add(new lecho.lib.hellocharts.model.SubcolumnValue(dataOut[i], graphColor));

                    lecho.lib.hellocharts.model.Column lineGraphColumn = new lecho.lib.hellocharts.model.Column(lineGraphValues);
                    lineGraphColumn.setHasLabels(true);
                    lineGraphColumn.setHasLabelsOnlyForSelected(false);

                    lineGraphColumns.add(lineGraphColumn);
                }

                lecho.lib.hellocharts.model.ColumnChartData lineGraphData = new lecho.lib.hellocharts.model.ColumnChartData(lineGraphColumns);
                // With both axes removed, only the value labels switched on for each column
                // remain.
                lineGraphData.setAxisXBottom(null);
                lineGraphData.setAxisYLeft(null);

                // A new chart view is built on every resume; removeAllViews drops the previous one
                // together with its label row.
                ColumnChartView graph = new ColumnChartView(ActivityMain.context);
                middleContainer.removeAllViews();
                middleContainer.addView(graph);
                // The chart gets weight 1 here, and the label row added below gets weight 7.
                graph.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                graph.setColumnChartData(lineGraphData);

                rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.item_text_under_graph, null);
                middleContainer.addView(rootView);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 7f));
                // tv1 to tv6 receive labels 5 down to 0, matching the column order so each label
                // lines up with its column.
                textView = (TextView) rootView.findViewById(R.id.tv1);
                textView.setText(dataLabels[5]);
                textView = (TextView) rootView.findViewById(R.id.tv2);
                textView.setText(dataLabels[4]);
                textView = (TextView) rootView.findViewById(R.id.tv3);
                textView.setText(dataLabels[3]);
                textView = (TextView) rootView.findViewById(R.id.tv4);
                textView.setText(dataLabels[2]);
                textView = (TextView) rootView.findViewById(R.id.tv5);
                textView.setText(dataLabels[1]);
                textView = (TextView) rootView.findViewById(R.id.tv6);
                textView.setText(dataLabels[0]);
            }

        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".GraphHellochartsMiddle", e.toString());
        }
    }

    /**
     * Same steps as showMiddleGraph, but reads the per-period keys and fills bottomContainer; with
     * no nonzero value, the container is left as it was.
     */
    private void showBottomGraph() {
        try {
            long[] dataIn = new long[6];
            long[] dataOut = new long[6];
            String[] dataLabels = new String[6];
            boolean dataAvailable = false;

            for (int i = 0; i < 6; i++) {
                // Only in and out are charted here; the sum key that showTotals shows is not read.
                dataIn[i] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.inPeriodKey + i, 0);
                dataOut[i] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.outPeriodKey + i, 0);
                dataLabels[i] = ActivityMain.prefs.getString(prefPrefix + PrefKeys.timeSpanPeriodKey + i, "N/A");
                if (dataIn[i] > 0 || dataOut[i] > 0) {
                    dataAvailable = true;
                }
            }
            if (dataAvailable) {

                List<lecho.lib.hellocharts.model.Column> lineGraphColumns = new ArrayList<>();

                // Index 5 again ends up leftmost, matching tv1 below.
                for (int i = 5; i >= 0; i--) {
                    List<lecho.lib.hellocharts.model.SubcolumnValue> lineGraphValues = new ArrayList<>();
                    lineGraphValues.add(new lecho.lib.hellocharts.model.SubcolumnValue(dataIn[i], graphColor));
                    lineGraphValues.add(new lecho.lib.hellocharts.model.SubcolumnValue(dataOut[i], graphColor));

                    lecho.lib.hellocharts.model.Column lineGraphColumn = new lecho.lib.hellocharts.model.Column(lineGraphValues);
                    lineGraphColumn.setHasLabels(true);
                    lineGraphColumn.setHasLabelsOnlyForSelected(false);

                    lineGraphColumns.add(lineGraphColumn);
                }

                lecho.lib.hellocharts.model.ColumnChartData lineGraphData = new lecho.lib.hellocharts.model.ColumnChartData(lineGraphColumns);
                lineGraphData.setAxisXBottom(null);
                lineGraphData.setAxisYLeft(null);

                ColumnChartView graph = new ColumnChartView(ActivityMain.context);
                bottomContainer.removeAllViews();
                bottomContainer.addView(graph);
                graph.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                graph.setColumnChartData(lineGraphData);

                rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.item_text_under_graph, null);
                bottomContainer.addView(rootView);
                rootView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 7f));
                textView = (TextView) rootView.findViewById(R.id.tv1);
                textView.setText(dataLabels[5]);
                textView = (TextView) rootView.findViewById(R.id.tv2);
                textView.setText(dataLabels[4]);
                textView = (TextView) rootView.findViewById(R.id.tv3);
                textView.setText(dataLabels[3]);
                textView = (TextView) rootView.findViewById(R.id.tv4);
                textView.setText(dataLabels[2]);
                textView = (TextView) rootView.findViewById(R.id.tv5);
                textView.setText(dataLabels[1]);
                textView = (TextView) rootView.findViewById(R.id.tv6);
                textView.setText(dataLabels[0]);
            }

        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".GraphHellochartsBottom", e.toString());
        }
    }

    /**
     * Runs on every resume, so each call sets a fresh listener in place of the previous one; the
     * tint is always colorWifiLight, whatever colorGraphsKey holds.
     */
    private void setupReportButton() {
        try {
            reportButton.setBackgroundColor(getResources().getColor(R.color.colorWifiLight));
            reportButton.setOnClickListener(new WifiReportClickListener(this));
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".Report", e.toString());
        }
    }

    /**
     * Package-private so WifiReportClickListener can call it. It starts ActivityReportApp with the
     * action set to ActivityReport's class name and with prefPrefix in the "pref" extra.
     */
    final void openReport() {
        Bundle bundle = new Bundle();
        bundle.putString("pref", prefPrefix);

        Intent i = new Intent();
        i.setClass(ActivityMain.context, ActivityReportApp.class);
        i.setAction(ActivityReport.class.getName());
        // Lets startActivity succeed even when ActivityMain.context is not an activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(bundle);
        ActivityMain.context.startActivity(i);
    }

    /**
     * Appends a label and value row to topContainer, then a spacer tinted androidBlackLight. For
     * example, tv2Text "1024" with dataUnit "KB" shows "1024 KB". topContainer must already be set
     * by onCreateView.
     */
    private void addLocalDataRow(String tv1Text, String tv2Text, String dataUnit) {
        rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_2, null);
        topContainer.addView(rootView);
        textView = (TextView) rootView.findViewById(R.id.tv1);
        textView.setText(tv1Text);
        textView = (TextView) rootView.findViewById(R.id.tv2);
        textView.setText(tv2Text + " " + dataUnit);

        rootView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
        rootView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
        topContainer.addView(rootView);
    }

    /** Inflates the layout and looks up the containers and the report button. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_information, container, false);

        topContainer = (ViewGroup) rootView.findViewById(R.id.viewGroupTop);
        middleContainer = (ViewGroup) rootView.findViewById(R.id.viewGroupMiddle);
        bottomContainer = (ViewGroup) rootView.findViewById(R.id.viewGroupBottom);

        // This is the same tvReport view that setupFont styles and setupReportButton tints.
        reportButton = (TextView) rootView.findViewById(R.id.tvReport);
        return rootView;
    }

    /** Applies the font once the view exists. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupFont();
    }

    /** Refreshes the totals, both graphs and the report button. */
    @Override
    public void onResume() {
        super.onResume();
        // Must run before the two chart methods, which read graphColor.
        loadGraphColor();
        showTotals();
        showMiddleGraph();
        showBottomGraph();
        setupReportButton();
    }
}
