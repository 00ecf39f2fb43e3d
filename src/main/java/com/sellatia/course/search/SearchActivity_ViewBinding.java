/*
 * Binds the search screen's views to SearchActivity's fields, routes four of them to
 * onViewClicked, and undoes both in unbind. control_tv and del_iv are both fields and click
 * targets. back_img and to_shop_tv are only click targets, so their views are held here only so
 * that unbind can remove their listeners.
 */
package com.sellatia.course.search;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * These four views are kept only so unbind can detach their listeners, which still hold the
   * activity they were created with.
   */
  private View controlTvView;
  private View delIvView;
  private View backImgView;
  private View toShopTvView;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/SearchActivity_ViewBinding", "method:unbind");
    SearchActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKeyEt = null;
    target.mControlTv = null;
    target.mEmpty = null;
    target.mListView = null;
    target.mEmptyLayout = null;
    target.mDelIv = null;

    // Listeners are removed after the fields are cleared, using the views saved when they were
    // bound.
    controlTvView.setOnClickListener(null);
    controlTvView = null;
    delIvView.setOnClickListener(null);
    delIvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    toShopTvView.setOnClickListener(null);
    toShopTvView = null;
  }

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Looks views up in the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mKeyEt = Utils.findRequiredViewAsType(source, R.id.key_et, "field 'mKeyEt'", EditText.class);
    View view;
    // findRequiredView throws when the id is missing, and castView then checks the type. The
    // message names both the field and the method that need the view.
    view = Utils.findRequiredView(source, R.id.control_tv, "field 'mControlTv' and method 'onViewClicked'");
    target.mControlTv = Utils.castView(view, R.id.control_tv, "field 'mControlTv'", TextView.class);
    controlTvView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmpty'", EmptyView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", EmptyRecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.del_iv, "field 'mDelIv' and method 'onViewClicked'");
    target.mDelIv = Utils.castView(view, R.id.del_iv, "field 'mDelIv'", ImageView.class);
    delIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // back_img has no field in the activity, so only the view lookup and the listener are set up
    // for it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_shop_tv, "method 'onViewClicked'");
    toShopTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }
}
