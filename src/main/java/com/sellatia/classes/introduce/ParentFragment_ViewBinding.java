/*
 * Connects three views of a ParentFragment layout to the fragment's fields: the constructor looks
 * each one up by id under the given root view, and unbind logs the call and sets the same fields
 * back to null. A second unbind throws, because the first one already cleared the target
 * reference.
 */
package com.sellatia.classes.introduce;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.classes.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;

public class ParentFragment_ViewBinding implements Unbinder {
  private ParentFragment target;

  @Override
  public void unbind() {LogSaveManager.getInstance().record(Log.INFO, "/ParentFragment_ViewBinding", "method:unbind");
    ParentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
    target.mEmptyView = null;
  }

  public ParentFragment_ViewBinding(ParentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is missing from
    // the layout or the view found there has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }
}
