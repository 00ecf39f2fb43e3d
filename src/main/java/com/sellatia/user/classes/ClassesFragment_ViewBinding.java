/*
 * Connects ClassesFragment's ten view fields to views inside the fragment's inflated layout, and
 * routes clicks on three of them to onViewClicked. Every lookup is required and type-checked, so a
 * missing or wrongly typed view fails in the constructor with a message that names the field and,
 * for the clickable views, the handler. The three clickable views are also kept in their own
 * fields, so unbind can detach their listeners after it has nulled the fragment's fields. unbind
 * may run only once.
 */
package com.sellatia.user.classes;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;

public class ClassesFragment_ViewBinding implements Unbinder {
  private ClassesFragment target;

  /**
   * Kept apart from the target's fields because unbind nulls those before it removes the
   * listeners.
   */
  private View findTeacherView;
  private View intoClassView;
  private View studyTimeView;

  public ClassesFragment_ViewBinding(final ClassesFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mEndDayTv = Utils.findRequiredViewAsType(source, R.id.end_day_tv, "field 'mEndDayTv'", TextView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    // The view is found first and cast afterwards, so the same view can both fill the field and
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.find_teacher_tv, "field 'mFindTeacherTv' and method 'onViewClicked'");
    target.mFindTeacherTv = Utils.castView(view, R.id.find_teacher_tv, "field 'mFindTeacherTv'", TextView.class);
    findTeacherView = view;
    // The debouncing listener filters out rapid repeat taps before calling the handler, so quick
    // double taps do not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.into_class_tv, "field 'mIntoClassTv' and method 'onViewClicked'");
    target.mIntoClassTv = Utils.castView(view, R.id.into_class_tv, "field 'mIntoClassTv'", TextView.class);
    intoClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mControlLayout = Utils.findRequiredViewAsType(source, R.id.control_layout, "field 'mControlLayout'", LinearLayout.class);
    target.mDayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mDayLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.study_time_tv, "field 'mStudyTimeTv' and method 'onViewClicked'");
    target.mStudyTimeTv = Utils.castView(view, R.id.study_time_tv, "field 'mStudyTimeTv'", TextView.class);
    studyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mStudyTimeLayout = Utils.findRequiredViewAsType(source, R.id.study_time_layout, "field 'mStudyTimeLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment_ViewBinding", "method:unbind");
    ClassesFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTimeTv = null;
    target.mEndDayTv = null;
    target.mTipTv = null;
    target.mFindTeacherTv = null;
    target.mIntoClassTv = null;
    target.mControlLayout = null;
    target.mDayLayout = null;
    target.mStudyTimeTv = null;
    target.mStudyTimeLayout = null;

    // Removing the listeners means the views no longer hold a reference to the fragment through
    // the anonymous click handlers.
    findTeacherView.setOnClickListener(null);
    findTeacherView = null;
    intoClassView.setOnClickListener(null);
    intoClassView = null;
    studyTimeView.setOnClickListener(null);
    studyTimeView = null;
  }
}
