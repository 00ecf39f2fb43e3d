/*
 * Connects the activity's view fields to views found under a root view and sends clicks on the
 * choose and preview buttons to onViewClicked. The one-argument constructor uses the window's
 * decor view as that root. unbind clears the fields and both click listeners, and may run only
 * once.
 */
package com.sellatia.plan.daytaskversion;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.TitleView;

public class DayTaskVersionActivity_ViewBinding implements Unbinder {
  private DayTaskVersionActivity target;

  private View chooseTvView;

  private View preTvView;

  public DayTaskVersionActivity_ViewBinding(DayTaskVersionActivity target) {
    // The activity must already have called setContentView, or the required views are not under
    // the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DayTaskVersionActivity_ViewBinding(final DayTaskVersionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    target.mDayTaskTitleTv = Utils.findRequiredViewAsType(source, R.id.day_task_title_tv, "field 'mDayTaskTitleTv'", TextView.class);
    target.mDayTaskCourseTv = Utils.findRequiredViewAsType(source, R.id.day_task_course_tv, "field 'mDayTaskCourseTv'", TextView.class);
    target.mDayTaskRecyclerView = Utils.findRequiredViewAsType(source, R.id.day_task_recycler_view, "field 'mDayTaskRecyclerView'", EmptyRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.day_task_choose_tv, "field 'mDayTaskChooseTv' and method 'onViewClicked'");
    target.mDayTaskChooseTv = Utils.castView(view, R.id.day_task_choose_tv, "field 'mDayTaskChooseTv'", TextView.class);
    // Kept so unbind can detach this listener later.
    chooseTvView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_task_pre_tv, "field 'mDayTaskPreTv' and method 'onViewClicked'");
    target.mDayTaskPreTv = Utils.castView(view, R.id.day_task_pre_tv, "field 'mDayTaskPreTv'", TextView.class);
    preTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/DayTaskVersionActivity_ViewBinding","method:unbind");
    DayTaskVersionActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmptyView = null;
    target.mDayTaskTitleTv = null;
    target.mDayTaskCourseTv = null;
    target.mDayTaskRecyclerView = null;
    target.mDayTaskChooseTv = null;
    target.mDayTaskPreTv = null;

    // Removing the listeners ensures a late click cannot reach an activity whose fields are now
    // null.
    chooseTvView.setOnClickListener(null);
    chooseTvView = null;
    preTvView.setOnClickListener(null);
    preTvView = null;
  }
}
