/*
 * Connects ClassesActivity's title view, recycler view and empty view to its fields by id, and
 * releases them in unbind. unbind logs the call, sets the three fields to null and throws if it is
 * called a second time.
 */
package com.sellatia.classroom.classes;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class ClassesActivity_ViewBinding implements Unbinder {
  private ClassesActivity target;

  @Override
  public void unbind() {LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity_ViewBinding", "method:unbind");
    ClassesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }

  public ClassesActivity_ViewBinding(ClassesActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ClassesActivity_ViewBinding(ClassesActivity target, View source) {
    this.target = target;

    // If an id is absent or the view has the wrong type, the lookup throws and names the field in
    // its message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }
}
