/*
 * Connects each view field of PkHistoryActivity to its widget in the layout, and later clears
 * those references. The one-argument constructor searches the window's decor view; the other looks
 * up every id under the given source view. findRequiredViewAsType fails if an id is missing or of
 * a different type. unbind can succeed once, because it drops the stored target first.
 */
package com.sellatia.classroom.pkhistory;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PkHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so it also records whether the bindings are
   * still live.
   */
  private PkHistoryActivity target;

  public PkHistoryActivity_ViewBinding(PkHistoryActivity target) {
    // Uses the whole window content as the search root, so setContentView must have run already.
    this(target, target.getWindow().getDecorView());
  }

  public PkHistoryActivity_ViewBinding(PkHistoryActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.deleteTv = Utils.findRequiredViewAsType(source, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.pkCountTv = Utils.findRequiredViewAsType(source, R.id.pk_count_tv, "field 'pkCountTv'", TextView.class);
    target.victoryCountTv = Utils.findRequiredViewAsType(source, R.id.victory_count_tv, "field 'victoryCountTv'", TextView.class);
    target.pkDaysTv = Utils.findRequiredViewAsType(source, R.id.pk_days_tv, "field 'pkDaysTv'", TextView.class);
    target.victoryDaysTv = Utils.findRequiredViewAsType(source, R.id.victory_days_tv, "field 'victoryDaysTv'", TextView.class);
    target.selectAllTv = Utils.findRequiredViewAsType(source, R.id.select_all_tv, "field 'selectAllTv'", TextView.class);
    target.deleteSelTv = Utils.findRequiredViewAsType(source, R.id.delete_sel_tv, "field 'deleteSelTv'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
      LogSaveManager.getInstance().record(Log.INFO, "/PkHistoryActivity_ViewBinding", "method:unbind");
      PkHistoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, since the target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity stop holding the views after unbind.
    target.backIv = null;
    target.titleTv = null;
    target.deleteTv = null;
    target.titleLayout = null;
    target.recycler = null;
    target.refresh = null;
    target.dataLayout = null;
    target.bottomLayout = null;
    target.pkCountTv = null;
    target.victoryCountTv = null;
    target.pkDaysTv = null;
    target.victoryDaysTv = null;
    target.selectAllTv = null;
    target.deleteSelTv = null;
    target.emptyView = null;
  }
}
