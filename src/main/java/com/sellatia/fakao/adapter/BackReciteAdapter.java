/*
 * Feeds an ExpandableListView with ReciteBackCategory subjects as groups and their ChildrenBean
 * chapters as children. A group row shows the name and either the lock word or the expand/collapse
 * word. A child row is dark with its info view shown when its category id is in categoryIdList,
 * and grey with the info view hidden otherwise. Ids are positions and are declared unstable.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteBackCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The recite-back category tree: subjects (locked ones marked) with their chapters; a chapter
 * whose id is in the given id list (the ones with topics to recite back) is shown as open.
 */
public class BackReciteAdapter extends BaseExpandableListAdapter {

    Context context;
    List<ReciteBackCategory> categoryList;
    ExpandableListView listView;
    /**
     * Starts empty, so no chapter shows as open until setCategoryIdList is called.
     */
    List<Integer> categoryIdList = new ArrayList<>();

    public BackReciteAdapter(Context context, List<ReciteBackCategory> categoryList, ExpandableListView listView) {
        this.context = context;
        this.categoryList = categoryList;
        this.listView = listView;
    }

    /**
     * Does not call notifyDataSetChanged, so the host must refresh the list for rows to pick up
     * the new ids.
     */
    public void setCategoryIdList(List<Integer> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    @Override
    public int getGroupCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A subject with null children expands to no rows.
        List<ReciteBackCategory.ChildrenBean> children = categoryList.get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryList.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based id; with hasStableIds false the list does not rely on it across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ReciteBackCategory category = categoryList.get(groupPosition);
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_back_recite_group);
        holder.name.setText(category.getName());
        // A locked subject shows "未解锁" whatever its expanded state.
        holder.info.setText(category.isLock() ? "未解锁" : (isExpanded ? "收起" : "展开"));
        return holder.itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReciteBackCategory.ChildrenBean child = categoryList.get(groupPosition).getChildren().get(childPosition);
        // A null id list counts as no chapter open.
        boolean open = categoryIdList != null && categoryIdList.contains(child.getCategoryId());
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_back_recite_child);
        holder.name.setText(child.getName());
        // Both branches set the colour and the visibility, so a recycled row never keeps another
        // chapter's state.
        holder.name.setTextColor(ContextCompat.getColor(context, open ? R.color.text_333333 : R.color.gray999999));
        holder.info.setVisibility(open ? View.VISIBLE : View.GONE);
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
