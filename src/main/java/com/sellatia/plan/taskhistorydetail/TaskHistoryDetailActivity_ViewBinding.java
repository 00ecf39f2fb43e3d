/*
 * Looks up each view that the task history detail screen uses in the given root and stores it in
 * the activity's matching field, then clears those fields again on unbind. The single-argument
 * constructor searches the activity's window decor view, so it can only find the views once the
 * activity's content view has been set.
 */
package com.sellatia.plan.taskhistorydetail;

import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.widget.TitleView;

public class TaskHistoryDetailActivity_ViewBinding implements Unbinder {
  private TaskHistoryDetailActivity target;

  public TaskHistoryDetailActivity_ViewBinding(TaskHistoryDetailActivity target) {
    // Uses the whole window as the search root, so every id below must be present somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public TaskHistoryDetailActivity_ViewBinding(TaskHistoryDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view is not of
    // the requested class, so a layout mismatch shows up at bind time rather than as a later null.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'calendarLayout'", LinearLayout.class);
    target.taskCalendarScroll = Utils.findRequiredViewAsType(source, R.id.task_calendar_scroll, "field 'taskCalendarScroll'", HorizontalScrollView.class);
    target.taskDetailRecycler = Utils.findRequiredViewAsType(source, R.id.task_detail_recycler, "field 'taskDetailRecycler'", RecyclerView.class);
    target.taskDetailEmptyLayout = Utils.findRequiredViewAsType(source, R.id.task_detail_empty_layout, "field 'taskDetailEmptyLayout'", LinearLayout.class);
    target.yearMonthTv = Utils.findRequiredViewAsType(source, R.id.year_month_tv, "field 'yearMonthTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/TaskHistoryDetailActivity_ViewBinding","method:unbind");
    TaskHistoryDetailActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of nulling the
    // fields again; the log entry above is still written on that second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.calendarLayout = null;
    target.taskCalendarScroll = null;
    target.taskDetailRecycler = null;
    target.taskDetailEmptyLayout = null;
    target.yearMonthTv = null;
  }
}
