/*
 * Fills the three view fields of a RankTargetActivity from a view tree and clears them again. The
 * one-argument constructor looks the views up in the activity's window decor view. unbind may be
 * called only once; after it the activity's view fields are null.
 */
package com.sellatia.classroom.ranktarget;

import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class RankTargetActivity_ViewBinding implements Unbinder {
    private RankTargetActivity target;

    public RankTargetActivity_ViewBinding(RankTargetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RankTargetActivity_ViewBinding(RankTargetActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankTargetActivity_ViewBinding","method:unbind");
        RankTargetActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTabLayout = null;
        target.mPager = null;
    }
}
