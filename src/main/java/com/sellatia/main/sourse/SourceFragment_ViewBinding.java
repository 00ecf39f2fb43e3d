/*
 * Binds SourceFragment's annotated view fields to views in the inflated layout and wires clicks on
 * key_et to onViewClicked. ButterKnife.bind returns this object, and the fragment keeps it as
 * mUnbinder. unbind undoes every binding once.
 */
package com.sellatia.main.sourse;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.main.R;
import com.sellatia.widget.TitleView;

public class SourceFragment_ViewBinding implements Unbinder {
  private SourceFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View keyEtView;

  public SourceFragment_ViewBinding(final SourceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.key_et, "method 'onViewClicked'");
    keyEtView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one burst of taps opens the search
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // [logSave] method -> unbind
    com.sellatia.logsave.LogSaveManager.getInstance().record(Log.INFO,"/SourceFragment_ViewBinding", "method:unbind");
    SourceFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its reference after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewpager = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    keyEtView.setOnClickListener(null);
    keyEtView = null;
  }
}
