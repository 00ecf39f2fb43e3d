/*
 * Binds seven views of ReciteDetailActivity's layout by id into its fields when constructed and
 * clears them again in unbind. No listeners are attached here, so unbinding only nulls fields; a
 * second unbind throws because the target reference is gone.
 */
package com.sellatia.recite.detail;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.widget.NoScrollViewPager;
import com.sellatia.widget.TitleView;

public class ReciteDetailActivity_ViewBinding implements Unbinder {
  private ReciteDetailActivity target;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/ReciteDetailActivity_ViewBinding", "method:unbind");
    ReciteDetailActivity target = this.target;
    // The target is nulled before the fields are, so this guard makes unbind a one-shot call per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.viewPager = null;
    target.setLayout = null;
    target.textSizeSmallTv = null;
    target.textSizeMiddleTv = null;
    target.textSizeBigTv = null;
    target.textSizeBigPlusTv = null;
  }

  public ReciteDetailActivity_ViewBinding(ReciteDetailActivity target) {
    // The decor view is the search root, so this constructor needs the activity's content view to
    // be set already.
    this(target, target.getWindow().getDecorView());
  }

  public ReciteDetailActivity_ViewBinding(ReciteDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or holds another type, naming the field in the
    // message, so a layout lacking any of these views fails at binding time.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.setLayout = Utils.findRequiredViewAsType(source, R.id.set_layout, "field 'setLayout'", FrameLayout.class);
    target.textSizeSmallTv = Utils.findRequiredViewAsType(source, R.id.text_size_small_tv, "field 'textSizeSmallTv'", TextView.class);
    target.textSizeMiddleTv = Utils.findRequiredViewAsType(source, R.id.text_size_middle_tv, "field 'textSizeMiddleTv'", TextView.class);
    target.textSizeBigTv = Utils.findRequiredViewAsType(source, R.id.text_size_big_tv, "field 'textSizeBigTv'", TextView.class);
    target.textSizeBigPlusTv = Utils.findRequiredViewAsType(source, R.id.text_size_big_plus_tv, "field 'textSizeBigPlusTv'", TextView.class);
  }
}
