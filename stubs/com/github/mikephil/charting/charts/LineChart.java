// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting): keeps its LineData and draws each line plainly, with the first and last x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private String noDataText = "";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * The listener is dropped: this chart handles no touch, so no gesture is ever reported, unlike
     * MPAndroidChart.
     */
    public void setOnChartGestureListener(OnChartGestureListener listener) {
    }

    /**
     * Also dropped; no value is ever selected here, while MPAndroidChart reports taps on values.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        if (data == null || data.getDataSets().isEmpty()) {
            canvas.drawText(noDataText, getPaddingLeft(), getHeight() / 2f, textPaint);
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        float left = getPaddingLeft();
        float top = getPaddingTop() + textHeight;
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - 2 * textHeight - top;
        int lastIndex = Math.max(1, data.getXVals().size() - 1);
        float range = max > min ? max - min : 1;
        Path path = new Path();
        for (LineDataSet set : data.getDataSets()) {
            path.reset();
            List<Entry> entries = set.getYVals();
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                float x = left + width * entry.getXIndex() / lastIndex;
                float y = top + height * (max - entry.getVal()) / range;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
        List<String> labels = data.getXVals();
        float baseline = getHeight() - getPaddingBottom() - textHeight / 2;
        if (!labels.isEmpty()) {
            String last = labels.get(labels.size() - 1);
            canvas.drawText(labels.get(0), left, baseline, textPaint);
            canvas.drawText(last, left + width - textPaint.measureText(last), baseline, textPaint);
        }
        // Drawn at the top left; MPAndroidChart draws the description at the bottom right by
        // default.
        canvas.drawText(description, left, getPaddingTop() + textHeight, textPaint);
    }
}
