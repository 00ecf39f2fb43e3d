/*
 * Draws a grey background ring, a blue arc for progress / max, and the whole percentage in the
 * centre. The setters and getters are synchronized on the view. setProgress uses postInvalidate,
 * which queues the redraw on the UI thread. onDraw turns the two values into a ratio capped at 1,
 * so the arc never passes a full circle.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring of progress out of max, with the percentage in its middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setMax(int max) {
        // Negative values become 0, which onDraw treats as an empty ring at 0%.
        this.max = Math.max(0, max);
        invalidate();
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setProgress(int progress) {
        // Only the lower bound is clamped here; values above max are capped in onDraw.
        this.progress = Math.max(0, progress);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 6 * density;
        // Subtracting the 6dp stroke keeps the ring's outer edge inside the view's smaller side.
        float r = (Math.min(getWidth(), getHeight()) - stroke) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE5E5E5);
        canvas.drawOval(oval, paint);
        // Example: progress 1 of max 3 gives a ratio of 0.333, a 120-degree arc and "33%".
        // Progress 150 of 100 caps at 1, a full ring showing "100%".
        float ratio = max == 0 ? 0 : Math.min(1f, (float) progress / max);
        paint.setColor(0xFF3C8CF6);
        canvas.drawArc(oval, -90, 360 * ratio, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
        // Offsetting the baseline by half of (descent + ascent) centres the text vertically on cy.
        canvas.drawText((int) (ratio * 100) + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
