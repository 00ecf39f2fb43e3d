// Stand-in for CalendarView (com.haibin.calendarview): the frame around a CalendarView that shrinks it to
// its week row or expands it to the whole month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView findCalendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
        }
        return null;
    }

    public boolean expand() {
        CalendarView view = findCalendarView();
        if (view == null) {
            return false;
        }
        view.showMonth(true);
        return true;
    }

    public boolean shrink() {
        CalendarView view = findCalendarView();
        if (view == null) {
            return false;
        }
        view.showMonth(false);
        return true;
    }
}
