/*
 * Connects the activity's title, list and empty-view fields to views looked up by id under a root
 * view (the window's decor view when only the activity is given); each lookup is required and
 * typed. unbind clears those fields and the stored target, and a second call throws
 * IllegalStateException.
 */
package com.sellatia.plan.daytask;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.plan.R;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.TitleView;

public class DayTaskListActivity_ViewBinding implements Unbinder {
    private DayTaskListActivity target;

    @Override
    public void unbind() {LogSaveManager.getInstance().record(Log.INFO,"/DayTaskListActivity_ViewBinding", "method:unbind");
        // The target is read once so the cleared check and the field resets act on the same
        // instance.
        DayTaskListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTitleView = null;
            target.mRecyclerView = null;
            target.mEmptyView = null;
        }
    }

    public DayTaskListActivity_ViewBinding(DayTaskListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DayTaskListActivity_ViewBinding(DayTaskListActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", RelativeLayout.class);
    }
}
