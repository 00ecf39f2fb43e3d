/*
 * Fills the activity's seven view fields by looking each id up under a root view, and sets them
 * back to null in unbind. The one-argument constructor uses the window's decor view as the root.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type, and
 * its message names the quoted field.
 */
package com.sellatia.download.course;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class CourseDownloadActivity_ViewBinding implements Unbinder {
    private CourseDownloadActivity target;

    public CourseDownloadActivity_ViewBinding(CourseDownloadActivity target) {
        // The decor view holds the content only once setContentView has run, so binding has to
        // follow it.
        this(target, target.getWindow().getDecorView());
    }

    public CourseDownloadActivity_ViewBinding(CourseDownloadActivity target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
        target.ivSelectAll = Utils.findRequiredViewAsType(source, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
        target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
        target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tvDel'", TextView.class);
        target.clBottomEdit = Utils.findRequiredViewAsType(source, R.id.cl_bottom_edit, "field 'clBottomEdit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity_ViewBinding","method:unbind");
        CourseDownloadActivity target = this.target;
        // A second unbind finds target already null and throws, which makes repeated clearing fail
        // loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is dropped before the fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;

        target.titleView = null;
        target.tabLayout = null;
        target.viewPage = null;
        target.ivSelectAll = null;
        target.llSelectAll = null;
        target.tvDel = null;
        target.clBottomEdit = null;
    }
}
