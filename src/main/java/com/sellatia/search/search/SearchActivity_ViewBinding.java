/*
 * Binds SearchActivity's views with ButterKnife: the constructor finds each required view under
 * the source root, assigns the activity's fields, and routes clicks on the search, back and three
 * menu item views to onViewClicked through debouncing listeners. The clicked views are kept so
 * unbind can detach their listeners and null every field. unbind runs once; a second call throws
 * IllegalStateException.
 */
package com.sellatia.search.search;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.search.R;
import com.sellatia.widget.EmptyView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View searchTvView;
  private View backView;
  private View item1View;
  private View item2View;
  private View item3View;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so any view in the activity can be found; the
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
    // The search view is both a field and a click target, so it is looked up once and then cast,
    // with a message naming both uses.
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearchTv' and method 'onViewClicked'");
    target.mSearchTv = Utils.castView(view, R.id.search, "field 'mSearchTv'", TextView.class);
    searchTvView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable runnable posted to the
    // main thread has run, so a fast double tap toggles the menu only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.mNumHintTv = Utils.findRequiredViewAsType(source, R.id.num_hint, "field 'mNumHintTv'", TextView.class);
    target.mMenuLl = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenuLl'", LinearLayout.class);
    // Back, like the three menu items, has no field and only a click handler, so only the view
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item1, "method 'onViewClicked'");
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "method 'onViewClicked'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "method 'onViewClicked'");
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/SearchActivity_ViewBinding", "method:unbind");
    SearchActivity target = this.target;
    // A cleared target marks the binding as already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mSearchTv = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mNumHintTv = null;
    target.mMenuLl = null;

    // Removing the listeners drops their references to the activity held by the views.
    searchTvView.setOnClickListener(null);
    searchTvView = null;
    backView.setOnClickListener(null);
    backView = null;
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
  }
}
