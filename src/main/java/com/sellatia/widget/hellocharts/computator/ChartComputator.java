/*
 * Maps chart values to pixels by linear interpolation between the current viewport and the content
 * rectangle, both held as own objects that the setters overwrite in place. Pixel y grows downward,
 * so a value's y is measured up from the rectangle's bottom.
 */
package com.sellatia.widget.hellocharts.computator;

import android.graphics.Rect;

import com.sellatia.widget.hellocharts.model.Viewport;

/**
 * Turns chart values into pixel positions inside the chart's drawing area, for the viewport shown.
 */
public class ChartComputator {

    private final Rect contentRect = new Rect();
    private final Viewport currentViewport = new Viewport();

    public void setContentRect(int left, int top, int right, int bottom) {
        contentRect.set(left, top, right, bottom);
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public void setCurrentViewport(Viewport viewport) {
        currentViewport.set(viewport);
    }

    public Viewport getCurrentViewport() {
        return currentViewport;
    }

    /**
     * With viewport left 0 and right 10 and a rect at left 100 and 200 px wide, value 5 maps to
     * 100 + 5 * 200 / 10 = 200. A zero-width viewport puts every value at the rect's centre
     * instead of dividing by zero.
     */
    public float computeRawX(float valueX) {
        float width = currentViewport.width();
        if (width == 0) {
            return contentRect.centerX();
        }
        return contentRect.left + (valueX - currentViewport.left) * contentRect.width() / width;
    }

    public float computeRawY(float valueY) {
        float height = currentViewport.height();
        if (height == 0) {
            return contentRect.centerY();
        }
        // The viewport's bottom maps to the rect's bottom and its top to the rect's top, flipping
        // the direction of y.
        return contentRect.bottom - (valueY - currentViewport.bottom) * contentRect.height() / height;
    }
}
