/*
 * Draws a full grey ring and, over it, an arc starting at twelve o'clock whose sweep is progress
 * over max of 360 degrees. setMax and setProgress only store their values and ask for a redraw.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private int ringColor = Color.parseColor("#EEEEEE");
    private int progressColor = Color.parseColor("#1A8FF6");

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side and at least 2px, so a 120px view gets a
        // 10px ring.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        // The oval is inset by half the stroke so the thick line stays inside the padded bounds.
        float half = stroke / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // A max or progress of 0 or less skips the arc, which also avoids dividing by zero.
        if (max > 0 && progress > 0) {
            // Progress above max shows a full ring; 25 of 100 sweeps 90 degrees.
            float sweep = 360f * Math.min(progress, max) / max;
            paint.setColor(progressColor);
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
    }
}
