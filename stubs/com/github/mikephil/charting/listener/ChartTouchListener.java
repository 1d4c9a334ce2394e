// Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting): only its gesture type is used.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        /**
         * Only NONE here; MPAndroidChart's enum also has DRAG, FLING and other gestures.
         */
        NONE
    }
}
