/*
 * Fills HelpCenterActivity's view fields from the layout by id and wires the consult icon's click
 * to onViewClicked through a debouncing listener. unbind clears those fields and detaches the
 * listener, and it may run only once per binding.
 */
package com.sellatia.help.helpcenter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.ScrollListView;
import com.sellatia.widget.TitleView;

public class HelpCenterActivity_ViewBinding implements Unbinder {
  private HelpCenterActivity target;

  /**
   * Kept so unbind can remove the click listener from the consult icon.
   */
  private View view376;

  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", ScrollGridView.class);
    target.mTextTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ScrollListView.class);
    // Throws if the id is missing; the quoted text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.zixun, "field 'mZixunIv' and method 'onViewClicked'");
    target.mZixunIv = Utils.castView(view, R.id.zixun, "field 'mZixunIv'", ImageView.class);
    view376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity_ViewBinding","method:unbind");
    HelpCenterActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mGridView = null;
    target.mTextTv = null;
    target.mListView = null;
    target.mZixunIv = null;

    view376.setOnClickListener(null);
    view376 = null;
  }
}
