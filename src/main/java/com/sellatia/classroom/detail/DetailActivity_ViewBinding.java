/*
 * Looks up every view DetailActivity uses by id, stores it in the activity's fields and wires the
 * clickable ones to the activity's single onViewClicked(View) handler. It must be constructed
 * after the layout is in place, since each lookup throws if its view is missing or of the wrong
 * type. The views that carry listeners are also kept in this object's own fields so that unbind
 * can detach them. unbind then clears the activity's fields and may run only once.
 */
package com.sellatia.classroom.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sellatia.classroom.R;
import com.sellatia.widget.EmptyView;

/**
 * Binds DetailActivity's view fields and click handlers to its layout; unbind() releases them again.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is caught.
   */
  private DetailActivity target;

  /**
   * Every view given a listener is held here, whether or not the activity has a field for it, so
   * unbind can reach it.
   */
  private View viewBackIv;
  private View viewFileDownTv;
  private View viewDataTodayLayout;
  private View viewPkYesterdayLayout;
  private View viewDayTaskLayout;
  private View viewScoreLayout;
  private View viewClassNameTv;
  private View viewClassNameLinear;
  private View viewClassNameIv;
  private View viewFashuoTaskLayout;
  private View viewFashuoDataTodayLayout;

  /**
   * Uses the window's decor view as the search root, so the lookups cover all content set on the
   * activity.
   */
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view that contains the ids, not only the decor view.
   */
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view is not of the given class; the quoted text names the field in that message.
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'mStatusLayout'", RelativeLayout.class);
    target.mStudentRecycler = Utils.findRequiredViewAsType(source, R.id.student_recycler, "field 'mStudentRecycler'", RecyclerView.class);
    target.mClassTipTv = Utils.findRequiredViewAsType(source, R.id.class_tip_tv, "field 'mClassTipTv'", TextView.class);
    target.mExcellentClassIv = Utils.findRequiredViewAsType(source, R.id.excellent_class_iv, "field 'mExcellentClassIv'", ImageView.class);
    target.mStepClassIv = Utils.findRequiredViewAsType(source, R.id.step_class_iv, "field 'mStepClassIv'", ImageView.class);
    // A view that is both a field and a click target is found once, cast, remembered for unbind
    // and then given its listener, in that order.
    view = Utils.findRequiredView(source, R.id.file_down_tv, "field 'mFileDownTv' and method 'onViewClicked'");
    target.mFileDownTv = Utils.castView(view, R.id.file_down_tv, "field 'mFileDownTv'", TextView.class);
    viewFileDownTv = view;
    // DebouncingOnClickListener lets one click through, then ignores clicks on any debounced view
    // until the main thread runs its reset, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler with the clicked view, so the activity tells the
        // sources apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mTaskNameTv = Utils.findRequiredViewAsType(source, R.id.task_name_tv, "field 'mTaskNameTv'", TextView.class);
    target.mTaskLayout = Utils.findRequiredViewAsType(source, R.id.task_layout, "field 'mTaskLayout'", LinearLayout.class);
    target.mStudyTimeTv = Utils.findRequiredViewAsType(source, R.id.study_time_tv, "field 'mStudyTimeTv'", TextView.class);
    target.mStudyTopicTv = Utils.findRequiredViewAsType(source, R.id.study_topic_tv, "field 'mStudyTopicTv'", TextView.class);
    target.mStudyRateTv = Utils.findRequiredViewAsType(source, R.id.study_rate_tv, "field 'mStudyRateTv'", TextView.class);
    target.mRankTv = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'mRankTv'", TextView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'mScoreTv'", TextView.class);
    target.mScoreIv = Utils.findRequiredViewAsType(source, R.id.score_iv, "field 'mScoreIv'", ImageView.class);
    target.mPkStatusLayout = Utils.findRequiredViewAsType(source, R.id.pk_status_layout, "field 'mPkStatusLayout'", LinearLayout.class);
    target.mPkNoLayout = Utils.findRequiredViewAsType(source, R.id.pk_no_layout, "field 'mPkNoLayout'", RelativeLayout.class);
    // mRefresh is a field only and gets no click listener.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.class_name_iv, "field 'mClassNameIv' and method 'onViewClicked'");
    target.mClassNameIv = Utils.castView(view, R.id.class_name_iv, "field 'mClassNameIv'", ImageView.class);
    viewClassNameIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // class_name_iv, class_name_tv and class_name_linear are three separate click targets, all
    // routed to the same handler.
    view = Utils.findRequiredView(source, R.id.class_name_tv, "field 'mClassNameTv' and method 'onViewClicked'");
    target.mClassNameTv = Utils.castView(view, R.id.class_name_tv, "field 'mClassNameTv'", TextView.class);
    viewClassNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.data_today_layout, "field 'mDataTodayLayout' and method 'onViewClicked'");
    target.mDataTodayLayout = Utils.castView(view, R.id.data_today_layout, "field 'mDataTodayLayout'", RelativeLayout.class);
    viewDataTodayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three target icons are plain fields, looked up without listeners.
    target.mFashuoTargetTimeIv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_time_iv, "field 'mFashuoTargetTimeIv'", ImageView.class);
    target.mFashuoTargetTopicIv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_topic_iv, "field 'mFashuoTargetTopicIv'", ImageView.class);
    target.mFashuoTargetRateIv = Utils.findRequiredViewAsType(source, R.id.fashuo_target_rate_iv, "field 'mFashuoTargetRateIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fashuo_data_today_layout, "field 'mFashuoDataTodayLayout' and method 'onViewClicked'");
    target.mFashuoDataTodayLayout = Utils.castView(view, R.id.fashuo_data_today_layout, "field 'mFashuoDataTodayLayout'", RelativeLayout.class);
    viewFashuoDataTodayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFashuoTaskTv = Utils.findRequiredViewAsType(source, R.id.fashuo_task_tv, "field 'mFashuoTaskTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fashuo_task_layout, "field 'mFashuoTaskLayout' and method 'onViewClicked'");
    target.mFashuoTaskLayout = Utils.castView(view, R.id.fashuo_task_layout, "field 'mFashuoTaskLayout'", LinearLayout.class);
    viewFashuoTaskLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPkStatusIv = Utils.findRequiredViewAsType(source, R.id.pk_status_iv, "field 'mPkStatusIv'", ImageView.class);
    // back_iv and the four views bound after it have no activity field; they are bound only for
    // their clicks and are held only here.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pk_yesterday_layout, "method 'onViewClicked'");
    viewPkYesterdayLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.day_task_layout, "method 'onViewClicked'");
    viewDayTaskLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_layout, "method 'onViewClicked'");
    viewScoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_name_linear, "method 'onViewClicked'");
    viewClassNameLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops this binding's reference to the activity before clearing anything, so a binding that
    // is still held no longer keeps the activity.
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding; any later use of
    // them sees null.
    target.mContentLayout = null;
    target.mEmptyView = null;
    target.mStatusLayout = null;
    target.mStudentRecycler = null;
    target.mClassTipTv = null;
    target.mExcellentClassIv = null;
    target.mStepClassIv = null;
    target.mFileDownTv = null;
    target.mTaskNameTv = null;
    target.mTaskLayout = null;
    target.mStudyTimeTv = null;
    target.mStudyTopicTv = null;
    target.mStudyRateTv = null;
    target.mRankTv = null;
    target.mScoreTv = null;
    target.mScoreIv = null;
    target.mPkStatusLayout = null;
    target.mPkNoLayout = null;
    target.mRefresh = null;
    target.mClassNameIv = null;
    target.mClassNameTv = null;
    target.mDataTodayLayout = null;
    target.mFashuoTargetTimeIv = null;
    target.mFashuoTargetTopicIv = null;
    target.mFashuoTargetRateIv = null;
    target.mFashuoDataTodayLayout = null;
    target.mFashuoTaskTv = null;
    target.mFashuoTaskLayout = null;
    target.mPkStatusIv = null;

    // Each listener captures the activity, so it is removed before the view reference is dropped;
    // otherwise a view that outlives the screen would keep the activity alive.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewFileDownTv.setOnClickListener(null);
    viewFileDownTv = null;
    viewDataTodayLayout.setOnClickListener(null);
    viewDataTodayLayout = null;
    viewPkYesterdayLayout.setOnClickListener(null);
    viewPkYesterdayLayout = null;
    viewDayTaskLayout.setOnClickListener(null);
    viewDayTaskLayout = null;
    viewScoreLayout.setOnClickListener(null);
    viewScoreLayout = null;
    viewClassNameTv.setOnClickListener(null);
    viewClassNameTv = null;
    viewClassNameLinear.setOnClickListener(null);
    viewClassNameLinear = null;
    viewClassNameIv.setOnClickListener(null);
    viewClassNameIv = null;
    viewFashuoTaskLayout.setOnClickListener(null);
    viewFashuoTaskLayout = null;
    viewFashuoDataTodayLayout.setOnClickListener(null);
    viewFashuoDataTodayLayout = null;
  }
}
