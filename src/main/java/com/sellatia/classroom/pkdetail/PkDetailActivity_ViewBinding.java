/*
 * Finds the views that PkDetailActivity needs in a view tree by resource id and assigns them to
 * its fields, then nulls them again on unbind. Every lookup is required, so a layout lacking one
 * of these ids, or holding a view of another type, makes the constructor throw.
 */
package com.sellatia.classroom.pkdetail;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;

public class PkDetailActivity_ViewBinding implements Unbinder {
  private PkDetailActivity target;

  /**
   * Searches the window decor view, so the activity's content view must be set before this binding
   * is created.
   */
  public PkDetailActivity_ViewBinding(PkDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PkDetailActivity_ViewBinding(PkDetailActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  /**
   * Allowed once per binding; the nulled target field is how a second call is detected.
   */
  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/PkDetailActivity_ViewBinding","method:unbind");
    PkDetailActivity target = this.target;
    // Throws instead of returning quietly, so a repeated unbind is reported to the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the five views bound above, in the constructor's order.
    target.backIv = null;
    target.titleTv = null;
    target.titleLayout = null;
    target.recycler = null;
    target.emptyView = null;
  }
}
