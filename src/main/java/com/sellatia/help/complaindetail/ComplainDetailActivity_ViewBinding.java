/*
 * Connects ComplainDetailActivity to its layout. The constructor looks up each annotated view by
 * id and stores it in the activity field. It also attaches one shared click handler to the label
 * and follow-up views, which forwards to onViewClicked. unbind reverses this: it clears the
 * fields, detaches the listeners and allows only one call.
 */
package com.sellatia.help.complaindetail;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.TitleView;

public class ComplainDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its null state marks the binding as already
   * released.
   */
  private ComplainDetailActivity target;

  /**
   * Kept so unbind can remove the click listeners from the label and follow-up views.
   */
  private View labelView;
  private View requestionView;

  public ComplainDetailActivity_ViewBinding(ComplainDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ComplainDetailActivity_ViewBinding(final ComplainDetailActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id or a different view type throws, naming the field in the
    // message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTv'", TextView.class);
    // Uses a plain lookup followed by a cast, because the same view is both stored in a field and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.label, "field 'mLabelTv' and method 'onViewClicked'");
    target.mLabelTv = Utils.castView(view, R.id.label, "field 'mLabelTv'", TextView.class);
    labelView = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables, so one tap
    // opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'mGridView'", ScrollGridView.class);
    target.mReplyTv = Utils.findRequiredViewAsType(source, R.id.reply, "field 'mReplyTv'", TextView.class);
    target.mReplyGridView = Utils.findRequiredViewAsType(source, R.id.grid_view2, "field 'mReplyGridView'", ScrollGridView.class);
    target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'mReplyLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.requestion, "field 'mRequestionTv' and method 'onViewClicked'");
    target.mRequestionTv = Utils.castView(view, R.id.requestion, "field 'mRequestionTv'", TextView.class);
    requestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity_ViewBinding","method:unbind");

    ComplainDetailActivity target = this.target;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTypeTv = null;
    target.mTimeTv = null;
    target.mLabelTv = null;
    target.mContentTv = null;
    target.mGridView = null;
    target.mReplyTv = null;
    target.mReplyGridView = null;
    target.mReplyLayout = null;
    target.mRecyclerView = null;
    target.mRequestionTv = null;

    // Listeners are removed after the fields are cleared, so the views stop calling back into the
    // released activity.
    labelView.setOnClickListener(null);
    labelView = null;
    requestionView.setOnClickListener(null);
    requestionView = null;
  }
}
