/*
 * Links StudyDataFragment's three view fields to the inflated layout and clears them again. The
 * constructor looks up each id under the given root and casts it, failing if any view is missing
 * or has the wrong type. unbind nulls the fields and drops the target.
 */
package com.sellatia.main.studydata;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.widget.TitleView;

public class StudyDataFragment_ViewBinding implements Unbinder {
  private StudyDataFragment target;

  public StudyDataFragment_ViewBinding(StudyDataFragment target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/StudyDataFragment_ViewBinding", "method:unbind");
    StudyDataFragment target = this.target;
    // The target is cleared below, so a second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
