/*
 * One calendar page, rebuilt each time update runs. It steps back from the seed's month start (or
 * from the seed in week mode) to the configured first weekday. It then builds six rows of seven
 * cells (one row in week mode), each a fresh copy of the prototype renderer given a Day and its
 * state. A tap writes the adapter's static selection, redraws this page and notifies the listener.
 * If the tapped day lies in the previous or next month, the tap also asks the listener to move one
 * month.
 */
package com.sellatia.fakao.widget.calendarv2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.calendarv2.component.CalendarAttr;
import com.sellatia.fakao.widget.calendarv2.component.CalendarViewAdapter;
import com.sellatia.fakao.widget.calendarv2.component.State;
import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;
import com.sellatia.fakao.widget.calendarv2.interf.OnSelectDateListener;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;

/**
 * One page of the calendar: six weeks around the seed date's month (or the seed's week), each day
 * a copy of the adapter's day renderer. A tap selects the day and tells the listener; a day of
 * another month also asks to move there.
 */
public class Calendar extends LinearLayout {

    private static final int COLUMNS = 7;

    private final OnSelectDateListener listener;
    private final CalendarAttr attr;
    private final IDayRenderer prototype;
    /**
     * Today until the adapter supplies a seed.
     */
    private CalendarDate seedDate = new CalendarDate();
    /**
     * Null until showDate is first called; until then equals never matches, so no cell is SELECT.
     */
    private CalendarDate selected;

    public Calendar(Context context, OnSelectDateListener listener, CalendarAttr attr, IDayRenderer prototype) {
        super(context);
        this.listener = listener;
        this.attr = attr;
        this.prototype = prototype;
        setOrientation(VERTICAL);
    }

    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setSeedDate(CalendarDate seedDate) {
        // Does not redraw by itself; the adapter follows with showDate.
        this.seedDate = seedDate;
    }

    /** Marks the date as selected and redraws the page. */
    public void showDate(CalendarDate date) {
        selected = date;
        update();
    }

    /** The first day shown: the start of the week holding the month's first day (or the seed). */
    private CalendarDate firstShown() {
        CalendarDate start = attr.getCalendarType() == CalendarAttr.CalendarType.MONTH
                ? new CalendarDate(seedDate.year, seedDate.month, 1) : seedDate;
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7.
        int dayOfWeek = start.getCalendar().get(java.util.Calendar.DAY_OF_WEEK);
        int offset = attr.getWeekArrayType() == CalendarAttr.WeekArrayType.Sunday
                ? dayOfWeek - java.util.Calendar.SUNDAY : (dayOfWeek + 5) % 7;
        return start.addDays(-offset);
    }

    public void update() {
        removeAllViews();
        // Six weeks fit any month. A 31-day month that starts on the last weekday spans 1 + 30
        // days, so it needs six rows.
        int rows = attr.getCalendarType() == CalendarAttr.CalendarType.MONTH ? 6 : 1;
        CalendarDate date = firstShown();
        for (int r = 0; r < rows; r++) {
            LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_calendar_row, this, false);
            for (int c = 0; c < COLUMNS; c++) {
                // A final copy per cell, so each click listener captures its own date rather than
                // the advancing loop variable.
                final CalendarDate cellDate = date;
                final State state = stateOf(cellDate);
                // Each cell needs its own instance because a view can have only one parent. The
                // cast requires renderers to be Views, which DayView subclasses are.
                IDayRenderer renderer = prototype.copy();
                renderer.setDay(new Day(state, cellDate));
                renderer.refreshContent();
                View cell = (View) renderer;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayClick(cellDate, state);
                    }
                });
                // Zero width with equal weight gives each of the seven cells a seventh of the row.
                row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                date = date.addDays(1);
            }
            addView(row);
        }
    }

    private State stateOf(CalendarDate date) {
        // SELECT is checked first, so a selected day from a neighbouring month shows as selected.
        // Tapping it sends no month change.
        if (date.equals(selected)) return State.SELECT;
        // In week mode every cell counts as current, even when the week crosses into another
        // month.
        if (attr.getCalendarType() == CalendarAttr.CalendarType.WEEK || date.sameMonth(seedDate)) return State.CURRENT_MONTH;
        // Days before the first of the seed's month are PAST_MONTH; any other day outside the
        // month is NEXT_MONTH.
        return date.getCalendar().before(new CalendarDate(seedDate.year, seedDate.month, 1).getCalendar()) ? State.PAST_MONTH : State.NEXT_MONTH;
    }

    private void onDayClick(CalendarDate date, State state) {
        // The shared static selection lets the other pages mark the same day when they next
        // redraw; only this page is redrawn now.
        CalendarViewAdapter.saveSelectedDate(date);
        showDate(date);
        if (listener == null) return;
        listener.onSelectDate(date);
        // The offset is ±1 because a page shows days only from the two adjacent months.
        if (state == State.PAST_MONTH) {
            listener.onSelectOtherMonth(-1);
        } else if (state == State.NEXT_MONTH) {
            listener.onSelectOtherMonth(1);
        }
    }
}
