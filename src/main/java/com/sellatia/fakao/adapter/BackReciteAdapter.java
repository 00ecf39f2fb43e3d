package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.util.DeviceUtil;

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
    List<Integer> categoryIdList = new ArrayList<>();

    public BackReciteAdapter(Context context, List<ReciteBackCategory> categoryList, ExpandableListView listView) {
        this.context = context;
        this.categoryList = categoryList;
        this.listView = listView;
    }

    public void setCategoryIdList(List<Integer> categoryIdList) {
        this.categoryIdList = categoryIdList;
    }

    @Override
    public int getGroupCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        return row(category.getName(), category.isLock() ? "未解锁" : (isExpanded ? "收起" : "展开"), 16, "#333333", 14);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ReciteBackCategory.ChildrenBean child = categoryList.get(groupPosition).getChildren().get(childPosition);
        boolean open = categoryIdList != null && categoryIdList.contains(child.getCategoryId());
        return row(child.getName(), open ? "去背诵" : "", 14, open ? "#333333" : "#999999", 30);
    }

    private View row(String name, String state, int sp, String color, int leftDp) {
        LinearLayout row = new LinearLayout(context);
        int pad = DeviceUtil.dp2px(context, 12);
        row.setPadding(DeviceUtil.dp2px(context, leftDp), pad, pad, pad);
        TextView nameTv = new TextView(context);
        nameTv.setText(name == null ? "" : name);
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        nameTv.setTextColor(Color.parseColor(color));
        row.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView stateTv = new TextView(context);
        stateTv.setText(state);
        stateTv.setTextColor(Color.parseColor("#3C7BF6"));
        row.addView(stateTv);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
