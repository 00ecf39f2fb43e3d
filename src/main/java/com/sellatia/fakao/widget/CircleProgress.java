/*
 * Draws a full background circle in one colour, then a progress arc over it in another, using one
 * stroke-style paint. The radius stays 0 until setColorAndRadius is called, and 0 makes onDraw fit
 * the ring to the view's smaller side. Each setter calls invalidate, so changes redraw on the next
 * frame.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A ring that fills clockwise from the top with the progress (0-100).
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Default colours, used until setColorAndRadius replaces them with resource colours.
     */
    private int bgColor = 0xFFEEEEEE;
    private int progressColor = 0xFF3C8CF6;
    private float stroke;
    /**
     * 0 means no fixed radius: onDraw then sizes the ring from the view's bounds.
     */
    private float radius;
    private int progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default stroke width is 2dp, in pixels.
        stroke = 2 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Colours are resource ids; radius and stroke are in dp. */
    public void setColorAndRadius(int bgColorRes, int progressColorRes, int radiusDp, int strokeDp) {
        float density = getResources().getDisplayMetrics().density;
        bgColor = ContextCompat.getColor(getContext(), bgColorRes);
        progressColor = ContextCompat.getColor(getContext(), progressColorRes);
        radius = radiusDp * density;
        stroke = strokeDp * density;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped into 0–100. Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so subtracting one stroke width keeps the ring
        // inside the view. Example: a 100×80 view with a 4px stroke gives r = 38, and the outer
        // edge is 38 + 2 = 40, half of 80.
        float r = radius > 0 ? radius : (Math.min(getWidth(), getHeight()) - stroke) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStrokeWidth(stroke);
        paint.setColor(bgColor);
        canvas.drawOval(oval, paint);
        paint.setColor(progressColor);
        // -90 degrees starts the arc at twelve o'clock. Example: progress 25 sweeps 360 × 25 / 100
        // = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
