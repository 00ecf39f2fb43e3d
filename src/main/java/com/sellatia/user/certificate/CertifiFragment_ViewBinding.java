/*
 * Connects CertifiFragment's bound fields and its click handler to the inflated layout. The
 * constructor looks up each required view by id, casts it to the field's type, and attaches
 * listeners on share_tv and down_tv that both call onViewClicked with the clicked view. unbind
 * clears those fields and listeners and nulls target, so a second call throws
 * IllegalStateException.
 */
package com.sellatia.user.certificate;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;

public class CertifiFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private CertifiFragment target;

  private View viewShareTv;

  private View viewDownTv;

  public CertifiFragment_ViewBinding(final CertifiFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails immediately if the id is missing from source or has a different view type,
    // so the layout must contain all four views.
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mDetailTv = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'mDetailTv'", TextView.class);
    target.mShareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'mShareLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_tv, "method 'onViewClicked'");
    viewShareTv = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap starts only one bitmap
    // build.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_tv, "method 'onViewClicked'");
    viewDownTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,
              "/CertifiFragment_ViewBinding",
              "method:unbind");
    CertifiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadIv = null;
    target.mNameTv = null;
    target.mDetailTv = null;
    target.mShareLayout = null;

    // Both button references are kept only so their listeners can be detached here.
    viewShareTv.setOnClickListener(null);
    viewShareTv = null;
    viewDownTv.setOnClickListener(null);
    viewDownTv = null;
  }
}
