/*
 * Clips its children to a rounded rectangle covering the whole view. onLayout stores the view's
 * size in bounds. draw paints a white rounded rectangle into an offscreen layer, then draws the
 * children into a second layer composited with SRC_IN, so only pixels over the rectangle remain.
 */
package com.rd.yibao.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.zhy.autolayout.AutoLinearLayout;

public class CornerView extends AutoLinearLayout {
    /**
     * Empty until the first layout, so any draw before that uses a zero-size layer.
     */
    private final RectF bounds = new RectF();
    /**
     * Starts as 3 dp and is converted to pixels once in initPaints; at density 2 it becomes 6 px.
     */
    private float cornerRadius = 3;
    private final Paint contentPaint;
    private final Paint backgroundPaint;
    
    public CornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentPaint = new Paint();
        backgroundPaint = new Paint();
        initPaints();
    }
    
    public CornerView(Context context) {
        super(context);
        contentPaint = new Paint();
        backgroundPaint = new Paint();
        initPaints();
    }
    
    private void initPaints() {
        contentPaint.setAntiAlias(true);
        contentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);
        cornerRadius *= getResources().getDisplayMetrics().density;
    }
    
    /**
     * The radius is used in pixels as given, without the density scaling applied to the default;
     * invalidate redraws the view with it.
     */
    public void setCorner(float radius) {
        cornerRadius = radius;
        invalidate();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        int w = getWidth();
        int h = getHeight();

        // bounds相当于一个掩码mask
        bounds.set(0, 0, w, h);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The first layer holds the rounded-rect mask and the second holds the children. The
        // first restore composites the children onto the mask through SRC_IN, the second the
        // result onto the canvas.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        canvas.saveLayer(bounds, contentPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }
}
