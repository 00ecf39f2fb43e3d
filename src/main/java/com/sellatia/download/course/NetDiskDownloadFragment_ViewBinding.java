/*
 * Fills the fragment's five view fields from its inflated root and attaches click handlers to the
 * select-all layout and the delete text, and both handlers call onViewClicked. It keeps those two
 * views so that unbind can remove their listeners as well as clearing the fields. ButterKnife's
 * DebouncingOnClickListener filters out rapid repeated clicks, so a burst of taps does not run
 * onViewClicked several times.
 */
package com.sellatia.download.course;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.baidunetdisk.widget.BaiduNetDownLoadView;
import com.sellatia.download.R;
import com.sellatia.logsave.LogSaveManager;

public class NetDiskDownloadFragment_ViewBinding implements Unbinder {
    private NetDiskDownloadFragment target;

    private View managerAllLayoutView;
    private View managerDeleteTvView;

    public NetDiskDownloadFragment_ViewBinding(NetDiskDownloadFragment target, View source) {
        this.target = target;

        target.downloadView = Utils.findRequiredViewAsType(source, R.id.download_view, "field 'downloadView'", BaiduNetDownLoadView.class);
        target.mCourseCheckImg = Utils.findRequiredViewAsType(source, R.id.course_check_img, "field 'mCourseCheckImg'", ImageView.class);
        View view;
        // The view is fetched untyped and then cast, because it serves both as a field and as a
        // click source, and the error message names both uses.
        view = Utils.findRequiredView(source, R.id.manager_all_layout, "field 'mManagerAllLayout' and method 'onViewClicked'");
        target.mManagerAllLayout = Utils.castView(view, R.id.manager_all_layout, "field 'mManagerAllLayout'", LinearLayout.class);
        // Kept so that unbind can detach this view's listener after the fragment's field has been
        // cleared.
        managerAllLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.manager_delete_tv, "field 'mManagerDeleteTv' and method 'onViewClicked'");
        target.mManagerDeleteTv = Utils.castView(view, R.id.manager_delete_tv, "field 'mManagerDeleteTv'", TextView.class);
        managerDeleteTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The control bar is bound without a click handler; update only shows or hides it.
        target.mManagerControlLayout = Utils.findRequiredViewAsType(source, R.id.manager_control_layout, "field 'mManagerControlLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/NetDiskDownloadFragment_ViewBinding","method:unbind");
        NetDiskDownloadFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.downloadView = null;
        target.mCourseCheckImg = null;
        target.mManagerAllLayout = null;
        target.mManagerDeleteTv = null;
        target.mManagerControlLayout = null;

        // The anonymous listeners capture the fragment, so removing them stops the views from
        // keeping it reachable.
        managerAllLayoutView.setOnClickListener(null);
        managerAllLayoutView = null;
        managerDeleteTvView.setOnClickListener(null);
        managerDeleteTvView = null;
    }
}
