/*
 * Connects the activity's layout to its fields and its click handler, in the form of a ButterKnife
 * generated binding. The constructor looks up every required view, stores it on the target, and
 * attaches one debouncing listener per clickable view, each forwarding to onViewClicked. The
 * clickable views are kept in this object's fields so unbind can detach their listeners and drop
 * every reference, after which the binding cannot be used again.
 */
package com.sellatia.main.firstkaoyan;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.widget.ScrollRecyclerView;

public class FirstKaoyanActivity_ViewBinding implements Unbinder {
  private FirstKaoyanActivity target;

  private View viewOneNotlawLayout;

  private View viewOneLawLayout;

  private View viewTwoUnkownLayout;

  private View viewTwoPlanLayout;

  private View viewBackIv;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public FirstKaoyanActivity_ViewBinding(FirstKaoyanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FirstKaoyanActivity_ViewBinding(final FirstKaoyanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when an id is missing from the layout,
    // so a renamed id shows up at bind time rather than as a later null field.
    target.mOneLawCheckedIv = Utils.findRequiredViewAsType(source, R.id.one_law_checked_iv, "field 'mOneLawCheckedIv'", ImageView.class);
    target.mOneNotlawCheckedIv = Utils.findRequiredViewAsType(source, R.id.one_notlaw_checked_iv, "field 'mOneNotlawCheckedIv'", ImageView.class);
    target.mIdentyOneLayout = Utils.findRequiredViewAsType(source, R.id.identy_one_layout, "field 'mIdentyOneLayout'", RelativeLayout.class);
    target.mTwoUnkownCheckedIv = Utils.findRequiredViewAsType(source, R.id.two_unkown_checked_iv, "field 'mTwoUnkownCheckedIv'", ImageView.class);
    target.mTwoPlanCheckedIv = Utils.findRequiredViewAsType(source, R.id.two_plan_checked_iv, "field 'mTwoPlanCheckedIv'", ImageView.class);
    target.mIdentyTwoLayout = Utils.findRequiredViewAsType(source, R.id.identy_two_layout, "field 'mIdentyTwoLayout'", RelativeLayout.class);
    target.mThreeRecycler = Utils.findRequiredViewAsType(source, R.id.three_recycler, "field 'mThreeRecycler'", ScrollRecyclerView.class);
    target.mIdentyThreeLayout = Utils.findRequiredView(source, R.id.identy_three_layout, "field 'mIdentyThreeLayout'");
    // The back icon is both a field and a click target, so it is fetched once as a View, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'mBackIv' and method 'onViewClicked'");
    target.mBackIv = Utils.castView(view, R.id.back_iv, "field 'mBackIv'", ImageView.class);
    viewBackIv = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click until the main thread has
    // handled the previous one, which guards the page steps against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The layout containers have no field; they are looked up only to attach the shared
    // onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.one_law_layout, "method 'onViewClicked'");
    viewOneLawLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_notlaw_layout, "method 'onViewClicked'");
    viewOneNotlawLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_unkown_layout, "method 'onViewClicked'");
    viewTwoUnkownLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_plan_layout, "method 'onViewClicked'");
    viewTwoPlanLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity_ViewBinding",
            "method:unbind");
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    FirstKaoyanActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mOneLawCheckedIv = null;
    target.mOneNotlawCheckedIv = null;
    target.mIdentyOneLayout = null;
    target.mTwoUnkownCheckedIv = null;
    target.mTwoPlanCheckedIv = null;
    target.mIdentyTwoLayout = null;
    target.mThreeRecycler = null;
    target.mIdentyThreeLayout = null;
    target.mBackIv = null;

    // Listeners are removed so the views no longer keep the activity reachable through their
    // anonymous handlers.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewOneLawLayout.setOnClickListener(null);
    viewOneLawLayout = null;
    viewOneNotlawLayout.setOnClickListener(null);
    viewOneNotlawLayout = null;
    viewTwoUnkownLayout.setOnClickListener(null);
    viewTwoUnkownLayout = null;
    viewTwoPlanLayout.setOnClickListener(null);
    viewTwoPlanLayout = null;
  }
}
