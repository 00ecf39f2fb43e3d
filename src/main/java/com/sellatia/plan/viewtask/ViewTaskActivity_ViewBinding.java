/*
 * Looks up each view of ViewTaskActivity by id in a source view and assigns it to the matching
 * package-private field, in the same way ButterKnife.bind does. unbind reverses this by nulling
 * every field and dropping the target, and a second call throws.
 */
package com.sellatia.plan.viewtask;

import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.widget.TitleView;

public class ViewTaskActivity_ViewBinding implements Unbinder {
    private ViewTaskActivity target;

    public ViewTaskActivity_ViewBinding(ViewTaskActivity target) {
        // Uses the window decor view as the source, so the view ids can only be found once
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public ViewTaskActivity_ViewBinding(ViewTaskActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
        // quoted string names the field in that error message.
        target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.currTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.curr_task_title_tv, "field 'currTaskTitleTv'", TextView.class);
        target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'taskNameTv'", TextView.class);
        target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", LinearLayout.class);
        target.taskDetailRecycler = Utils.findRequiredViewAsType(source, R.id.task_detail_recycler, "field 'taskDetailRecycler'", RecyclerView.class);
        // taskInfoLayout and noTaskLayout are declared as plain View, so no cast type is needed.
        target.taskInfoLayout = Utils.findRequiredView(source, R.id.task_info_layout, "field 'taskInfoLayout'");
        target.noTaskLayout = Utils.findRequiredView(source, R.id.no_task_layout, "field 'noTaskLayout'");
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
        target.taskDetailEmptyLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_empty_layout, "field 'taskDetailEmptyLayout'", LinearLayout.class);
        target.taskVersionNameTv = Utils.findRequiredViewAsType(source, R.id.task_version_name_tv, "field 'taskVersionNameTv'", TextView.class);
        target.taskDaysTv = Utils.findRequiredViewAsType(source, R.id.task_days_tv, "field 'taskDaysTv'", TextView.class);
        target.taskStartDateTv = Utils.findRequiredViewAsType(source, R.id.task_start_date_tv, "field 'taskStartDateTv'", TextView.class);
        target.taskCalendarScroll = Utils.findRequiredViewAsType(source, R.id.task_calendar_scroll, "field 'taskCalendarScroll'", HorizontalScrollView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.appbarScrollLayout = Utils.findRequiredViewAsType(source, R.id.appbar_scroll_layout, "field 'appbarScrollLayout'", LinearLayout.class);
        target.calendarContainerLayout = Utils.findRequiredViewAsType(source, R.id.calendar_container_layout, "field 'calendarContainerLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/ViewTaskActivity_ViewBinding", "method:unbind");
        ViewTaskActivity target = this.target;
        // A null target means unbind already ran, so calling it twice fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call is caught by the check above.
        this.target = null;

        // Clearing each field lets the activity drop its references to the views after unbinding.
        target.topLayout = null;
        target.scrollView = null;
        target.titleView = null;
        target.currTaskTitleTv = null;
        target.taskNameTv = null;
        target.calendarLayout = null;
        target.taskDetailRecycler = null;
        target.taskInfoLayout = null;
        target.noTaskLayout = null;
        target.statusTv = null;
        target.taskDetailEmptyLayout = null;
        target.taskVersionNameTv = null;
        target.taskDaysTv = null;
        target.taskStartDateTv = null;
        target.taskCalendarScroll = null;
        target.titleLayout = null;
        target.appbar = null;
        target.appbarScrollLayout = null;
        target.calendarContainerLayout = null;
    }
}
