/*
 * Connects the views of CacheFragment's layout to its fields and routes clicks on its two bottom
 * buttons to onViewClicked; unbind clears all of it again. The constructor looks up each required
 * view in the inflated source. It keeps the two clickable views so unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.sellatia.download.cache;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;

public class CacheFragment_ViewBinding implements Unbinder {
  private CacheFragment target;

  private View mCacheSaveAllView;
  private View mCacheManagerView;

  @UiThread
  public CacheFragment_ViewBinding(final CacheFragment target, View source) {
    this.target = target;

    // Throws when a view id is absent or of the wrong type, naming the field in the message.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cache_save_all_tv, "field 'mCacheSaveAllTv' and method 'onViewClicked'");
    target.mCacheSaveAllTv = Utils.castView(view, R.id.cache_save_all_tv, "field 'mCacheSaveAllTv'", TextView.class);
    // Held so unbind can detach this listener.
    mCacheSaveAllView = view;
    // The debouncing listener drops a repeat click that arrives before the first is handled, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_manager_tv, "field 'mCacheManagerTv' and method 'onViewClicked'");
    target.mCacheManagerTv = Utils.castView(view, R.id.cache_manager_tv, "field 'mCacheManagerTv'", TextView.class);
    mCacheManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCacheControlLayout = Utils.findRequiredViewAsType(source, R.id.cache_control_layout, "field 'mCacheControlLayout'", LinearLayout.class);
    target.mLineView = Utils.findRequiredView(source, R.id.line_view, "field 'mLineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/CacheFragment_ViewBinding","method:unbind");
    CacheFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mCacheSaveAllTv = null;
    target.mCacheManagerTv = null;
    target.mCacheControlLayout = null;
    target.mLineView = null;

    // Detaching the listeners drops their references to the fragment.
    mCacheSaveAllView.setOnClickListener(null);
    mCacheSaveAllView = null;
    mCacheManagerView.setOnClickListener(null);
    mCacheManagerView = null;
  }
}
