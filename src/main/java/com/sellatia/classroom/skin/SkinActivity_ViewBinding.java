/*
 * Connects SkinActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each required view by id and stores it in the activity's field. It also
 * attaches debouncing click listeners that forward the person tab, background tab and save button
 * to onViewClicked. unbind reverses this once: it clears the activity's fields and detaches the
 * listeners, and a second call throws.
 */
package com.sellatia.classroom.skin;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class SkinActivity_ViewBinding implements Unbinder {
  private SkinActivity target;

  private View personTvView;

  private View bgTvView;

  private View saveTvView;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole content set by
   * setContentView, which must already have run.
   */
  @UiThread
  public SkinActivity_ViewBinding(SkinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SkinActivity_ViewBinding(final SkinActivity target, View source) {
    this.target = target;

    View view;
      // The required lookups throw if the id is missing or the view has another type, naming the
      // field in the message.
      target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
      target.mBgIv = Utils.findRequiredViewAsType(source, R.id.bg_iv, "field 'mBgIv'", ImageView.class);
      target.mUserIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'mUserIv'", ImageView.class);
      // The person tab view is kept in personTvView so that unbind can remove its listener.
      view = Utils.findRequiredView(source, R.id.person_tv, "field 'mPersonTv' and method 'onViewClicked'");
      target.mPersonTv = Utils.castView(view, R.id.person_tv, "field 'mPersonTv'", TextView.class);
      personTvView = view;
      // Debouncing drops clicks that arrive before the previous one has been handled, so a quick
      // double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onViewClicked(p0);
          }
      });
      view = Utils.findRequiredView(source, R.id.bg_tv, "field 'mBgTv' and method 'onViewClicked'");
      target.mBgTv = Utils.castView(view, R.id.bg_tv, "field 'mBgTv'", TextView.class);
      bgTvView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onViewClicked(p0);
          }
      });
      target.mPersonFrame = Utils.findRequiredViewAsType(source, R.id.person_frame, "field 'mPersonFrame'", FrameLayout.class);
      target.mBgFrame = Utils.findRequiredViewAsType(source, R.id.bg_frame, "field 'mBgFrame'", FrameLayout.class);

      // The save button has no field in the activity. Only its listener is bound, and the view is
      // kept for unbind.
      saveTvView = Utils.findRequiredView(source, R.id.save_tv, "method 'onViewClicked'");
      saveTvView.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onViewClicked(p0);
          }
      });
  }

  @Override
  @CallSuper
  public void unbind() {
      LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity_ViewBinding","method:unbind");
    SkinActivity target = this.target;
    // target doubles as the bound flag, and nulling it first makes a repeated unbind call fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      target.mTitleView = null;
      target.mBgIv = null;
      target.mUserIv = null;
      target.mPersonTv = null;
      target.mBgTv = null;
      target.mPersonFrame = null;
      target.mBgFrame = null;

      // Removing the listeners drops their references to the activity.
      personTvView.setOnClickListener(null);
      personTvView = null;
      bgTvView.setOnClickListener(null);
      bgTvView = null;
      saveTvView.setOnClickListener(null);
      saveTvView = null;
  }
}
