/*
 * Connects MockDescActivity's layout to its fields and click handler, and undoes that in unbind.
 * The constructor looks up the poster, progress bar, tip, status, back and share views by id; the
 * required lookups throw when a view is missing or has the wrong type. The four clickable views
 * each get a DebouncingOnClickListener that forwards to onViewClicked and filters rapid repeat
 * taps. unbind nulls the target's fields and detaches every listener, and a second call throws.
 */
package com.sellatia.mock.mockdesc;

import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.mock.R;

public class MockDescActivity_ViewBinding implements Unbinder {
  private MockDescActivity target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View imgView;
  private View statusView;
  private View backView;
  private View shareView;

  public MockDescActivity_ViewBinding(MockDescActivity target) {
    // The one-argument form searches from the window's decor view, which covers the whole content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MockDescActivity_ViewBinding(final MockDescActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img, "field 'mImg' and method 'onViewClicked'");
    target.mImg = Utils.castView(view, R.id.img, "field 'mImg'", SubsamplingScaleImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The progress bar and tip text take no clicks, so a single typed lookup is enough and no view
    // reference is kept.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.status_tv, "field 'mStatusTv' and method 'onViewClicked'");
    target.mStatusTv = Utils.castView(view, R.id.status_tv, "field 'mStatusTv'", TextView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/MockDescActivity_ViewBinding", "method:unbind");
    MockDescActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mProgress = null;
    target.mTipsTv = null;
    target.mStatusTv = null;

    imgView.setOnClickListener(null);
    imgView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
