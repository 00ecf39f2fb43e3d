// Stand-in for CalendarView (com.haibin.calendarview): a month grid (rows of 50dp, as the app counts them)
// and a pager of weeks over a date range. A tap on a day selects it and reports it through
// OnCalendarSelectListener; paging the weeks reports the week shown through OnWeekChangeListener.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final ViewPager weekPager;
    private final LinearLayout monthGrid;
    private Calendar minDate = new Calendar(1971, 1, 1);
    private Calendar maxDate = new Calendar(2055, 12, 31);
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener selectListener;
    private OnWeekChangeListener weekListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        selected = Calendar.of(java.util.Calendar.getInstance());
        shownYear = selected.getYear();
        shownMonth = selected.getMonth();
        weekPager = new ViewPager(context);
        weekPager.setId(View.generateViewId());
        weekPager.setAdapter(new WeekAdapter());
        weekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (weekListener != null) {
                    weekListener.onWeekChange(weekAt(position));
                }
            }
        });
        addView(weekPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        monthGrid = new LinearLayout(context);
        monthGrid.setOrientation(VERTICAL);
        addView(monthGrid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        weekPager.setVisibility(GONE);
        refresh();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * This swaps the week pager and month grid at once here, while the library's CalendarLayout
     * animates between the week row and the month.
     */
    void showMonth(boolean month) {
        monthGrid.setVisibility(month ? VISIBLE : GONE);
        weekPager.setVisibility(month ? GONE : VISIBLE);
    }

    /** First day (Sunday) of the week holding the range's first day. */
    private java.util.Calendar firstWeekStart() {
        java.util.Calendar c = minDate.toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        return c;
    }

    private int weekCount() {
        long span = maxDate.getTimeInMillis() - firstWeekStart().getTimeInMillis();
        return (int) (Math.round(span / (double) DAY) / 7) + 1;
    }

    private List<Calendar> weekAt(int position) {
        java.util.Calendar c = firstWeekStart();
        c.add(java.util.Calendar.DAY_OF_MONTH, position * 7);
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(Calendar.of(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    private int weekIndexOf(Calendar day) {
        long span = day.getTimeInMillis() - firstWeekStart().getTimeInMillis();
        return (int) (Math.round(span / (double) DAY) / 7);
    }

    private boolean inRange(Calendar c) {
        return c.getTimeInMillis() >= minDate.getTimeInMillis() && c.getTimeInMillis() <= maxDate.getTimeInMillis();
    }

    private TextView dayCell(final Calendar day, boolean otherMonth) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(String.valueOf(day.getDay()));
        boolean isSelected = day.equals(selected);
        tv.setTextColor(isSelected ? Color.WHITE : !inRange(day) || otherMonth ? Color.LTGRAY : Color.DKGRAY);
        tv.setBackgroundColor(isSelected ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(day, true);
            }
        });
        tv.setLayoutParams(new LayoutParams(0, dp(50), 1f));
        return tv;
    }

    private void select(Calendar day, boolean isClick) {
        if (!inRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        selected = day;
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        refresh();
        int week = weekIndexOf(day);
        if (week >= 0 && week < weekCount() && weekPager.getCurrentItem() != week) {
            weekPager.setCurrentItem(week, false);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void refresh() {
        monthGrid.removeAllViews();
        java.util.Calendar c = new Calendar(shownYear, shownMonth, 1).toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(getContext());
            for (int col = 0; col < 7; col++) {
                Calendar day = Calendar.of(c);
                line.addView(dayCell(day, day.getMonth() != shownMonth));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            monthGrid.addView(line);
        }
        PagerAdapter adapter = weekPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
        if (listener != null && selected != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        this.weekListener = listener;
    }

    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minDate = new Calendar(minYear, minYearMonth, minYearDay);
        maxDate = new Calendar(maxYear, maxYearMonth, maxYearDay);
        if (!inRange(selected)) {
            selected = selected.getTimeInMillis() < minDate.getTimeInMillis() ? minDate : maxDate;
            shownYear = selected.getYear();
            shownMonth = selected.getMonth();
        }
        weekPager.getAdapter().notifyDataSetChanged();
        weekPager.setCurrentItem(Math.max(0, Math.min(weekCount() - 1, weekIndexOf(selected))), false);
        refresh();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public List<Calendar> getCurrentWeekCalendars() {
        return weekAt(weekPager.getCurrentItem());
    }

    public ViewPager getWeekViewPager() {
        return weekPager;
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(new Calendar(year, month, day), false);
    }

    /**
     * smoothScroll is ignored and the view jumps at once, while the library's CalendarView
     * animates the move when it is true.
     */
    public void scrollToNext(boolean smoothScroll) {
        moveMonth(1);
    }

    /**
     * As in scrollToNext, smoothScroll is ignored here, while the library animates the move when
     * it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        moveMonth(-1);
    }

    private void moveMonth(int delta) {
        java.util.Calendar c = new Calendar(shownYear, shownMonth, 1).toJava();
        c.add(java.util.Calendar.MONTH, delta);
        Calendar first = Calendar.of(c);
        java.util.Calendar last = first.toJava();
        last.set(java.util.Calendar.DAY_OF_MONTH, last.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        if (Calendar.of(last).getTimeInMillis() < minDate.getTimeInMillis()
                || first.getTimeInMillis() > maxDate.getTimeInMillis()) {
            return;
        }
        Calendar day = inRange(first) ? first : delta < 0 ? Calendar.of(last) : first;
        select(inRange(day) ? day : (delta < 0 ? maxDate : minDate), false);
    }

    /** Redraws the days, e.g. after the marks the app keeps for them changed. */
    public void update() {
        refresh();
    }

    private class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return weekCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LinearLayout row = new LinearLayout(getContext());
            for (Calendar day : weekAt(position)) {
                row.addView(dayCell(day, false));
            }
            container.addView(row);
            return row;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
