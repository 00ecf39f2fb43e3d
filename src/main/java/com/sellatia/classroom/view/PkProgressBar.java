/*
 * Draws a pill-shaped grey track and, over it from the left, a blue fill whose width is progress
 * divided by max, capped at full width.
 */
package com.sellatia.classroom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One side of a PK comparison: a rounded bar filled to progress / max over a light track.
 */
public class PkProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress = 0;

    public PkProgressBar(Context context) {
        this(context, null);
    }

    public PkProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No clamping is applied: any max is stored, and onDraw skips the fill when max is zero or
     * less.
     */
    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height is used as given. Otherwise the bar is 8 dp tall, for example 24 px at
        // density 3.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius turns both ends into semicircles.
        float radius = getHeight() / 2f;
        mPaint.setColor(0xFFEEEEEE);
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Guards the division below against a max of zero, and skips drawing an empty or negative
        // fill.
        if (mMax > 0 && mProgress > 0) {
            mPaint.setColor(0xFF1A8FF6);
            // Reuses the track rectangle with only its right edge shortened. For example, width
            // 200, progress 30 and max 120 give right 50, and progress above max stays at 200.
            mRect.right = getWidth() * Math.min(1f, mProgress / (float) mMax);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
