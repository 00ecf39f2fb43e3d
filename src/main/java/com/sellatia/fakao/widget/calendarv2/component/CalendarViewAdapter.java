/*
 * Serves an effectively endless pager from three Calendar views, reused by position modulo 3;
 * positions records which pager position each view currently shows. Each page is seeded with the
 * seed date shifted by its distance from seedPosition, in months or weeks depending on the shared
 * CalendarAttr. Every page marks the static selectedDate. notifyDataChanged re-anchors the seed at
 * the page last passed to setPrimaryItem, so the visible page shows the given date's month and its
 * neighbours follow from it.
 */
package com.sellatia.fakao.widget.calendarv2.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;
import com.sellatia.fakao.widget.calendarv2.interf.OnSelectDateListener;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;
import com.sellatia.fakao.widget.calendarv2.view.Calendar;
import com.sellatia.fakao.widget.calendarv2.view.MonthPager;

import java.util.ArrayList;

/**
 * Feeds the month pager from three reused calendar pages. Page p shows the month (or week) that
 * lies p - seedPosition steps from the seed date; the selected date is kept for all pages.
 */
public class CalendarViewAdapter extends PagerAdapter {

    /**
     * Static, so it is shared by every adapter instance. Calendar also writes it directly when a
     * day is tapped.
     */
    private static CalendarDate selectedDate = new CalendarDate();

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    /**
     * The index is position % 3, and the value is the pager position that view last instantiated.
     * destroyItem uses it to recognise stale calls.
     */
    private final int[] positions = new int[3];
    /**
     * The same attr object is handed to all three pages, so a type change shows on each page at
     * its next redraw.
     */
    private final CalendarAttr attr = new CalendarAttr();
    private CalendarDate seedDate = new CalendarDate();
    /**
     * Both start at the pager's starting index, so the first page shown is seeded with zero steps
     * from the seed date.
     */
    private int seedPosition = MonthPager.CURRENT_DAY_INDEX;
    private int currentPosition = MonthPager.CURRENT_DAY_INDEX;
    private OnCalendarTypeChanged onCalendarTypeChangedListener;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.CalendarType calendarType,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        attr.setCalendarType(calendarType);
        attr.setWeekArrayType(weekArrayType);
        for (int i = 0; i < 3; i++) {
            calendars.add(new Calendar(context, listener, attr, dayRenderer));
        }
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public CalendarAttr.CalendarType getCalendarType() {
        return attr.getCalendarType();
    }

    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
        this.onCalendarTypeChangedListener = listener;
    }

    /** Makes the date the selected one and the seed of the current page, and redraws the pages. */
    public void notifyDataChanged(CalendarDate date) {
        saveSelectedDate(date);
        seedDate = date;
        // Anchoring at the current page keeps the pager where it is. For example, at position 1003
        // the new date becomes the seed at 1003, and 1002 shows the month before it.
        seedPosition = currentPosition;
        for (int i = 0; i < 3; i++) {
            seed(calendars.get(i), positions[i]);
        }
    }

    /** Redraws every page, for example after its day data changed. */
    public void invalidateCurrentCalendar() {
        for (Calendar calendar : calendars) {
            calendar.showDate(selectedDate);
        }
    }

    private void seed(Calendar calendar, int position) {
        // Example: with seedPosition 1000, position 1002 in month mode gives the first day of the
        // month two months after the seed; in week mode it gives the seed plus 14 days.
        int steps = position - seedPosition;
        calendar.setSeedDate(attr.getCalendarType() == CalendarAttr.CalendarType.MONTH
                ? seedDate.addMonths(steps) : seedDate.addDays(7 * steps));
        calendar.showDate(selectedDate);
    }

    @Override
    public int getCount() {
        // The huge count lets the user swipe a very long way in either direction from the starting
        // index.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions p, p + 3 and p + 6 share one view. With the pager's default offscreen limit of
        // one, at most three consecutive positions are alive, so they map to distinct views.
        int index = position % 3;
        Calendar calendar = calendars.get(index);
        // A reused view may still sit in the container under its old position. It must be detached
        // first, because addView throws for a child that already has a parent.
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        positions[index] = position;
        seed(calendar, position);
        container.addView(calendar, 0);
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view only if it still belongs to this position. If the view was already
        // reused for a newer position, removing it would blank that page.
        if (((View) object).getParent() == container && positions[position % 3] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Records the page the pager is settling on; notifyDataChanged reads this.
        currentPosition = position;
    }

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }
}
