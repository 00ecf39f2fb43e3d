/*
 * Wires the views of a CatalogueActivity layout to the activity's fields and routes clicks on the
 * tip, clear and back views to one handler, onViewClicked, which tells them apart by the view it
 * receives. The constructor looks up every view at once, so the activity's layout must already be
 * set when it runs. unbind reverses all of this work and may be called only once.
 */
package com.sellatia.recite.catalogue;

import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.widget.EmptyView;

public class CatalogueActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; a null value afterwards marks the binding as
   * cleared.
   */
  private CatalogueActivity target;

  /**
   * Clickable views are kept in fields so that unbind can remove the listeners set on them.
   */
  private View tipTvView;

  private View clearTvView;

  /**
   * The back view has no field in the activity, so this field is the only reference unbind can use
   * to remove its listener.
   */
  private View backIvView;

  public CatalogueActivity_ViewBinding(CatalogueActivity target) {
    // The window's decor view is used as the search root, so any view in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CatalogueActivity_ViewBinding(final CatalogueActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once, with a message naming the field and method, if the id is
    // not in the layout. The same view object serves both as the field value and as the click
    // source.
    view = Utils.findRequiredView(source, R.id.tip_tv, "field 'mTipTv' and method 'onViewClicked'");
    target.mTipTv = Utils.castView(view, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    tipTvView = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mExpandableList = Utils.findRequiredViewAsType(source, R.id.catalogue_expandable_list, "field 'mExpandableList'", ExpandableListView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mLawTypeTv = Utils.findRequiredViewAsType(source, R.id.law_type_tv, "field 'mLawTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_tv, "field 'mClearTv' and method 'onViewClicked'");
    target.mClearTv = Utils.castView(view, R.id.clear_tv, "field 'mClearTv'", TextView.class);
    clearTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity_ViewBinding", "method:unbind");
    CatalogueActivity target = this.target;
    // A second call throws instead of quietly doing nothing, because the target and the stored
    // views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipTv = null;
    target.mExpandableList = null;
    target.mTitleTv = null;
    target.mLawTypeTv = null;
    target.mClearTv = null;
    target.mEmptyView = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    tipTvView.setOnClickListener(null);
    tipTvView = null;
    clearTvView.setOnClickListener(null);
    clearTvView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
