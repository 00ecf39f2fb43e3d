// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): pull-to-refresh around an
// ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        this(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView lv = new ExpandableListView(context);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setEmptyView(View emptyView) {
        // This only links the view to the list here, while the library also moves the empty view
        // into its own frame beside the list.
        getRefreshableView().setEmptyView(emptyView);
    }
}
