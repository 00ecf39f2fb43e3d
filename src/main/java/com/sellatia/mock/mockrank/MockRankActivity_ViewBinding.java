/*
 * Binds the rank screen's views into a MockRankActivity and sends clicks on three of them to its
 * onViewClicked(View), then undoes both in unbind. The constructor finds each required view under
 * the source root and casts it to the field's type. It keeps the clickable views in private fields
 * so unbind can detach their listeners later. unbind may run only once; a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.sellatia.mock.mockrank;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;

public class MockRankActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have been cleared.
   */
  private MockRankActivity target;

  private View rankShareView;

  private View rankDescribeView;

  private View backView;

  public MockRankActivity_ViewBinding(MockRankActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MockRankActivity_ViewBinding(final MockRankActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it is used in the error raised
    // when the id is absent.
    view = Utils.findRequiredView(source, R.id.rank_share_tv, "field 'mRankShareTv' and method 'onViewClicked'");
    target.mRankShareTv = Utils.castView(view, R.id.rank_share_tv, "field 'mRankShareTv'", TextView.class);
    rankShareView = view;
    // The debounced listener drops a repeat click that arrives before the main thread has
    // processed the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rank_describe_iv, "field 'mRankDescribeIv' and method 'onViewClicked'");
    target.mRankDescribeIv = Utils.castView(view, R.id.rank_describe_iv, "field 'mRankDescribeIv'", ImageView.class);
    rankDescribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLl'", LinearLayout.class);
    // The back view has no field on the activity, only a click handler, so backView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/MockRankActivity_ViewBinding","method:unbind");
    MockRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankShareTv = null;
    target.mRankDescribeIv = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mContentLl = null;

    // Detaching the listeners stops the views from keeping the cleared target reachable through
    // the anonymous classes.
    rankShareView.setOnClickListener(null);
    rankShareView = null;
    rankDescribeView.setOnClickListener(null);
    rankDescribeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
