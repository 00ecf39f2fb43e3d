/*
 * Draws a grid of day cells for either one week or one month around a seed date and tracks a
 * selected day. getInstance packs the seed, the chosen day and the mode into arguments.
 * onCreateView rebuilds the Calendars, computes the first cell's date in initFirstDay and attaches
 * the inner Adapter. The adapter derives each cell's date as first plus its position. A tap or
 * setChooseDay replaces the selection and refreshes the grid so the highlight moves.
 */
package com.sellatia.fakao.fragment.diary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.CustomGridView;

import java.util.Calendar;

public class DiaryCalendarFragment extends Fragment {

    /**
     * getCount treats any mode other than modeWeek as a month, while initFirstDay shifts back to
     * Sunday only for exactly modeMonth.
     */
    public static int modeWeek = 1;
    public static int modeMonth = 2;

    int mode = modeMonth;
    Calendar seed;
    Calendar first;
    Calendar chooseDay;

    CustomGridView gridView;
    Adapter adapter;

    /**
     * Only the epoch millis of each Calendar are carried. onCreateView rebuilds them with
     * Calendar.getInstance, so they take the default time zone and locale.
     */
    public static DiaryCalendarFragment getInstance(Calendar seed, Calendar chooseDay, int mode) {
        DiaryCalendarFragment fragment = new DiaryCalendarFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("time", seed.getTimeInMillis());
        bundle.putLong("chooseDay", chooseDay.getTimeInMillis());
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diary_calendar, container, false);

        long seedTime = getArguments().getLong("time");
        long chooseDayTime = getArguments().getLong("chooseDay");
        boolean isCurrentDay = getArguments().getBoolean("isCurrentDay");
        mode = getArguments().getInt("mode", modeMonth);

        seed = Calendar.getInstance();
        chooseDay = Calendar.getInstance();
        chooseDay.clear();
        chooseDay.setTimeInMillis(chooseDayTime);
        seed.clear();
        seed.setTimeInMillis(seedTime);

        gridView = root.findViewById(R.id.grid);
        initFirstDay();
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem builds a new Calendar, so a tap replaces the chooseDay reference.
                // Objects earlier returned by getChooseDay keep the old day, whereas setChooseDay
                // changes the existing object in place.
                chooseDay = adapter.getItem(position);
                adapter.notifyDataSetChanged();
            }
        });

        return root;
    }

    /**
     * In week mode first is a copy of seed, so the week starts on the seed day. In month mode
     * DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting (dow - 1) days moves back to
     * the Sunday on or before seed. Example: seed is Wednesday Jan 1, so dow is 4 and DAY_OF_YEAR
     * becomes 1-4+1 = -2. The lenient Calendar rolls that to Sunday Dec 29 of the previous year.
     */
    private void initFirstDay() {
        first = Calendar.getInstance();
        first.clear();
        first.setTime(seed.getTime());
        if (mode == modeMonth) {
            //获得周日向前的天数，当今天是周日的时候是1
            int first2Sunday = first.get(Calendar.DAY_OF_WEEK);
            //开始日期
            first.set(Calendar.DAY_OF_YEAR, first.get(Calendar.DAY_OF_YEAR) - first2Sunday + 1);
        }
    }

    /**
     * This does nothing until onCreateView has set chooseDay. A null argument resets the selection
     * to the seed date. The time is copied into the existing object rather than replacing it.
     */
    public void setChooseDay(Calendar chooseDay) {
        if (this.chooseDay != null) {
            this.chooseDay.clear();
        } else {
            return;
        }

        if (chooseDay == null) {
            this.chooseDay.setTime(seed.getTime());
        } else {
            this.chooseDay.setTime(chooseDay.getTime());
        }

        adapter.notifyDataSetChanged();
    }

    public Calendar getChooseDay() {
        return chooseDay;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            int count;
            if (mode == modeWeek) {
                count = 7;
            } else {
                //这个日历最后一个格子的天数。(当月的天数 + 周日向前的天数)
                count = seed.getActualMaximum(Calendar.DAY_OF_MONTH) + (seed.get(Calendar.DAY_OF_WEEK) - 1);
            }
            return count;
        }

        @Override
        public Calendar getItem(int position) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.setTime(first.getTime());

            // Adding position to DAY_OF_YEAR relies on the Calendar being lenient to roll past the
            // year's end into the next year.
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + position);

            return calendar;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A recycled cell reuses its cached Holder instead of finding its views again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_diary_calendar_cell, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Calendar calendar = getItem(position);

            // Month mode hides cells from outside seed's month; week mode shows all seven even
            // when the week crosses a month boundary.
            if (calendar.get(Calendar.MONTH) == seed.get(Calendar.MONTH) || mode == modeWeek) {
                holder.root.setVisibility(View.VISIBLE);
                holder.day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
                holder.root.setVisibility(View.GONE);
            }

            // Matching is by YEAR and DAY_OF_YEAR.
            if (chooseDay.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && chooseDay.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)) {
                holder.day.setBackgroundResource(R.drawable.shape_round14_blue2fd);
            } else {
                // The background is cleared explicitly because a recycled cell may still carry the
                // highlight from a previous position.
                holder.day.setBackground(null);
            }

            return convertView;
        }
    }

    /**
     * Caches the child views of one cell layout, stored as the cell's tag.
     */
    class Holder {
        View root;
        TextView day;
        ImageView item1;
        ImageView item2;
        ImageView item3;

        Holder(View view) {
            root = view;
            day = view.findViewById(R.id.day);
            item1 = view.findViewById(R.id.item1);
            item2 = view.findViewById(R.id.item2);
            item3 = view.findViewById(R.id.item3);
        }
    }
}
