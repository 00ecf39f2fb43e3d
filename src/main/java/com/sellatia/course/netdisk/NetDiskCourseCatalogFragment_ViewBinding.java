/*
 * Binds and unbinds NetDiskCourseCatalogFragment's four ButterKnife fields: the constructor looks
 * each one up in the inflated view and casts it, and unbind sets them to null so the fragment
 * stops holding those views. noAuthView is not touched, since initView inflates it separately.
 */
package com.sellatia.course.netdisk;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.baidunetdisk.widget.BaiduNetDiskView;
import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;

public class NetDiskCourseCatalogFragment_ViewBinding implements Unbinder {
  private NetDiskCourseCatalogFragment target;

  public NetDiskCourseCatalogFragment_ViewBinding(NetDiskCourseCatalogFragment target,
                                                  View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view has another type, so a
    // layout lacking any of these ids fails at bind time.
    target.baiduNetDiskView = Utils.findRequiredViewAsType(source, R.id.baidu_net_disk_view, "field 'baiduNetDiskView'", BaiduNetDiskView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.tvMyDownload = Utils.findRequiredViewAsType(source, R.id.tv_my_download, "field 'tvMyDownload'", TextView.class);
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO, "/NetDiskCourseCatalogFragment_ViewBinding", "method:unbind");
    NetDiskCourseCatalogFragment target = this.target;
    // A second unbind on the same instance throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.baiduNetDiskView = null;
    target.tvDownload = null;
    target.tvMyDownload = null;
    target.clBottom = null;
  }
}
