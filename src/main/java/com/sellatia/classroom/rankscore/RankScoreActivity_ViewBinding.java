/*
 * Binds RankScoreActivity's title and content views into its fields and clears them on unbind;
 * each lookup throws if its id is missing or the view has another type, and a second unbind
 * throws.
 */
package com.sellatia.classroom.rankscore;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class RankScoreActivity_ViewBinding implements Unbinder {
  private RankScoreActivity target;

  public RankScoreActivity_ViewBinding(RankScoreActivity target) {
    // Uses the window's decor view as root, so lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public RankScoreActivity_ViewBinding(RankScoreActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/RankScoreActivity_ViewBinding","method:unbind");
    RankScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the guard above makes any repeat call fail.
    this.target = null;

    target.mTitleView = null;
    target.mContentLayout = null;
  }
}
