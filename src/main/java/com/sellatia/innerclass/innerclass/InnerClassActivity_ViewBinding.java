/*
 * Binds the five annotated views of InnerClassActivity and routes clicks on download_app and
 * vip_guid to onViewClicked. The constructor looks up each view by id and fails if a required view
 * is missing or has the wrong type. It keeps the two clickable views so unbind can detach their
 * listeners.
 */
package com.sellatia.innerclass.innerclass;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.innerclass.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class InnerClassActivity_ViewBinding implements Unbinder {
  private InnerClassActivity target;

  /**
   * Kept only so unbind can clear the click listener set on it.
   */
  private View view2547;

  private View view3030;

  public InnerClassActivity_ViewBinding(InnerClassActivity target) {
    // Searches for the ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public InnerClassActivity_ViewBinding(final InnerClassActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.download_app, "field 'mDownloadAppTv' and method 'onViewClicked'");
    target.mDownloadAppTv = Utils.castView(view, R.id.download_app, "field 'mDownloadAppTv'", TextView.class);
    view2547 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_guid, "field 'mVipGuidTv' and method 'onViewClicked'");
    target.mVipGuidTv = Utils.castView(view, R.id.vip_guid, "field 'mVipGuidTv'", TextView.class);
    view3030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/InnerClassActivity_ViewBinding","method:unbind");InnerClassActivity target = this.target;
    // A second unbind throws, because the first call clears target; after unbinding, the
    // activity's view fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDownloadAppTv = null;
    target.mVipGuidTv = null;

    view2547.setOnClickListener(null);
    view2547 = null;
    view3030.setOnClickListener(null);
    view3030 = null;
  }
}
