/*
 * Wires ManagerActivity's annotated views and its edit-button click in the ButterKnife style, and
 * undoes all of it in unbind. The binding keeps the target and the edit view so that unbind can
 * null the fields and detach the listener.
 */
package com.sellatia.download.manager;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class ManagerActivity_ViewBinding implements Unbinder {
  private ManagerActivity target;

  private View editView;

  public ManagerActivity_ViewBinding(ManagerActivity target) {
    // With no source view given, it looks up views under the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ManagerActivity_ViewBinding(final ManagerActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mManagerCapacityTv = Utils.findRequiredViewAsType(source, R.id.manager_capacity_tv, "field 'mManagerCapacityTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'mEditTv' and method 'onViewClicked'");
    target.mEditTv = Utils.castView(view, R.id.edit_tv, "field 'mEditTv'", TextView.class);
    // The edit view is kept here only so unbind can remove its click listener.
    editView = view;
    // The debouncing listener drops a second click that arrives in the same frame, so one tap
    // toggles edit mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity_ViewBinding", "method:unbind");
    ManagerActivity target = this.target;
    // A second unbind throws, because target is cleared to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTablayout = null;
    target.mViewPager = null;
    target.mManagerCapacityTv = null;
    target.mEditTv = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
