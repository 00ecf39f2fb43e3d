/*
 * Binds MockRecordActivity's five views by id and sends back-button clicks to its onViewClicked().
 * unbind clears those fields on the activity and removes the back listener, and a second call
 * throws IllegalStateException.
 */
package com.sellatia.mock.mockrecord;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;

public class MockRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is what makes a repeated unbind fail.
   */
  private MockRecordActivity target;

  private View backView;

  public MockRecordActivity_ViewBinding(MockRecordActivity target) {
    // Searches from the window's decor view, so every bound id must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public MockRecordActivity_ViewBinding(final MockRecordActivity target, View source) {
    this.target = target;

    View view;
    // The back view fills both the mBackTv field and the click handler, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBackTv' and method 'onViewClicked'");
    target.mBackTv = Utils.castView(view, R.id.back, "field 'mBackTv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked, so the clicked view is not passed to the activity.
        target.onViewClicked();
      }
    });
    // Each of these lookups fails if its id is missing or the view is not of the given class.
    target.mNoMockGameIv = Utils.findRequiredViewAsType(source, R.id.no_mock_game_iv, "field 'mNoMockGameIv'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyTv = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyTv'", TextView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/MockRecordActivity_ViewBinding","method:unbind");
    MockRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackTv = null;
    target.mNoMockGameIv = null;
    target.mRecyclerView = null;
    target.mEmptyTv = null;
    target.mEmptyLl = null;

    // Only the back view has a listener, so it is the only view kept here for detaching.
    backView.setOnClickListener(null);
    backView = null;
  }
}
