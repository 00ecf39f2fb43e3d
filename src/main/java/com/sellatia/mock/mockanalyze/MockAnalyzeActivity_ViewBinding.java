/*
 * Connects the analysis screen's layout to its activity. The constructor looks up nine views by id
 * into the activity's fields. It then gives three of them (back, back_empty and the analysis
 * image) click listeners, and each listener calls onViewClicked with the clicked view. Those three
 * views are also held here, so unbind can detach their listeners after it clears the fields.
 */
package com.sellatia.mock.mockanalyze;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.mock.R;
import com.sellatia.widget.RoundCornerImageView;

/**
 * Binds the activity's view fields by id and wires its clicks; unbind reverses both.
 */
public class MockAnalyzeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; that is how a second unbind is detected.
   */
  private MockAnalyzeActivity target;

  private View view_back;
  private View view_back_empty;
  private View view_mock_analyze_img_iv;

  @UiThread
  public MockAnalyzeActivity_ViewBinding(MockAnalyzeActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockAnalyzeActivity_ViewBinding(final MockAnalyzeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBackTv'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.mContentLayout, "field 'mContentLayout'", LinearLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RelativeLayout.class);
    target.mBackEmpty = Utils.findRequiredViewAsType(source, R.id.back_empty, "field 'mBackEmpty'", TextView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmptyLl'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    target.mMockAnalyzeImgIv = Utils.findRequiredViewAsType(source, R.id.mock_analyze_img_iv, "field 'mMockAnalyzeImgIv'", RoundCornerImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The back view is fetched again here, apart from the field above, to carry the click
    // listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view_back = view;
    // ButterKnife's debouncing listener drops a click that arrives before an earlier one has
    // finished, so one quick double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_empty, "method 'onViewClicked'");
    view_back_empty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mock_analyze_img_iv, "method 'onViewClicked'");
    view_mock_analyze_img_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MockAnalyzeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mBackTv = null;
    target.mContentLayout = null;
    target.mContentView = null;
    target.mBackEmpty = null;
    target.mEmptyLl = null;
    target.mEmptyView = null;
    target.mMockAnalyzeImgIv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    view_back.setOnClickListener(null);
    view_back = null;
    view_back_empty.setOnClickListener(null);
    view_back_empty = null;
    view_mock_analyze_img_iv.setOnClickListener(null);
    view_mock_analyze_img_iv = null;
  }
}
