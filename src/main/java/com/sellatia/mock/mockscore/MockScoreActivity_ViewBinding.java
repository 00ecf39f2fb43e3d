/*
 * Connects MockScoreActivity's four view fields to views looked up by id under a source view,
 * which is the window's decor view by default. It also routes clicks on the back view to
 * onViewClicked. unbind reverses both steps and can run only once.
 */
package com.sellatia.mock.mockscore;

import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;

public class MockScoreActivity_ViewBinding implements Unbinder {
  private MockScoreActivity target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view9b2;

  @UiThread
  public MockScoreActivity_ViewBinding(MockScoreActivity target) {
    // With no source given, views are searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockScoreActivity_ViewBinding(final MockScoreActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field when the id is missing or the view is of
    // another type.
    target.mScoreContentLl = Utils.findRequiredViewAsType(source, R.id.score_content_layout, "field 'mScoreContentLl'", LinearLayout.class);
    target.mScoreScroll = Utils.findRequiredViewAsType(source, R.id.score_scroll_layout, "field 'mScoreScroll'", HorizontalScrollView.class);
    target.mScoreLl = Utils.findRequiredViewAsType(source, R.id.score_layout, "field 'mScoreLl'", LinearLayout.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view9b2 = view;
    // The debouncing listener lets rapid repeat taps through as a single click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/MockScoreActivity_ViewBinding","method:unbind");
    MockScoreActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreContentLl = null;
    target.mScoreScroll = null;
    target.mScoreLl = null;
    target.mContentLl = null;

    // Dropping the listener stops the back view from holding a reference to the activity.
    view9b2.setOnClickListener(null);
    view9b2 = null;
  }
}
