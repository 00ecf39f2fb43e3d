/*
 * Connects BindWxActivity's title and tip fields and its bind button to the inflated views, and
 * undoes this in unbind. The one-argument constructor uses the window's decor view as the search
 * root. A click on the bind button reaches onViewClicked through a debouncing listener. unbind
 * clears the fields and the listener and may run only once.
 */
package com.sellatia.shop.bindwx;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.shop.R;
import com.sellatia.widget.TitleView;

public class BindWxActivity_ViewBinding implements Unbinder {
  private BindWxActivity target;

  private View bindTv;

  public BindWxActivity_ViewBinding(BindWxActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindWxActivity_ViewBinding(final BindWxActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout change fails here and not later.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_tv, "method 'onViewClicked'");
    bindTv = view;
    // The debouncing listener ignores clicks that come in quick succession, which keeps repeated
    // taps from opening the bind flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/BindWxActivity_ViewBinding", "method:unbind");
    BindWxActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTipTv = null;

    bindTv.setOnClickListener(null);
    bindTv = null;
  }
}
