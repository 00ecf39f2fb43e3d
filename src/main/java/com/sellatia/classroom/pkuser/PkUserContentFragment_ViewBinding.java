/*
 * Finds the fragment's recycler and empty view in the inflated layout and stores them in its
 * fields. The constructor throws if either view is missing or has the wrong type. unbind nulls
 * both fields and may run only once.
 */
package com.sellatia.classroom.pkuser;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;

public class PkUserContentFragment_ViewBinding implements Unbinder {
  private PkUserContentFragment target;

  @UiThread
  public PkUserContentFragment_ViewBinding(PkUserContentFragment target, View source) {
    this.target = target;

    // source is the root view passed to ButterKnife.bind, here the fragment's inflated layout.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/PkUserContentFragment_ViewBinding","method:unbind");
    PkUserContentFragment target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.emptyView = null;
  }
}
