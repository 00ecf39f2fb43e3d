/*
 * Connects a DataFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it on the fragment, then wires the two category
 * buttons to the fragment's onViewClicked. unbind() reverses all of this. It may run only once,
 * and afterwards every bound field on the fragment is null.
 */
package com.sellatia.report.data;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sellatia.report.R;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.hellocharts.view.LineChartView;

/**
 * Binds DataFragment's view fields and click handlers to its layout; unbind() releases them again.
 */
public class DataFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private DataFragment target;

  /**
   * The two clickable views are kept here, apart from the fragment fields, so unbind() can still
   * remove their listeners after it has cleared the fragment's own references.
   */
  private View viewCategoryCountBtn;
  private View viewCategoryRateBtn;

  /**
   * source must be the fragment's root view. Any id missing from the layout, or a view of another
   * class, makes the Utils lookups throw right here, with the field name in the message.
   */
  public DataFragment_ViewBinding(final DataFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are done in two steps because the uncast view is also needed for the
    // listener and for viewCategoryCountBtn.
    view = Utils.findRequiredView(source, R.id.category_count_btn, "field 'mCategoryCountBtn' and method 'onViewClicked'");
    target.mCategoryCountBtn = Utils.castView(view, R.id.category_count_btn, "field 'mCategoryCountBtn'", TextView.class);
    viewCategoryCountBtn = view;
    // DebouncingOnClickListener drops further clicks until the main thread has dispatched the
    // current one, so rapid taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both buttons call the same onViewClicked, so the fragment has to tell them apart by the id
    // of the view it is passed.
    view = Utils.findRequiredView(source, R.id.category_rate_btn, "field 'mCategoryRateBtn' and method 'onViewClicked'");
    target.mCategoryRateBtn = Utils.castView(view, R.id.category_rate_btn, "field 'mCategoryRateBtn'", TextView.class);
    viewCategoryRateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views get no listener, so each one is looked up and cast in a single call.
    target.mCategoryCount = Utils.findRequiredViewAsType(source, R.id.category_count, "field 'mCategoryCount'", TextView.class);
    target.mCategoryRate = Utils.findRequiredViewAsType(source, R.id.category_rate, "field 'mCategoryRate'", TextView.class);
    target.mCategoryMonthTipTv = Utils.findRequiredViewAsType(source, R.id.category_month_tip_tv, "field 'mCategoryMonthTipTv'", TextView.class);
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'mChartView'", LineChartView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    // mPreScoreLayout and mShareView are stored as plain View, so no class check is made for them.
    target.mPreScoreLayout = Utils.findRequiredView(source, R.id.pre_score_layout, "field 'mPreScoreLayout'");
    target.mChartLayout = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'mChartLayout'", LinearLayout.class);
    target.mShareView = Utils.findRequiredView(source, R.id.share_view, "field 'mShareView'");
    target.mScoreIv = Utils.findRequiredViewAsType(source, R.id.score_iv, "field 'mScoreIv'", ImageView.class);
    target.mUpTv = Utils.findRequiredViewAsType(source, R.id.up_tv, "field 'mUpTv'", TextView.class);
    target.mCurrentScoreTv = Utils.findRequiredViewAsType(source, R.id.current_score_tv, "field 'mCurrentScoreTv'", TextView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'mScoreTv'", TextView.class);
    target.mSafeLineTv = Utils.findRequiredViewAsType(source, R.id.safe_line_tv, "field 'mSafeLineTv'", TextView.class);
    target.mTopicNumTv = Utils.findRequiredViewAsType(source, R.id.topic_num_tv, "field 'mTopicNumTv'", TextView.class);
    target.mTopicDayTv = Utils.findRequiredViewAsType(source, R.id.topic_day_tv, "field 'mTopicDayTv'", TextView.class);
    target.mTopicRateTv = Utils.findRequiredViewAsType(source, R.id.topic_rate_tv, "field 'mTopicRateTv'", TextView.class);
    target.mTopicMaxTv = Utils.findRequiredViewAsType(source, R.id.topic_max_tv, "field 'mTopicMaxTv'", TextView.class);
    target.mMockNumTv = Utils.findRequiredViewAsType(source, R.id.mock_num_tv, "field 'mMockNumTv'", TextView.class);
    target.mMockTimeTv = Utils.findRequiredViewAsType(source, R.id.mock_time_tv, "field 'mMockTimeTv'", TextView.class);
    target.mMockMinScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_min_score_tv, "field 'mMockMinScoreTv'", TextView.class);
    target.mMockMaxScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_max_score_tv, "field 'mMockMaxScoreTv'", TextView.class);
    target.mCategoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'mCategoryLayout'", LinearLayout.class);
    // The layout must declare a MyColumnChart, or a subclass of it, for this cast to pass.
    target.mColumnChart = Utils.findRequiredViewAsType(source, R.id.column_chart, "field 'mColumnChart'", MyColumnChart.class);
    target.mCategoryNameLayout = Utils.findRequiredViewAsType(source, R.id.category_name_layout, "field 'mCategoryNameLayout'", LinearLayout.class);
    target.mChartParentFrame = Utils.findRequiredViewAsType(source, R.id.chart_parent_frame, "field 'mChartParentFrame'", FrameLayout.class);
    target.mPopScoreLayout = Utils.findRequiredViewAsType(source, R.id.pop_score_layout, "field 'mPopScoreLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local lets the field be nulled before the fragment's fields are
    // cleared; a second call finds null and throws.
    DataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the fragment keeps no reference into the
    // old layout.
    target.mCategoryCountBtn = null;
    target.mCategoryRateBtn = null;
    target.mCategoryCount = null;
    target.mCategoryRate = null;
    target.mCategoryMonthTipTv = null;
    target.mChartView = null;
    target.mContent = null;
    target.mPreScoreLayout = null;
    target.mChartLayout = null;
    target.mShareView = null;
    target.mScoreIv = null;
    target.mUpTv = null;
    target.mCurrentScoreTv = null;
    target.mScoreTv = null;
    target.mSafeLineTv = null;
    target.mTopicNumTv = null;
    target.mTopicDayTv = null;
    target.mTopicRateTv = null;
    target.mTopicMaxTv = null;
    target.mMockNumTv = null;
    target.mMockTimeTv = null;
    target.mMockMinScoreTv = null;
    target.mMockMaxScoreTv = null;
    target.mCategoryLayout = null;
    target.mColumnChart = null;
    target.mCategoryNameLayout = null;
    target.mChartParentFrame = null;
    target.mPopScoreLayout = null;

    // The listeners are removed as well, because the anonymous listeners hold the fragment through
    // the captured target.
    viewCategoryCountBtn.setOnClickListener(null);
    viewCategoryCountBtn = null;
    viewCategoryRateBtn.setOnClickListener(null);
    viewCategoryRateBtn = null;
  }
}
