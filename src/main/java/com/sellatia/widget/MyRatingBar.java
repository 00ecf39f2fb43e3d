/*
 * Draws STAR_COUNT stars evenly across the padded width: each is a grey star with a gold copy
 * clipped to the share of the rating that falls on it, so fractional ratings from setStar show
 * partial stars. Touch input works only while a listener is set and the view is enabled. A touch
 * turns the finger's x into a whole star count, stores it through setStar and reports it. onDraw
 * rebuilds the single shared star Path for each star.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars, drawn filled up to the rating. Once a rating listener is set the user can tap or
 * drag across the stars to rate in whole stars, and each change is reported.
 */
public class MyRatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private OnRatingChangeListener listener;

    public MyRatingBar(Context context) {
        super(context);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float rating) {
        // Clamps the rating to 0..STAR_COUNT, so 7 becomes 5 and -1 becomes 0, and the fill for
        // each star never exceeds one.
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 16dp stars with gaps a third of a star wide; resolveSize lets the
        // parent's measure spec override it.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int gap = size / 3;
        int width = resolveSize(STAR_COUNT * size + (STAR_COUNT - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STAR_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cellWidth();
        // The star takes 80% of its cell width, or the inner height if that is smaller.
        float size = Math.min(cell * 0.8f, getHeight() - getPaddingTop() - getPaddingBottom());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, size / 2f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#E0E0E0"));
            canvas.drawPath(star, paint);
            // The share of star i covered by the rating: a rating of 3.5 gives 1 for i up to 2,
            // 0.5 for i = 3 and 0 for i = 4.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                // Clips to the left fill fraction of the star's bounding square, so the gold copy
                // covers only that part.
                canvas.clipRect(cx - size / 2f, 0, cx - size / 2f + size * fill, getHeight());
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Ten points alternate between the outer radius and an inner radius of 0.4 times it, 36
     * degrees apart, starting straight up because of the -PI/2 offset.
     */
    private void buildStar(float cx, float cy, float outer) {
        float inner = outer * 0.4f;
        star.reset();
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // ceil maps any x inside the nth cell to n stars. With a 40px cell, an x of 41 past
            // the padding gives 2. An x at or left of the padding gives 0 after clamping.
            int stars = (int) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth());
            stars = Math.max(0, Math.min(STAR_COUNT, stars));
            // Only a real change updates the view and calls the listener, so a drag within one
            // cell reports once.
            if (stars != rating) {
                setStar(stars);
                listener.onRatingChange(stars);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
