/*
 * Serves categories to an ExpandableListView, each category's subjective kinds being its children.
 * Null lists at either level are replaced by empty ones, so counts and lookups never see null.
 * Groups and children share one single-TextView row layout and differ only in text.
 */
package com.sellatia.main.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.main.R;
import com.sellatia.main.bean.SubCategoryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjective categories (groups) and their question kinds (children) with their topic counts.
 */
public class SubCategoryAdapter extends BaseExpandableListAdapter {
    private final BaseActivity mAct;
    private final ExpandableListView mListView;
    private List<SubCategoryResult.ContentArrayBean> mList;

    public SubCategoryAdapter(BaseActivity act, List<SubCategoryResult.ContentArrayBean> list, ExpandableListView listView) {
        mAct = act;
        mList = list == null ? new ArrayList<>(0) : list;
        mListView = listView;
    }

    /**
     * Keeps the given list itself, not a copy, then tells the list view to rebuild.
     */
    public void refreshData(List<SubCategoryResult.ContentArrayBean> list) {
        mList = list == null ? new ArrayList<>(0) : list;
        notifyDataSetChanged();
    }

    /**
     * Every child lookup goes through here, so a category whose kind list is null behaves as
     * having no children.
     */
    private List<SubCategoryResult.SubjectiveMTypeListBean> kinds(int groupPosition) {
        List<SubCategoryResult.SubjectiveMTypeListBean> kinds = mList.get(groupPosition).getSubjectiveMTypeList();
        return kinds == null ? new ArrayList<>(0) : kinds;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return kinds(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return kinds(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // With stable ids declared true, these ids must stay the same for the same item across
        // refreshes. BaseExpandableListAdapter combines group and child ids, so a child's mtype
        // only has to be distinct within its group.
        return mList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return kinds(groupPosition).get(childPosition).getMtype();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The recycled view is cast straight to TextView, which holds because every row here comes
        // from item_sub_category via row().
        TextView tv = convertView != null ? (TextView) convertView : row(parent);
        tv.setText(mList.get(groupPosition).getName());
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = convertView != null ? (TextView) convertView : row(parent);
        SubCategoryResult.SubjectiveMTypeListBean kind = kinds(groupPosition).get(childPosition);
        // Four leading spaces indent the child under its group, e.g. a kind named A with topicNum
        // 12 shows A followed by 12 in full-width parentheses.
        tv.setText(String.format("    %s（%s道）", kind.getMtypeName(), kind.getTopicNum()));
        return tv;
    }

    private TextView row(ViewGroup parent) {
        return (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_sub_category, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets ExpandableListView deliver child clicks.
        return true;
    }
}
