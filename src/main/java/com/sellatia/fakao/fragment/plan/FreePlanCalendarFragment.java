/*
 * Fills one month page of a plan calendar: a 42-cell grid, six weeks of seven days, starting on
 * the Sunday on or before the 1st of the month lying `position` months after the host's first
 * date. Each cell asks FreeMainPlanActivity for the day's name and entries, so the fragment only
 * works inside that activity. Names of days inside the month are coloured from a cycle of five
 * colours that moves on where the name changes, and a cell with entries opens a popup centred
 * under itself when tapped.
 */
package com.sellatia.fakao.fragment.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.plan.FreeMainPlanActivity;
import com.sellatia.fakao.dialog.FreeMainPlanCalendarPop;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FreePlanCalendarFragment extends BaseFragment {

    GridView gridView;
    int cellHeight;
    int cellWidth;
    /**
     * Months from the host's first date to the month this page shows.
     */
    int position;
    int colorPosition;
    /**
     * After onCreateView, the day in the grid's first cell.
     */
    Calendar firstCalendar;
    /**
     * The 1st of the shown month.
     */
    Calendar currentMonthCalendar;

    int[] color = {R.color.text_blue, R.color.orange2e, R.color.green6, R.color.red3e, R.color.purplef7};

    public static FreePlanCalendarFragment getFragment(int position) {
        FreePlanCalendarFragment fragment = new FreePlanCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_free_plan_calendar, container, false);
        position = getArguments().getInt("position");
        gridView = rootView.findViewById(R.id.grid);

        String firstDate = ((FreeMainPlanActivity) getActivity()).getFirstDate();
        firstCalendar = Calendar.getInstance();
        currentMonthCalendar = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date;
        try {
            // If parsing fails, firstCalendar stays at the current moment, so the page counts
            // months from today.
            date = sf.parse(firstDate);
            firstCalendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        firstCalendar.set(Calendar.DATE, 1);//设置为1号,当前日期既为本月第一天

        // Calendar rolls month overflow into the year, e.g. November plus 3 months becomes
        // February of the next year.
        firstCalendar.set(Calendar.MONTH, firstCalendar.get(Calendar.MONTH) + position);

        currentMonthCalendar.setTime(firstCalendar.getTime());

        //周日1 周一2 周二3 周三4 周四5 周五6 周六7
        int dayOfWeek = firstCalendar.get(Calendar.DAY_OF_WEEK) - 1;//0-6
        if (dayOfWeek != 0) {//0是周日
            // Steps back to Sunday, e.g. a 1st on a Wednesday has DAY_OF_WEEK 4, giving 3, so the
            // grid starts three days earlier, in the previous year if needed.
            firstCalendar.set(Calendar.DAY_OF_YEAR, firstCalendar.get(Calendar.DAY_OF_YEAR) - (dayOfWeek));//如果不是周日，向前回溯到周日
        }

        // Both sizes come from the screen width minus 50 dp: the width is a seventh of it and the
        // height 10/66 of it; e.g. 1080 px at 3x density leaves 930, giving 132 wide and 1550 / 11
        // = 140 high.
        cellHeight = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 50)) * 10 / 6 / 11;
        cellWidth = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 50)) / 7;
        gridView.setAdapter(new Adapter());
        return rootView;
    }

    /**
     * Before the view is created, this returns the current moment instead of a month start.
     */
    public Calendar getFirstCalendar() {
        if (currentMonthCalendar == null) {
            return Calendar.getInstance();
        }
        return currentMonthCalendar;
    }

    /**
     * The colour index of the cell, counted from the grid's first cell, so any order of getView
     * calls gives the same colours: it moves on at each day of the month whose name differs from
     * the day before's, once a day with a name has been seen.
     */
    private int getColorPosition(int position) {
        FreeMainPlanActivity activity = (FreeMainPlanActivity) getActivity();
        int index = 0;
        boolean colored = false;
        String preName = null;
        Calendar day = Calendar.getInstance();
        day.setTime(firstCalendar.getTime());
        for (int i = 0; i <= position; i++) {
            String name = activity.getCellName(day);
            // The first cell and days before the month never move the index, and nothing moves it
            // until some named day has been seen; e.g. names A, A, B on the 1st to 3rd give 0, 0,
            // 1.
            if (i > 0 && !day.before(currentMonthCalendar) && (preName == null || !preName.equals(name)) && colored) {
                index++;
            }
            colored = colored || !TextUtils.isEmpty(name);
            preName = name;
            day.set(Calendar.DAY_OF_YEAR, day.get(Calendar.DAY_OF_YEAR) + 1);
        }
        return index;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Six rows of seven days.
            return 42;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated each call, so no listener or colour from another cell
            // carries over.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_free_plan_calendar_cell, parent, false);
            final View finalConvertView = convertView;
            convertView.setLayoutParams(new ViewGroup.LayoutParams(
                    cellWidth, cellHeight));
            ((LinearLayout) convertView).setGravity(Gravity.BOTTOM);


            TextView date = convertView.findViewById(R.id.date);
            TextView name = convertView.findViewById(R.id.name);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(firstCalendar.getTime());
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + position);
            date.setText(DateUtil.getDateString(calendar.getTimeInMillis(), "d"));

            String cellName = ((FreeMainPlanActivity) getActivity()).getCellName(calendar);

            name.setText(cellName);


            // One month after the 1st, minus a day, is the month's last day, e.g. 1 February gives
            // 1 March, then 28 or 29 February.
            Calendar monthEnd = Calendar.getInstance();
            monthEnd.setTime(currentMonthCalendar.getTime());
            monthEnd.set(Calendar.MONTH, monthEnd.get(Calendar.MONTH) + 1);
            monthEnd.set(Calendar.DAY_OF_YEAR, monthEnd.get(Calendar.DAY_OF_YEAR) - 1);

            if (calendar.before(currentMonthCalendar) || calendar.after(monthEnd)) {//本月之外
                date.setTextColor(getResources().getColor(R.color.gray999999));
                name.setTextColor(getResources().getColor(R.color.gray999999));
            } else {//本月
                date.setTextColor(getResources().getColor(R.color.text_dark));

                //设置颜色
                colorPosition = getColorPosition(position);
                // The index wraps around the five colours, e.g. index 7 uses color[2].
                name.setTextColor(getResources().getColor(color[colorPosition % 5]));
            }

            // Only days with entries get a click listener; other cells have theirs set to null.
            final String[] cellArray = ((FreeMainPlanActivity) getActivity()).getCellArray(calendar);

            if (cellArray != null && cellArray.length > 0) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FreeMainPlanCalendarPop freeMainPlanCalendarPop = new FreeMainPlanCalendarPop(getActivity(), cellArray);

                        int itemWidth = finalConvertView.getWidth();
                        int popWidth = DeviceUtil.dp2px(getActivity(), 66);

                        // Offsets the popup so its middle sits under the cell's middle, e.g. a 132
                        // px cell and a 66 dp popup at 3x (198 px) give 66 − 99 = −33.
                        freeMainPlanCalendarPop.showAsDropDown(finalConvertView, itemWidth / 2 - popWidth / 2, 0);
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
