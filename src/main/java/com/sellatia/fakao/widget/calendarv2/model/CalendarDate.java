/*
 * A calendar day stored as public year, month (1 to 12) and day fields. Date arithmetic goes
 * through java.util.Calendar, and each result is a new instance. equals and hashCode both use all
 * three fields, so equal dates hash alike.
 */
package com.sellatia.fakao.widget.calendarv2.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar; month runs 1 to 12.
 */
public class CalendarDate implements Serializable {

    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(Calendar calendar) {
        // java.util.Calendar months are zero-based, hence the +1; getCalendar undoes it.
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the time fields, so calendars for the same day compare equal with before
        // and after. The lenient default rolls out-of-range values over, so day 30 of month 2
        // becomes a day in March.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    /** This date moved by a number of days (any sign). */
    public CalendarDate addDays(int days) {
        Calendar calendar = getCalendar();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDate(calendar);
    }

    /** The first day of the month a number of months away (any sign). */
    public CalendarDate addMonths(int months) {
        Calendar calendar = getCalendar();
        // Moving to day 1 before adding avoids month-end clamping. January 31 plus one month lands
        // on February 1, which matches the first-of-month contract.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        return new CalendarDate(calendar);
    }

    public boolean sameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) return false;
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Example: 2024-3-5 gives (202400 + 3) * 100 + 5 = 20240305. Because month and day are
        // below 100, valid dates get distinct codes.
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
