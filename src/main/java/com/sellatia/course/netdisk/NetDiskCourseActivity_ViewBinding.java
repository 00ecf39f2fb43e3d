/*
 * Assigns every view field of NetDiskCourseActivity by looking up its id in a root view, which
 * defaults to the window's decor view, and casting it to the field's type. unbind() later clears
 * all those fields and the stored target, and it may be called only once.
 */
package com.sellatia.course.netdisk;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.course.R;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.logsave.LogSaveManager;

public class NetDiskCourseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind is detected.
   */
  private NetDiskCourseActivity target;

  public NetDiskCourseActivity_ViewBinding(NetDiskCourseActivity target) {
    // Uses the whole window as the root, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NetDiskCourseActivity_ViewBinding(NetDiskCourseActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type; the quoted field name appears
    // in that error.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", PlayVideoView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.tvGoClock = Utils.findRequiredViewAsType(source, R.id.tv_go_clock, "field 'tvGoClock'", TextView.class);
    // This view is bound as a plain View, so no cast is needed.
    target.courseClockInLayout = Utils.findRequiredView(source, R.id.course_clock_in_layout, "field 'courseClockInLayout'");
    target.courseClockLayout = Utils.findRequiredViewAsType(source, R.id.course_clock_layout, "field 'courseClockLayout'", NetDiskCourseClockView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    target.tvCourseRate = Utils.findRequiredViewAsType(source, R.id.tv_course_rate, "field 'tvCourseRate'", TextView.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseActivity_ViewBinding", "method:unbind");
    NetDiskCourseActivity target = this.target;
    // Calling unbind twice fails here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so this binding no longer holds the activity.
    this.target = null;

    // Nulling each field lets the views be garbage-collected even if the activity object itself is
    // still referenced.
    target.videoView = null;
    target.ivBack = null;
    target.tvCourseTitle = null;
    target.ivNotice = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.progressBar = null;
    target.tvRate = null;
    target.tvGoClock = null;
    target.courseClockInLayout = null;
    target.courseClockLayout = null;
    target.contentLayout = null;
    target.topLayout = null;
    target.tvCourseRate = null;
  }
}
