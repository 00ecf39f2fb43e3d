/*
 * Connects ComplainActivity's annotated view fields to views found by id under a root view, and
 * routes clicks on the commit view to onViewClicked. unbind reverses all of this and may run only
 * once.
 */
package com.sellatia.help.complain;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.TitleView;

public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  /**
   * Holds the commit view so unbind can remove its click listener after the activity's fields are
   * cleared.
   */
  private View view2514;

  public ComplainActivity_ViewBinding(ComplainActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    target.mEditEt = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditEt'", EditText.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCountTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ScrollGridView.class);
    target.mHint1Tv = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'mHint1Tv'", TextView.class);
    target.mHint2Tv = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'mHint2Tv'", TextView.class);
    // Required lookups throw when the id is absent, so a layout without these views fails at bind
    // time.
    view = Utils.findRequiredView(source, R.id.commit, "field 'mCommitTv' and method 'onViewClicked'");
    target.mCommitTv = Utils.castView(view, R.id.commit, "field 'mCommitTv'", TextView.class);
    view2514 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps starts a single
    // submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity_ViewBinding","method:unbind");

    ComplainActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mEditEt = null;
    target.mCountTv = null;
    target.mGridView = null;
    target.mHint1Tv = null;
    target.mHint2Tv = null;
    target.mCommitTv = null;

    view2514.setOnClickListener(null);
    view2514 = null;
  }
}
