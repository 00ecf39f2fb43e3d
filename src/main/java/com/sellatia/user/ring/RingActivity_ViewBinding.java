/*
 * Connects RingActivity's bound fields to views looked up by id in a source view, and sends clicks
 * on the check and submit views to onViewClicked. The constructor does all lookups at once. unbind
 * reverses it: it clears the fields and the two click listeners, and it may run only once.
 */
package com.sellatia.user.ring;

import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class RingActivity_ViewBinding implements Unbinder {
  private RingActivity target;

  /**
   * Holds the check view so unbind can detach its listener.
   */
  private View viewa32;

  private View viewc37;

  public RingActivity_ViewBinding(RingActivity target) {
    // Looks views up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RingActivity_ViewBinding(final RingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the layout lacks the id or the view has a different
    // type.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyLl = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyLl'", LinearLayout.class);
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIv'", ImageView.class);
    target.mRingIv = Utils.findRequiredViewAsType(source, R.id.ring, "field 'mRingIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.check, "method 'onViewClicked'");
    viewa32 = view;
    // ButterKnife's debouncing listener drops further clicks until the next frame, so a double tap
    // on check or submit fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewc37 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/RingActivity_ViewBinding","method:unbind");
    RingActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mEmptyLl = null;
    target.mAvatarIv = null;
    target.mRingIv = null;
    target.mNameTv = null;
    target.mGridView = null;
    target.mContentLl = null;

    // Detaching the listeners drops their references to the activity.
    viewa32.setOnClickListener(null);
    viewa32 = null;
    viewc37.setOnClickListener(null);
    viewc37 = null;
  }
}
