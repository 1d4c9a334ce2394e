// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting): a selected value; this chart selects none.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
