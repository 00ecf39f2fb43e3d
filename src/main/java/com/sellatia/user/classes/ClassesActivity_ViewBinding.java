/*
 * Connects ClassesActivity's four view fields to the views in its layout, and later releases them.
 * Every lookup is required and type-checked, so a missing or wrongly typed view fails at bind time
 * with a message that names the field. unbind clears the fields and may run only once.
 */
package com.sellatia.user.classes;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class ClassesActivity_ViewBinding implements Unbinder {
  private ClassesActivity target;

  public ClassesActivity_ViewBinding(ClassesActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ClassesActivity_ViewBinding(ClassesActivity target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/ClassesActivity_ViewBinding", "method:unbind");
    ClassesActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mEmptyView = null;
  }
}
