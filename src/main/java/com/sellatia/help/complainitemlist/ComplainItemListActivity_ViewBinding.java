/*
 * Wires the view fields of ComplainItemListActivity: the constructor looks up the title and list
 * views by id, either in the window's decor view or in a given view, and assigns them to the
 * activity. unbind clears those fields and the held target.
 */
package com.sellatia.help.complainitemlist;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.help.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

public class ComplainItemListActivity_ViewBinding implements Unbinder {
    private ComplainItemListActivity target;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity_ViewBinding","method:"+"unbind");
        ComplainItemListActivity target = this.target;
        // A second call to unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mListView = null;
    }

    public ComplainItemListActivity_ViewBinding(ComplainItemListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ComplainItemListActivity_ViewBinding(ComplainItemListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type, so a layout change fails at bind time.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    }
}
