// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting): the entries of one line and its colour.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> yVals;
    private int color = 0xFF000000;

    /**
     * The label is dropped here; MPAndroidChart's LineDataSet keeps it, for the legend among other
     * uses.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
