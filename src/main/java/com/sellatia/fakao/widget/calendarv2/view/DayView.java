/*
 * Base day cell that inflates its layout into itself. setDay stores the cell's Day, and the base
 * refreshContent only requests a layout pass and a redraw. Subclasses override refreshContent to
 * show the day, and supply copy() for the calendar's per-cell instances.
 */
package com.sellatia.fakao.widget.calendarv2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;

/**
 * A day cell built from a layout; subclasses fill it from {@link #day} in refreshContent().
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        // Inflated with this view as the attached root, so the layout's views become children of
        // the cell itself.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void setDay(Day day) {
        this.day = day;
    }

    @Override
    public void refreshContent() {
        requestLayout();
        invalidate();
    }
}
