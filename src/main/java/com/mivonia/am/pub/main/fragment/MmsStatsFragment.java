/*
 * Shows MMS usage stored under the prefix PrefKeys.mmsType in three sections: a block of totals, a
 * six-column per-day chart and a six-column per-period chart. It also shows a button that opens
 * ActivityReport. onCreateView caches the three containers and the button, and onViewCreated sets
 * the button's font. Every onResume rebuilds all three sections from ActivityMain.prefs and
 * rewires the button. Counts are read with keys built as prefix + key name + index, and an absent
 * key reads as 0 or "N/A". The fields textView and currentView are scratch references that each
 * method overwrites, and each section catches its own exceptions and sends them to ErrorReporter.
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
import com.mivonia.am.pub.main.data.UsageLimits;
import com.mivonia.am.pub.main.log.ErrorReporter;
import com.mivonia.am.pub.main.settings.PrefKeys;
import com.mivonia.pub.main.activity.ActivityMain;
import com.mivonia.pub.main.activity.ActivityReport;
import com.mivonia.library.general.font.GeneralFontTitilliumActivity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.view.ColumnChartView;

public class MmsStatsFragment extends android.support.v4.app.Fragment {

    /**
     * Prefix of every tag handed to ErrorReporter, giving tags such as
     * "Fragment05Mms.GraphHellochartsMiddle".
     */
    private final String logTag = "Fragment05Mms";
    /**
     * Prepended to every preference key read here and sent to the report screen, which keeps these
     * counters apart from other message types.
     */
    private final String prefPrefix = PrefKeys.mmsType;
    private TextView textView;
    private ViewGroup topGroup, middleGroup, bottomGroup;
    /**
     * Holds the fragment root only until onResume runs; after that it points at whichever row,
     * spacer or label view was inflated last.
     */
    private View currentView;
    /**
     * Set by chooseBarColor at the start of each onResume; both subcolumns of every bar in both
     * charts use it.
     */
    private int barColor;
    private TextView reportButton;

    public static MmsStatsFragment newInstance() {
        MmsStatsFragment fragment = new MmsStatsFragment();
        return fragment;
    }

    /**
     * Looks up tvReport inside currentView, so it works only while currentView is still the root
     * view, which holds in onViewCreated before the first onResume.
     */
    private void bindReportView() {
        textView = (TextView) currentView.findViewById(R.id.tvReport);
        GeneralFontTitilliumActivity.applyFont(getActivity(), textView);
    }

    private void chooseBarColor() {
        // A missing key counts as true, so the grey color is the default.
        if (ActivityMain.prefs.getBoolean(PrefKeys.colorGraphsKey, true)) {
            barColor = getResources().getColor(R.color.materialPrimaryColorGrey700);
        } else {
            barColor = getResources().getColor(R.color.colorMmsLight);
        }
    }

    /**
     * Clearing topGroup first keeps repeated onResume calls from stacking rows. The rows show
     * index 0 of the period counters, the same values drawn in the rightmost column of the bottom
     * chart. If anything throws, the rows added so far stay on screen and the error is reported.
     */
    private void showTotals() {
        try {
            topGroup.removeAllViews();
            currentView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_02, null);
            topGroup.addView(currentView);

            String sInBox, sOutBox, sMmsBox, sMmsUnit;

            // Appending the int 0 yields a key ending in "0"; an absent key reads as 0.
            sInBox = Long.toString(ActivityMain.prefs.getLong(prefPrefix + PrefKeys.inPeriodKey + 0, 0));
            sOutBox = Long.toString(ActivityMain.prefs.getLong(prefPrefix + PrefKeys.outPeriodKey + 0, 0));
            sMmsBox = Long.toString(ActivityMain.prefs.getLong(prefPrefix + PrefKeys.sumPeriodKey + 0, 0));
            sMmsUnit = getResources().getString(R.string.LocalMmsUnit);

            addStatRow(getString(R.string.LocalMmsIn), sInBox, sMmsUnit);
            addStatRow(getString(R.string.LocalMmsOut), sOutBox, sMmsUnit);
            addStatRow(getString(R.string.LocalMmsSm), sMmsBox, sMmsUnit);
            // The remaining-usage row comes from UsageLimits for "MMS" rather than from a stored
            // counter.
            addStatRow(getString(R.string.LocalMmsRs), Long.toString(UsageLimits.getRemainingUsage(ActivityMain.context, "MMS")), sMmsUnit);
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".Fragment", e.toString());
        }
    }

    /**
     * Charts the per-day counters and labels; showBottomGraph runs the same steps over the
     * per-period ones.
     */
    private void showMiddleGraph() { // 6-column graph, in & out
        try {
            boolean haveData = false;
            long[] inBox = new long[7], outBox = new long[7];
            String[] label = new String[7];
            // Reads keys such as prefix + inPerDayKey + "3" for indexes 0 to 5; a missing count
            // reads as 0 and a missing label as "N/A".
            for (int x = 0; x < 6; ++x) { // only 6 entries
                inBox[x] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.inPerDayKey + x, 0);
                outBox[x] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.outPerDayKey + x, 0);
                label[x] = ActivityMain.prefs.getString(prefPrefix + PrefKeys.timeSpanPerDayKey + x, "N/A");
                // Only a positive count sets the flag, so six zero days leave it false.
                if (inBox[x] > 0 || outBox[x] > 0)
                    haveData = true;
            }

            // inflate only if at least one value is non-zero
            if (haveData) {
                // When haveData is false this block is skipped and middleGroup keeps whatever it
                // showed before.
                List<lecho.lib.hellocharts.model.Column> columns = new ArrayList<>();
                // Walking from 5 down to 0 puts index 5 in the leftmost column and index 0 in the
                // rightmost.
                for (int x = 5; x >= 0; --x) {
                    List<lecho.lib.hellocharts.model.SubcolumnValue> values = new ArrayList<>();
                    // Each column has two subcolumns, in first then out, both in barColor.
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(inBox[x], barColor));
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(outBox[x], barColor));

                    lecho.lib.hellocharts.model.Column column = new lecho.lib.hellocharts.model.Column(values);
                    // Value labels are drawn on every bar, not only on a selected one.
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);
                    columns.add(column);
                }

                lecho.lib.hellocharts.model.ColumnChartData columnData = new lecho.lib.hellocharts.model.ColumnChartData(columns);
                // With both axes null the chart has no axes; the text row added below serves as
                // its x labels.
                columnData.setAxisXBottom(null);
                columnData.setAxisYLeft(null);

                ColumnChartView chart = new ColumnChartView(ActivityMain.context);

                // add the chart, then a row of labels underneath its columns
                middleGroup.removeAllViews();
                middleGroup.addView(chart);
                // The chart and the label row share middleGroup through LinearLayout weights 1.0
                // and 7.0.
                chart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                chart.setColumnChartData(columnData);

                // display desc text
                currentView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.item_text_under_graph, null);
                middleGroup.addView(currentView);
                currentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 7.0f));
                // tv1 to tv6 receive label[5] down to label[0], matching the left-to-right column
                // order; changing one order means changing the other.
                textView = (TextView) currentView.findViewById(R.id.tv1);
                textView.setText(label[5]);
                textView = (TextView) currentView.findViewById(R.id.tv2);
                textView.setText(label[4]);
                textView = (TextView) currentView.findViewById(R.id.tv3);
                textView.setText(label[3]);
                textView = (TextView) currentView.findViewById(R.id.tv4);
                textView.setText(label[2]);
                textView = (TextView) currentView.findViewById(R.id.tv5);
                textView.setText(label[1]);
                textView = (TextView) currentView.findViewById(R.id.tv6);
                textView.setText(label[0]);
            }
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".GraphHellochartsMiddle", e.toString());
        }
    }

    /**
     * Index 0 here is the period whose counts the top totals show, so that column and those rows
     * always agree.
     */
    private void showBottomGraph() { // 6-column graph, in & out
        try {
            boolean haveData = false;
            long[] inBox = new long[7], outBox = new long[7];
            String[] label = new String[7];
            for (int x = 0; x < 6; ++x) { // only 6 entries
                inBox[x] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.inPeriodKey + x, 0);
                outBox[x] = ActivityMain.prefs.getLong(prefPrefix + PrefKeys.outPeriodKey + x, 0);
                label[x] = ActivityMain.prefs.getString(prefPrefix + PrefKeys.timeSpanPeriodKey + x, "N/A");
                if (inBox[x] > 0 || outBox[x] > 0)
                    haveData = true;
            }

            // inflate only if at least one value is non-zero
            if (haveData) {
                List<lecho.lib.hellocharts.model.Column> columns = new ArrayList<>();
                for (int x = 5; x >= 0; --x) {
                    List<lecho.lib.hellocharts.model.SubcolumnValue> values = new ArrayList<>();
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(inBox[x], barColor));
                    values.add(new lecho.lib.hellocharts.model.SubcolumnValue(outBox[x], barColor));

                    lecho.lib.hellocharts.model.Column column = new lecho.lib.hellocharts.model.Column(values);
                    column.setHasLabels(true);
                    column.setHasLabelsOnlyForSelected(false);
                    columns.add(column);
                }

                lecho.lib.hellocharts.model.ColumnChartData columnData = new lecho.lib.hellocharts.model.ColumnChartData(columns);
                columnData.setAxisXBottom(null);
                columnData.setAxisYLeft(null);

                // A new chart view is made on each call and replaces the previous one once the
                // group is cleared.
                ColumnChartView chart2 = new ColumnChartView(ActivityMain.context);

                // add the chart, then a row of labels underneath its columns
                bottomGroup.removeAllViews();
                bottomGroup.addView(chart2);
                chart2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                chart2.setColumnChartData(columnData);

                // display desc text
                currentView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.item_text_under_graph, null);
                bottomGroup.addView(currentView);
                currentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 7.0f));
                textView = (TextView) currentView.findViewById(R.id.tv1);
                textView.setText(label[5]);
                textView = (TextView) currentView.findViewById(R.id.tv2);
                textView.setText(label[4]);
                textView = (TextView) currentView.findViewById(R.id.tv3);
                textView.setText(label[3]);
                textView = (TextView) currentView.findViewById(R.id.tv4);
                textView.setText(label[2]);
                textView = (TextView) currentView.findViewById(R.id.tv5);
                textView.setText(label[1]);
                textView = (TextView) currentView.findViewById(R.id.tv6);
                textView.setText(label[0]);
            }

        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".GraphHellochartsBottom", e.toString());
        }
    }

    private void setupReportButton() { // colours the report button and opens the report on tap
        try {
            // Runs on every onResume() call, and each call sets a fresh listener that replaces the
            // previous one.
            reportButton.setBackgroundColor(getResources().getColor(R.color.colorMmsLight));
            // The listener gets this fragment; openReport has package access, so code in this
            // package can call it.
            reportButton.setOnClickListener(new MmsReportClickListener(this));
        } catch (Exception e) {
            ErrorReporter.reportError(ActivityMain.context, logTag + ".Report", e.toString());
        }
    }

    /**
     * Builds an explicit intent to ActivityReport whose action is the report class name and whose
     * extras carry this fragment's prefix under "pref".
     */
    final void openReport() {
        Bundle extras = new Bundle();

        extras.putString("pref", prefPrefix); // preference prefix of this stat

        Intent intent = new Intent();
        intent.setClass(ActivityMain.context, ActivityReport.class);
        intent.setAction(ActivityReport.class.getName());
        // FLAG_ACTIVITY_NEW_TASK lets startActivity proceed when ActivityMain.context is not an
        // Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);

        ActivityMain.context.startActivity(intent);
    }

    /**
     * Appends to topGroup one two-text row (desc, then value and unit joined by a space, e.g. "3"
     * becomes "3 " + unit) and a thin dark spacer; callers clear topGroup beforehand.
     */
    private void addStatRow(String desc, String value, String unit) {
        // Inflating with a null parent skips the XML root's layout params, so addView gives the
        // row default params.
        currentView = LayoutInflater.from(ActivityMain.context).inflate(R.layout.dialog_text_inflater_2, null);
        topGroup.addView(currentView);
        textView = (TextView) currentView.findViewById(R.id.tv1);
        textView.setText(desc);
        textView = (TextView) currentView.findViewById(R.id.tv2);
        textView.setText(value + " " + unit);

        currentView = LayoutInflater.from(ActivityMain.context).inflate(R.layout._spacer_00, null);
        currentView.setBackgroundColor(getResources().getColor(R.color.androidBlackLight));
        topGroup.addView(currentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        currentView = inflater.inflate(R.layout.fragment_information, container, false);
        topGroup = (ViewGroup) currentView.findViewById(R.id.viewGroupTop);
        middleGroup = (ViewGroup) currentView.findViewById(R.id.viewGroupMiddle);
        bottomGroup = (ViewGroup) currentView.findViewById(R.id.viewGroupBottom);
        // The same tvReport view that bindReportView sets the font on.
        reportButton = (TextView) currentView.findViewById(R.id.tvReport);
        return currentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindReportView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // chooseBarColor must come before the two graphs, which read barColor; rebuilding here
        // means counters changed while the fragment was paused show on return.
        chooseBarColor();
        showTotals();
        showMiddleGraph();
        showBottomGraph();
        setupReportButton();
    }
}
