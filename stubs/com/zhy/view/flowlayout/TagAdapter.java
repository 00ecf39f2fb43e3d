// Stand-in for FlowLayout (com.zhy.view.flowlayout): supplies one tag view per item to a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private TagFlowLayout host;

    /**
     * Takes only a list and keeps no selection, unlike TagAdapter.
     */
    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    void attach(TagFlowLayout layout) {
        host = layout;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (host != null) {
            host.rebuild();
        }
    }
}
