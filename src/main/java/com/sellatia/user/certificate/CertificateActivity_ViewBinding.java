/*
 * Connects CertificateActivity's bound fields and back-button handler to its views. The
 * one-argument constructor uses the window's decor view as the lookup root. Each required view is
 * found by id and cast to its field type, and a debouncing listener on back_img calls
 * onViewClicked(). unbind nulls the fields, detaches that listener and clears target, so calling
 * it twice throws IllegalStateException.
 */
package com.sellatia.user.certificate;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class CertificateActivity_ViewBinding implements Unbinder {
  private CertificateActivity target;

  private View viewBackImg;

  public CertificateActivity_ViewBinding(CertificateActivity target) {
    // The decor view is the root of the whole window, so any view set through setContentView can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public CertificateActivity_ViewBinding(final CertificateActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mTabTitleView = Utils.findRequiredViewAsType(source, R.id.tab_title_view, "field 'mTabTitleView'", RelativeLayout.class);
    // Lookup fails at bind time if back_img is absent from the layout, which makes it a required
    // view.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,
              "/CertificateActivity_ViewBinding",
              "method:unbind");
    CertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mViewpager = null;
    target.mTabLayout = null;
    target.mTabTitleView = null;

    // The reference is kept only so the listener can be removed here.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
