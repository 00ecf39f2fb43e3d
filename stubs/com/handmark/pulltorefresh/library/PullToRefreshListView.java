// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh): pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        return lv;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setEmptyView(View emptyView) {
        // This only links the view to the list here, while the library also moves the empty view
        // into its own frame beside the list.
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
