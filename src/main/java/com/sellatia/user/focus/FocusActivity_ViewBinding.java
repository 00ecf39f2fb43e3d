/*
 * Binds FocusActivity's six views from the given root, routes clicks on the delete icon to
 * onViewClicked, and reverses all of it in unbind. Each lookup fails immediately when the id is
 * absent or the view has the wrong type. The delete icon is looked up once and serves both as the
 * mDeleteTv field and as the click source.
 */
package com.sellatia.user.focus;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class FocusActivity_ViewBinding implements Unbinder {
  private FocusActivity target;

  private View deleteView;

  public FocusActivity_ViewBinding(FocusActivity target) {
    // Using the decor view as the root means ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public FocusActivity_ViewBinding(final FocusActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mContentEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteTv' and method 'onViewClicked'");
    // castView reuses the view already found and checks that it is an ImageView, so there is no
    // second lookup.
    target.mDeleteTv = Utils.castView(view, R.id.delete, "field 'mDeleteTv'", ImageView.class);
    // Kept so unbind can still remove the listener after the activity's field is nulled.
    deleteView = view;
    // Debounced, so rapid repeat taps on the clear icon collapse into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mSearchLl = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLl'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/FocusActivity_ViewBinding","method:unbind");
    FocusActivity target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentEt = null;
    target.mDeleteTv = null;
    target.mSearchLl = null;
    target.mListView = null;
    target.mEmptyView = null;

    // Removing the listener stops a late tap from calling into an activity whose views have been
    // released.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
