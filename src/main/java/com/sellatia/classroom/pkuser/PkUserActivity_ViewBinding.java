/*
 * Looks up the activity's four bound views by id and writes them into its package-visible fields,
 * then clears them again on unbind. Each lookup throws if the view is absent or has the wrong
 * type. The one-argument constructor uses the window's decor view as the root to search.
 */
package com.sellatia.classroom.pkuser;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;

public class PkUserActivity_ViewBinding implements Unbinder {
  private PkUserActivity target;

  @UiThread
  public PkUserActivity_ViewBinding(PkUserActivity target) {
    // The decor view is the root of the whole window, so every view set through setContentView can
    // be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkUserActivity_ViewBinding(PkUserActivity target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception that findRequiredViewAsType raises when
    // the id is missing or the view is not of the given class.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity_ViewBinding","method:unbind");
    PkUserActivity target = this.target;
    // A second unbind finds target already null and fails here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, which makes later calls hit the check above.
    this.target = null;

    target.backIv = null;
    target.tabLayout = null;
    target.titleLayout = null;
    target.pager = null;
  }
}
