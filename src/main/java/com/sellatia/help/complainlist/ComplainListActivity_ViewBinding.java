/*
 * Wires the view fields of ComplainListActivity: the constructor looks up the title, empty and
 * list views by id, either in the window's decor view or in a given view, and assigns them to the
 * activity. unbind nulls those fields and drops the target.
 */
package com.sellatia.help.complainlist;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;

public class ComplainListActivity_ViewBinding implements Unbinder {
    private ComplainListActivity target;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity_ViewBinding","method:"+"unbind");
        ComplainListActivity target = this.target;
        // Unbinding twice throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        // The empty view is nulled along with the other views, so any use of mEmptyView after
        // unbind needs a null check.
        target.mEmptyView = null;
        target.mListView = null;
    }

    public ComplainListActivity_ViewBinding(ComplainListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplainListActivity_ViewBinding(ComplainListActivity target, View source) {
        this.target = target;

        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        // This throws if the layout has no view with this id or the view is of another type.
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }
}
