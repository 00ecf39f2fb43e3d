/*
 * Looks up each of CacheActivity's five bound views by id under a root view and assigns them to
 * its fields, and unbind later sets those fields back to null. findRequiredViewAsType throws if an
 * id is absent or its view has the wrong type.
 */
package com.sellatia.download.cache;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class CacheActivity_ViewBinding implements Unbinder {
  private CacheActivity target;

  public CacheActivity_ViewBinding(CacheActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public CacheActivity_ViewBinding(CacheActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", SlidingTabLayout.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mCacheCapacityTv = Utils.findRequiredViewAsType(source, R.id.cache_capacity_tv, "field 'mCacheCapacityTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity_ViewBinding", "method:unbind");
    CacheActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity stops holding its views once unbind returns.
    target.mTitleView = null;
    target.mTablayout = null;
    target.mTipTv = null;
    target.mViewpager = null;
    target.mCacheCapacityTv = null;
  }
}
