/*
 * Connects a PkUserFragment to its inflated layout: the constructor looks up four views under the
 * given root and stores them in the fragment's fields, and unbind later clears those fields so the
 * fragment stops referring to them. Each lookup throws if its id is missing or the view has
 * another type.
 */
package com.sellatia.classroom.pkuser;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;

public class PkUserFragment_ViewBinding implements Unbinder {
  private PkUserFragment target;

  /**
   * Lookups search only within source, so it must be the fragment's own root view.
   */
  public PkUserFragment_ViewBinding(PkUserFragment target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.classNameTv1 = Utils.findRequiredViewAsType(source, R.id.class_name_tv_1, "field 'classNameTv1'", TextView.class);
    target.classNameTv2 = Utils.findRequiredViewAsType(source, R.id.class_name_tv_2, "field 'classNameTv2'", TextView.class);
    target.classNameLayout = Utils.findRequiredViewAsType(source, R.id.class_name_layout, "field 'classNameLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/PkUserFragment_ViewBinding","method:unbind");
    PkUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.classNameTv1 = null;
    target.classNameTv2 = null;
    target.classNameLayout = null;
  }
}
