/*
 * Connects DetailActivity's view fields and click handler to its layout. The constructor looks up
 * each view by id, assigns it to the activity, and sets debounced listeners on three views that
 * all call onViewClicked. unbind may run at most once, after binding; it nulls the activity's
 * fields and removes the listeners. The clicked views are kept in fields only so unbind can reach
 * them.
 */
package com.sellatia.plan.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.flyco.tablayout.CommonTabLayout;
import com.sellatia.plan.R;
import com.sellatia.widget.NoAutoNestedScrollView;
import com.sellatia.widget.ScrollRecyclerView;

/**
 * Binds the activity's view fields by id and wires its clicks; unbind reverses both.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null once unbind has run, which is how a second unbind is detected.
   */
  private DetailActivity target;

  private View view_plan_notclick_tv;
  private View view_plan_click_tv;
  private View view_back_iv;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the activity's
    // content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field in the given string if the id is absent or
    // the view is of another type.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NoAutoNestedScrollView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mPlanClickTv = Utils.findRequiredViewAsType(source, R.id.plan_click_tv, "field 'mPlanClickTv'", TextView.class);
    target.mPlanNotclickTv = Utils.findRequiredViewAsType(source, R.id.plan_notclick_tv, "field 'mPlanNotclickTv'", TextView.class);
    target.mPlanControlLayout = Utils.findRequiredViewAsType(source, R.id.plan_control_layout, "field 'mPlanControlLayout'", LinearLayout.class);
    target.mPlanRecycler = Utils.findRequiredViewAsType(source, R.id.plan_recycler, "field 'mPlanRecycler'", ScrollRecyclerView.class);
    target.mPlanDiverView = Utils.findRequiredViewAsType(source, R.id.plan_diver, "field 'mPlanDiverView'", View.class);
    // This id was already bound to a field above; it is found again here to attach the listener
    // and keep the view for unbind.
    view = Utils.findRequiredView(source, R.id.plan_notclick_tv, "method 'onViewClicked'");
    view_plan_notclick_tv = view;
    // The debouncing listener ignores further clicks until the main thread has run once more after
    // a handled click, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_click_tv, "method 'onViewClicked'");
    view_plan_click_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    view_back_iv = view;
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
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mScrollView = null;
    target.mTabLayout = null;
    target.mPlanClickTv = null;
    target.mPlanNotclickTv = null;
    target.mPlanControlLayout = null;
    target.mPlanRecycler = null;
    target.mPlanDiverView = null;
    view_plan_notclick_tv.setOnClickListener(null);
    view_plan_notclick_tv = null;
    view_plan_click_tv.setOnClickListener(null);
    view_plan_click_tv = null;
    view_back_iv.setOnClickListener(null);
    view_back_iv = null;
  }
}
