/*
 * Finds the activity's three bound views by id under a root view and assigns them to the
 * activity's fields. Each lookup fails if the view is missing or has the wrong type. The
 * one-argument constructor uses the window's decor view as the root, and unbind later sets the
 * fields back to null.
 */
package com.sellatia.classroom.file;

import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class FileActivity_ViewBinding implements Unbinder {
    private FileActivity target;

    @UiThread
    public FileActivity_ViewBinding(FileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FileActivity_ViewBinding(FileActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/FileActivity_ViewBinding","method:unbind");
        FileActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
