package com.lb.naming.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring behind a percentage: a faint full circle, and over it an arc in the given colour that
 * starts at the top and runs clockwise for percent of the way round.
 */
public class ArcBackGroundView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int color = 0xFF999999;
    private int percent;

    public ArcBackGroundView(Context context) {
        super(context);
        init();
    }

    public ArcBackGroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcBackGroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        applyColor();
    }

    /**
     * percent is clamped to 0..100; 0 draws the faint ring alone.
     */
    public void setStyle(int color, int percent) {
        this.color = color;
        this.percent = Math.max(0, Math.min(100, percent));
        applyColor();
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    private void applyColor() {
        arcPaint.setColor(color);
        // The same colour at about a fifth of its opacity.
        int alpha = (color >>> 24) * 51 / 255;
        ringPaint.setColor((alpha << 24) | (color & 0x00FFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 12f);
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float r = (size - stroke) / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(oval, ringPaint);
        if (percent > 0) {
            canvas.drawArc(oval, -90f, 360f * percent / 100f, false, arcPaint);
        }
    }
}
