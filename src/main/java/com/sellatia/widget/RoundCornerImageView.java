/*
 * Clips the image's drawing to a rounded rectangle covering the view's full bounds. The radius is
 * given in dp through setRadiusDp and kept in pixels.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image whose corners are rounded off, by a radius set in dp.
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiusDp(float radiusDp) {
        radius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no radius set, which is the default 0, the image draws with no clip.
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        // save and restore keep the clip from affecting anything drawn after the image.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
