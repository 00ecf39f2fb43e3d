/*
 * Connects MyActivity's annotated fields and click handler to views in its layout. The constructor
 * looks up each required view by id, casts it to the field's type, and stores it in the activity.
 * It also attaches a debounced click listener on key_et that forwards to onViewClicked. unbind
 * reverses all of this and may run only once.
 */
package com.sellatia.course.my;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class MyActivity_ViewBinding implements Unbinder {
  private MyActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewb24;

  public MyActivity_ViewBinding(MyActivity target) {
    // Uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    // key_et is both a field and a click source. A missing view fails, and the quoted description
    // names which binding failed.
    view = Utils.findRequiredView(source, R.id.key_et, "field 'mKeyEt' and method 'onViewClicked'");
    target.mKeyEt = Utils.castView(view, R.id.key_et, "field 'mKeyEt'", TextView.class);
    viewb24 = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/MyActivity_ViewBinding", "method:unbind");
    MyActivity target = this.target;
    // A second call throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mKeyEt = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    viewb24.setOnClickListener(null);
    viewb24 = null;
  }
}
