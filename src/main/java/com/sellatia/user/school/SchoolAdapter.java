/*
 * Holds its own list of SchoolResp and shows each school's name in an item_school row.
 * resetSchoolList replaces the whole list and asks the list view to redraw.
 */
package com.sellatia.user.school;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.fakao.adapter.RowHolder;
import com.sellatia.user.R;
import com.sellatia.user.http.school.SchoolResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The schools found by the search, one name a row.
 */
public class SchoolAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * A private list: resetSchoolList copies the entries in, so later changes to the caller's list
     * don't appear until the next reset.
     */
    private final List<SchoolResp> mList = new ArrayList<>();

    public SchoolAdapter(Context context) {
        this.mContext = context;
    }

    public void resetSchoolList(List<SchoolResp> list) {
        mList.clear();
        // A null list leaves the adapter empty instead of throwing, which covers a search answer
        // without data.
        if (list != null) {
            mList.addAll(list);
        }
        // Without this the list view would keep showing the old rows and count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SchoolResp getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_school);
        holder.name.setText(getItem(position).getName());
        return holder.itemView;
    }
}
