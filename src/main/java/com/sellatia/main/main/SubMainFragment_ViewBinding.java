/*
 * Fills ten view fields of SubMainFragment from its inflated layout and empties them again on
 * unbind. The constructor finds each view by id under the root and assigns it to the fragment.
 * unbind nulls the same ten fields, releases the fragment and throws if called a second time.
 */
package com.sellatia.main.main;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class SubMainFragment_ViewBinding implements Unbinder {
  private SubMainFragment target;

  @UiThread
  public SubMainFragment_ViewBinding(SubMainFragment target, View source) {
    this.target = target;

    // Any id missing from source, or a view of another class, makes the lookup throw and leaves
    // the later fields unset.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", TwinklingRefreshLayout.class);
    target.planDetailLayout = Utils.findRequiredViewAsType(source, R.id.plan_detail_layout, "field 'planDetailLayout'", LinearLayout.class);
    target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.horizon_recycler, "field 'homeRecycler'", RecyclerView.class);
    // Bound without a cast, so any view class at this id is accepted; the fragment only toggles
    // its visibility.
    target.horizonLayout = Utils.findRequiredView(source, R.id.horizon_layout, "field 'horizonLayout'");
    target.recommendTitleTv = Utils.findRequiredViewAsType(source, R.id.recommend_title_tv, "field 'recommendTitleTv'", TextView.class);
    target.contentListLayout = Utils.findRequiredViewAsType(source, R.id.content_list_layout, "field 'contentListLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
    target.mockGameTv = Utils.findRequiredViewAsType(source, R.id.mock_game_tv, "field 'mockGameTv'", TextView.class);
    target.mockLayout = Utils.findRequiredViewAsType(source, R.id.mock_layout, "field 'mockLayout'", RelativeLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/SubMainFragment_ViewBinding", "method:unbind");
    SubMainFragment target = this.target;
    // Thrown on a repeated unbind, after the log line above has already been written.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment drop its view references; fragment code that reads them
    // afterwards gets null.
    target.refresh = null;
    target.planDetailLayout = null;
    target.homeRecycler = null;
    target.horizonLayout = null;
    target.recommendTitleTv = null;
    target.contentListLayout = null;
    target.tabLayout = null;
    target.mockGameTv = null;
    target.mockLayout = null;
    target.appbar = null;
  }
}
