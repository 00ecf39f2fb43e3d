/*
 * ButterKnife view binding for TaskActivity: the constructor looks up each of the activity's view
 * fields by id in a root view and assigns it, and unbind sets them all back to null. Construction
 * must follow setContentView, because every lookup is required and fails when its id is absent.
 * The binding holds only the reference to the activity, and clearing it in unbind is what makes a
 * second call fail.
 */
package com.sellatia.plan.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.plan.R;
import com.sellatia.widget.TitleView;

/**
 * Binds the activity's view fields by id and wires its clicks; unbind reverses both.
 */
public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are already cleared.
   */
  private TaskActivity target;


  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found,
    // including those of the title and app bar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws, with the quoted field name in its message, when the id
    // is missing or the view is not of the given class, so a layout change that drops or retypes
    // one of these views fails here at bind time rather than later.
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", FrameLayout.class);
    target.type1 = Utils.findRequiredViewAsType(source, R.id.type_1, "field 'type1'", TextView.class);
    target.type2 = Utils.findRequiredViewAsType(source, R.id.type_2, "field 'type2'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.checkPlanTv = Utils.findRequiredViewAsType(source, R.id.check_plan_tv, "field 'checkPlanTv'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    target.taskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'taskNameTv'", TextView.class);
    target.taskVersionNameTv = Utils.findRequiredViewAsType(source, R.id.task_version_name_tv, "field 'taskVersionNameTv'", TextView.class);
    target.taskDaysTv = Utils.findRequiredViewAsType(source, R.id.task_days_tv, "field 'taskDaysTv'", TextView.class);
    target.taskStartDateTv = Utils.findRequiredViewAsType(source, R.id.task_start_date_tv, "field 'taskStartDateTv'", TextView.class);
    // Typed as plain View, so these two ids may belong to any view class.
    target.taskInfoLayout = Utils.findRequiredViewAsType(source, R.id.task_info_layout, "field 'taskInfoLayout'", View.class);
    target.noTaskLayout = Utils.findRequiredViewAsType(source, R.id.no_task_layout, "field 'noTaskLayout'", View.class);
    target.getTaskTv = Utils.findRequiredViewAsType(source, R.id.get_task_tv, "field 'getTaskTv'", TextView.class);
    target.taskHistoryTv = Utils.findRequiredViewAsType(source, R.id.task_history_tv, "field 'taskHistoryTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleLayout'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    // The field and its id are spelled differently; both must stay as written for the lookup to
    // match.
    target.taskCalendarScroll = Utils.findRequiredViewAsType(source, R.id.task_calender_scroll, "field 'taskCalendarScroll'", HorizontalScrollView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", LinearLayout.class);
    target.taskDetailRecycler = Utils.findRequiredViewAsType(source, R.id.task_detail_recycler, "field 'taskDetailRecycler'", RecyclerView.class);
    target.taskDetailEmptyLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_empty_layout, "field 'taskDetailEmptyLayout'", LinearLayout.class);
    target.calendarContainerLayout = Utils.findRequiredViewAsType(source, R.id.calendar_container_layout, "field 'calendarContainerLayout'", LinearLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.currTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.curr_task_title_tv, "field 'currTaskTitleTv'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.appbarScrollLayout = Utils.findRequiredViewAsType(source, R.id.appbar_scroll_layout, "field 'appbarScrollLayout'", LinearLayout.class);
    target.changeTaskVersionTv = Utils.findRequiredViewAsType(source, R.id.change_task_version_tv, "field 'changeTaskVersionTv'", TextView.class);
  }

  /**
   * CallSuper: a subclass that overrides unbind must still call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself stops holding the activity.
    this.target = null;

    // Nulling every field drops the activity's references to its views; code that reads any of
    // them after unbind gets null.
    target.typeLayout = null;
    target.type1 = null;
    target.type2 = null;
    target.typeTv = null;
    target.checkPlanTv = null;
    target.topLayout = null;
    target.taskNameTv = null;
    target.taskVersionNameTv = null;
    target.taskDaysTv = null;
    target.taskStartDateTv = null;
    target.taskInfoLayout = null;
    target.noTaskLayout = null;
    target.getTaskTv = null;
    target.taskHistoryTv = null;
    target.titleLayout = null;
    target.scrollView = null;
    target.statusTv = null;
    target.taskCalendarScroll = null;
    target.calendarLayout = null;
    target.taskDetailRecycler = null;
    target.taskDetailEmptyLayout = null;
    target.calendarContainerLayout = null;
    target.appbar = null;
    target.currTaskTitleTv = null;
    target.titleView = null;
    target.appbarScrollLayout = null;
    target.changeTaskVersionTv = null;
  }
}
