/*
 * Butter Knife style binder for MainFragment. The constructor looks up seven views in the source
 * view by id and stores them on the fragment's fields. unbind later nulls those same fields and
 * drops the target, so it can succeed only once.
 */
package com.sellatia.main.main;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;

public class MainFragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/MainFragment_ViewBinding","method:unbind");
        MainFragment target = this.target;
        // A second unbind finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootLayout = null;
        target.topTipsFlipper = null;
        target.searchIv = null;
        target.msgIv = null;
        target.msgCountTv = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }

    private MainFragment target;

    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so the layout must contain all seven ids.
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
        target.topTipsFlipper = Utils.findRequiredViewAsType(source, R.id.top_tips_flipper, "field 'topTipsFlipper'", ViewFlipper.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
        target.msgIv = Utils.findRequiredViewAsType(source, R.id.msg_iv, "field 'msgIv'", ImageView.class);
        target.msgCountTv = Utils.findRequiredViewAsType(source, R.id.msg_count_tv, "field 'msgCountTv'", TextView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SegmentTabLayout.class);
    }
}
