/*
 * Connects DayHistoryActivity's three view fields to views looked up by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, and the other searches
 * any given root. findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.sellatia.plan.dayhistory;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class DayHistoryActivity_ViewBinding implements Unbinder {
  private DayHistoryActivity target;

  @UiThread
  public DayHistoryActivity_ViewBinding(DayHistoryActivity target) {
    // getWindow() needs the activity's content already set, or the lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayHistoryActivity_ViewBinding(DayHistoryActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/DayHistoryActivity_ViewBinding", "method:unbind");
    DayHistoryActivity target = this.target;
    // unbind works only once: the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes a repeated call throw.
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
