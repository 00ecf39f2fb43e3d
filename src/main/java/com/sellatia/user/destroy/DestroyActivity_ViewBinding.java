/*
 * Connects DestroyActivity's views. The constructor stores the title view in mTitleView and
 * attaches a debounced click listener to the confirm view that calls onViewClicked, and unbind
 * reverses both steps. ButterKnife.bind in the activity creates this binding, using the window's
 * decor view as the lookup source.
 */
package com.sellatia.user.destroy;

import android.util.Log;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class DestroyActivity_ViewBinding implements Unbinder {
  private DestroyActivity target;

  private View okTv;

  public DestroyActivity_ViewBinding(DestroyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DestroyActivity_ViewBinding(final DestroyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    // findRequiredView throws, with the given description in its message, if the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onViewClicked'");
    okTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/DestroyActivity_ViewBinding", "method:unbind");
    DestroyActivity target = this.target;
    // A second unbind fails here rather than dereferencing okTv after it has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;

    okTv.setOnClickListener(null);
    okTv = null;
  }
}
