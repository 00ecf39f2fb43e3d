/*
 * Connects MyFragment's annotated fields and its shop-link click handler to views under a given
 * root. The constructor finds each required view by id, casts it to the field's type, assigns it,
 * and attaches a debounced listener on to_shop_tv that calls onViewClicked. unbind clears the
 * fields and that listener, and may run only once.
 */
package com.sellatia.course.my;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Kept so unbind can detach the listener from the shop link.
   */
  private View viewc9a;

  /**
   * source is the root of the fragment's inflated layout, the view passed with the fragment to
   * ButterKnife.bind in onCreateView.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", TwinklingRefreshLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
    // A missing view fails, and the quoted description names which binding failed.
    view = Utils.findRequiredView(source, R.id.to_shop_tv, "field 'mToShopTv' and method 'onViewClicked'");
    target.mToShopTv = Utils.castView(view, R.id.to_shop_tv, "field 'mToShopTv'", TextView.class);
    viewc9a = view;
    // Debounced, so a burst of taps opens the main screen once. The handler takes no view
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/MyFragment_ViewBinding", "method:unbind");
    MyFragment target = this.target;
    // A second call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefresh = null;
    target.mEmptyView = null;
    target.mToShopTv = null;
    target.mEmptyLayout = null;

    // Removing the listener stops later taps from reaching a fragment whose bindings are gone.
    viewc9a.setOnClickListener(null);
    viewc9a = null;
  }
}
