/*
 * Static helpers for an MPAndroidChart LineChart. setupChart wipes the chart and attaches the
 * caller's gesture and selection listeners. Each later addDataSet call turns a list of decimal
 * strings into one colored line and appends it to the chart's LineData. If there is no LineData
 * yet, the call creates one from its x labels, so the first call fixes the labels for every line
 * that follows.
 */
package com.rd.yibao.utils;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.rd.yibao.activity.R;

import java.util.ArrayList;

/**
 * Sets up the yield line chart and adds lines to it.
 */
public class ChartUtil {

    /**
     * Clears the chart and binds its listeners; lines are then added with addDataSet.
     */
    public static void setupChart(LineChart chart, OnChartGestureListener gestureListener,
            OnChartValueSelectedListener selectedListener, Context context) {
        // Clearing drops any earlier LineData, so the next addDataSet builds a new one with its
        // own labels.
        chart.clear();
        chart.setDescription("");
        // This text shows while the chart has no data, that is, until the first addDataSet.
        chart.setNoDataText(context.getString(R.string.loading));
        chart.setOnChartGestureListener(gestureListener);
        chart.setOnChartValueSelectedListener(selectedListener);
    }

    /**
     * Adds one line over xLabels to the chart's data. yValues are decimal strings, one for each
     * label; the first line added sets the chart's x labels.
     */
    public static void addDataSet(LineChart chart, ArrayList<String> xLabels, ArrayList<String> yValues, int color) {
        // The list index becomes the x index, so yValues and xLabels must line up position by
        // position.
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < yValues.size(); i++) {
            // Float.parseFloat throws NumberFormatException on text that is not a number and
            // NullPointerException on null. For example, ["1.5","2.0"] gives the entries (1.5, x
            // 0) and (2.0, x 1).
            entries.add(new Entry(Float.parseFloat(yValues.get(i)), i));
        }
        // The legend label is an empty string; only the color set next tells the lines apart.
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(color);
        LineData data = chart.getData();
        // When data already exists, the xLabels passed to this call are ignored.
        if (data == null) {
            data = new LineData(xLabels);
        }
        data.addDataSet(dataSet);
        // Set again after every addition so that the chart holds the LineData that now includes
        // the new line.
        chart.setData(data);
    }
}
