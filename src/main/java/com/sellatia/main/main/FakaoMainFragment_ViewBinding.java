/*
 * Connects FakaoMainFragment's six view fields to views inside an inflated layout and releases
 * them again. The constructor looks up each id under source, requires it to exist, casts it to the
 * field's type and assigns it straight into the fragment's package-visible field. unbind sets all
 * six fields back to null.
 */
package com.sellatia.main.main;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;

public class FakaoMainFragment_ViewBinding implements Unbinder {
    private FakaoMainFragment target;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment_ViewBinding", "method:unbind");
        FakaoMainFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a failure while nulling the fields still leaves this binding
        // marked as released.
        this.target = null;

        target.rootLayout = null;
        target.tabLayout = null;
        target.pager = null;
        target.searchIv = null;
        target.msgIv = null;
        target.msgCountTv = null;
    }

    public FakaoMainFragment_ViewBinding(FakaoMainFragment target, View source) {
        this.target = target;

        // The field-name text is used in the error raised when an id is missing or holds a view of
        // another type.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
        target.msgIv = Utils.findRequiredViewAsType(source, R.id.msg_iv, "field 'msgIv'", ImageView.class);
        target.msgCountTv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msgCountTv'", TextView.class);
    }
}
