/*
 * Connects SourceGoodsFragment's four @BindView fields to the views found by id in the inflated
 * layout, and clears them again on unbind. The constructor does the lookups, each of which must
 * find a view of the stated type. unbind sets the fields to null so the fragment keeps no views
 * afterwards.
 */
package com.sellatia.main.sourse;

import android.util.Log;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.widget.FlowLayout;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SourceGoodsFragment_ViewBinding implements Unbinder {
  private SourceGoodsFragment target;

  public SourceGoodsFragment_ViewBinding(SourceGoodsFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment_ViewBinding","method:unbind");
    SourceGoodsFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefresh = null;
    target.mEmpty = null;
    target.mTabLayout = null;
  }
}
