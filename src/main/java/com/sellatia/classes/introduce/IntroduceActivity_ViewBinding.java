/*
 * Connects an IntroduceActivity to its views. The constructor looks up each required view under
 * the source view, stores it in the activity's fields and routes clicks on back_img to
 * onViewClicked; unbind reverses this, and only once.
 */
package com.sellatia.classes.introduce;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.classes.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  private View backImgView;
  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity_ViewBinding","method:unbind");
    IntroduceActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTitleView = null;
    target.mEmptyView = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }

  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    // Uses the window's decor view as the root, so the activity's views must already be in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public IntroduceActivity_ViewBinding(final IntroduceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type, and the message
    // names the field.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onViewClicked'");
    backImgView = view;
    // The debouncing listener drops a further click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
