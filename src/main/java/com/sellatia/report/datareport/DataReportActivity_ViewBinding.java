/*
 * DataReportActivity uses these bindings to reach its layout. The constructor looks up each of the
 * activity's view fields by id in one source view and assigns it to the activity. It also gives
 * the two category buttons click listeners that call the activity's onViewClicked. Every lookup is
 * required, so a layout without one of the ids, or with a view of another type, fails during
 * construction. unbind clears the same fields, removes both listeners and can run only once per
 * binding.
 */
package com.sellatia.report.datareport;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.sellatia.report.R;
import com.sellatia.widget.HoveringScrollview;
import com.sellatia.widget.MyColumnChart;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.hellocharts.view.LineChartView;

/**
 * Binds DataReportActivity's view fields and click handlers to its layout; unbind() releases them again.
 */
public class DataReportActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, and that null is how a second unbind is
   * detected.
   */
  private DataReportActivity target;

  /**
   * The two clickable views are kept apart from the activity's fields because unbind must still
   * reach them to remove their listeners after those fields have been nulled.
   */
  private View viewCategoryCountBtn;
  private View viewCategoryRateBtn;

  /**
   * Binds against the window's whole decor view, so it only works once the activity's content view
   * has been set; before that the required lookups find nothing and fail.
   */
  public DataReportActivity_ViewBinding(DataReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Only the two category buttons get listeners; every other id is only looked up and stored in
   * its field.
   */
  public DataReportActivity_ViewBinding(final DataReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'mAvatarIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mShareFl = Utils.findRequiredViewAsType(source, R.id.share_fl, "field 'mShareFl'", FrameLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HoveringScrollview.class);
    target.mTitleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'mTitleBg'", TextView.class);
    target.mChartParentFl = Utils.findRequiredViewAsType(source, R.id.chart_parent_fl, "field 'mChartParentFl'", FrameLayout.class);
    target.mBeyondTv = Utils.findRequiredViewAsType(source, R.id.beyond_tv, "field 'mBeyondTv'", TextView.class);
    target.mPaperNumTv = Utils.findRequiredViewAsType(source, R.id.paper_num_tv, "field 'mPaperNumTv'", TextView.class);
    target.mPaperRateTv = Utils.findRequiredViewAsType(source, R.id.paper_rate_tv, "field 'mPaperRateTv'", TextView.class);
    target.mPaperTimeTv = Utils.findRequiredViewAsType(source, R.id.paper_time_tv, "field 'mPaperTimeTv'", TextView.class);
    target.mPaperMaxNumTv = Utils.findRequiredViewAsType(source, R.id.paper_max_num_tv, "field 'mPaperMaxNumTv'", TextView.class);
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.day_tv, "field 'mDayTv'", TextView.class);
    target.mTimesTv = Utils.findRequiredViewAsType(source, R.id.times_tv, "field 'mTimesTv'", TextView.class);
    target.mMockTimesTv = Utils.findRequiredViewAsType(source, R.id.mock_times_tv, "field 'mMockTimesTv'", TextView.class);
    target.mMockTimeTv = Utils.findRequiredViewAsType(source, R.id.mock_time_tv, "field 'mMockTimeTv'", TextView.class);
    target.mMockMaxScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_max_score_tv, "field 'mMockMaxScoreTv'", TextView.class);
    target.mMockMinScoreTv = Utils.findRequiredViewAsType(source, R.id.mock_min_score_tv, "field 'mMockMinScoreTv'", TextView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'mScoreTv'", TextView.class);
    target.mChartLcv = Utils.findRequiredViewAsType(source, R.id.chart_lcv, "field 'mChartLcv'", LineChartView.class);
    target.mPopScoreLl = Utils.findRequiredViewAsType(source, R.id.pop_score_ll, "field 'mPopScoreLl'", LinearLayout.class);
    target.mUpTv = Utils.findRequiredViewAsType(source, R.id.up_tv, "field 'mUpTv'", TextView.class);
    target.mCurrentScoreTv = Utils.findRequiredViewAsType(source, R.id.current_score_tv, "field 'mCurrentScoreTv'", TextView.class);
    target.mColumnChartMcc = Utils.findRequiredViewAsType(source, R.id.column_chart_mcc, "field 'mColumnChartMcc'", MyColumnChart.class);
    target.mCategoryLl = Utils.findRequiredViewAsType(source, R.id.category_ll, "field 'mCategoryLl'", LinearLayout.class);
    target.mCategoryNameLl = Utils.findRequiredViewAsType(source, R.id.category_name_ll, "field 'mCategoryNameLl'", LinearLayout.class);
    target.mCategoryCountTv = Utils.findRequiredViewAsType(source, R.id.category_count_tv, "field 'mCategoryCountTv'", TextView.class);
    target.mCategoryRateTv = Utils.findRequiredViewAsType(source, R.id.category_rate_tv, "field 'mCategoryRateTv'", TextView.class);
    // Each button is fetched untyped first so that the same view can be cast into its field and
    // also keep a listener. The message names both uses, because a missing id breaks both.
    view = Utils.findRequiredView(source, R.id.category_count_btn, "field 'mCategoryCountBtnTv' and method 'onViewClicked'");
    target.mCategoryCountBtnTv = Utils.castView(view, R.id.category_count_btn, "field 'mCategoryCountBtnTv'", TextView.class);
    viewCategoryCountBtn = view;
    // A debouncing listener ignores repeat taps that arrive before it re-enables itself, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons go to the same handler, which can only tell them apart by the view it
        // receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_rate_btn, "field 'mCategoryRateBtnTv' and method 'onViewClicked'");
    target.mCategoryRateBtnTv = Utils.castView(view, R.id.category_rate_btn, "field 'mCategoryRateBtnTv'", TextView.class);
    viewCategoryRateBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mScoreLabelTv = Utils.findRequiredViewAsType(source, R.id.score_label_tv, "field 'mScoreLabelTv'", TextView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    target.mSafeLineTv = Utils.findRequiredViewAsType(source, R.id.safe_line_tv, "field 'mSafeLineTv'", TextView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'mContentLl'", LinearLayout.class);
    target.mChartLl = Utils.findRequiredViewAsType(source, R.id.chart_ll, "field 'mChartLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local and then nulling the field makes unbind single-use: a second
    // call finds null and throws instead of touching a released activity.
    DataReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mAvatarIv = null;
    target.mNameTv = null;
    target.mShareFl = null;
    target.mScrollView = null;
    target.mTitleBg = null;
    target.mChartParentFl = null;
    target.mBeyondTv = null;
    target.mPaperNumTv = null;
    target.mPaperRateTv = null;
    target.mPaperTimeTv = null;
    target.mPaperMaxNumTv = null;
    target.mDayTv = null;
    target.mTimesTv = null;
    target.mMockTimesTv = null;
    target.mMockTimeTv = null;
    target.mMockMaxScoreTv = null;
    target.mMockMinScoreTv = null;
    target.mScoreTv = null;
    target.mChartLcv = null;
    target.mPopScoreLl = null;
    target.mUpTv = null;
    target.mCurrentScoreTv = null;
    target.mColumnChartMcc = null;
    target.mCategoryLl = null;
    target.mCategoryNameLl = null;
    target.mCategoryCountTv = null;
    target.mCategoryRateTv = null;
    target.mCategoryCountBtnTv = null;
    target.mCategoryRateBtnTv = null;
    target.mScoreLabelTv = null;
    target.mHintTv = null;
    target.mSafeLineTv = null;
    target.mContentLl = null;
    target.mChartLl = null;

    // Removing the listeners stops the buttons from keeping the anonymous listeners, and through
    // them the activity, reachable after unbind.
    viewCategoryCountBtn.setOnClickListener(null);
    viewCategoryCountBtn = null;
    viewCategoryRateBtn.setOnClickListener(null);
    viewCategoryRateBtn = null;
  }
}
