/*
 * Builds one fixed-width cell of a task's calendar strip from a day record and its zero-based
 * position. The state letter and the colours come from two fields, mComplete and mSelected, and
 * every setter changes one of them and then repaints through refresh. A click reports the cell's
 * position given at construction to the listener.
 */
package com.sellatia.plan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.plan.R;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.utils.DateUtil;

/**
 * One day cell of a task's calendar strip: the day of the month over the task day number, and
 * its state (打 done on the day, 补 done later). The selected cell is blue; today is marked 今.
 */
public class TaskCalenderView extends LinearLayout {

    public interface ViewClickListener {
        void onClick(int position);
    }

    private final int mPosition;
    private final TextView mDayTv;
    private final TextView mStateTv;
    /**
     * Last completeType given; when the cell is not selected, 0 gives dark text and any other
     * value blue text.
     */
    private int mComplete;
    private boolean mSelected;

    public TaskCalenderView(Context context, TaskInfo.RuserDetails ruserDetails, int position, boolean isToday) {
        super(context);
        mPosition = position;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 52dp in pixels; for example, at density 3 the cell is 156px wide, with 19px top and
        // bottom padding (156 / 8 = 19 in integer division).
        int width = (int) (52 * getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        setPadding(0, width / 8, 0, width / 8);
        LayoutInflater.from(context).inflate(R.layout.view_task_calender, this);
        mDayTv = findViewById(R.id.task_calender_day_tv);
        String day = ruserDetails.getDay();
        // Today shows 今 in place of its day of month, and other days have their yyyy-MM-dd date
        // cut to dd; the index label counts from one, so position 0 shows 第1天.
        mDayTv.setText(isToday ? "今" : DateUtil.getDateString(day, "yyyy-MM-dd", "dd"));
        ((TextView) findViewById(R.id.task_calender_index_tv)).setText("第" + (position + 1) + "天");
        mStateTv = findViewById(R.id.task_calender_state_tv);
        // setComplete calls refresh, which needs mStateTv and the inflated children, so it has to
        // come after the inflation and lookups.
        setComplete(ruserDetails.getCompleteType());
    }

    public void setViewClickListener(ViewClickListener listener) {
        // The listener gets the position fixed at construction, not a live index.
        setOnClickListener(v -> listener.onClick(mPosition));
    }

    /**
     * 0 not done, 1 done on the day, 2 done later.
     */
    public void setComplete(int completeType) {
        mComplete = completeType;
        // Any value other than 1 or 2 clears the state text.
        mStateTv.setText(completeType == 1 ? "打" : completeType == 2 ? "补" : "");
        refresh();
    }

    public void setSel() {
        mSelected = true;
        refresh();
    }

    public void setUnSel() {
        mSelected = false;
        refresh();
    }

    private void refresh() {
        setBackgroundColor(mSelected ? getResources().getColor(R.color.theme_blue) : Color.TRANSPARENT);
        // Selection wins: a selected cell has white text on blue; otherwise 0 gives dark text and
        // any other value blue text on a transparent background.
        int text = getResources().getColor(mSelected ? R.color.white : mComplete == 0 ? R.color.text_black_262937 : R.color.text_1a8ff6);
        // Every direct child is cast to TextView, so the inflated layout must put only TextViews
        // directly under this cell.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(text);
        }
    }
}
