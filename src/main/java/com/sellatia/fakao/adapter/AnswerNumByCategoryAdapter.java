/*
 * Backs an expandable list of answer counts per topic category. groupList supplies the top-level
 * categories, and childMap supplies each one's subcategories, keyed by the group's categoryId.
 * Group rows show the category name and an arrow and toggle expansion on the given
 * ExpandableListView when tapped; child rows show the subcategory name with correct and total
 * counts. Backgrounds make a group and its children read as one rounded card: top corners on an
 * expanded group, bottom corners on the last child, all corners on a collapsed group.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.TopicNumByCategory;

import java.util.List;
import java.util.Map;

public class AnswerNumByCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<TopicNumByCategory> groupList;
    /**
     * Each group's categoryId needs a list here, since every child method looks it up directly
     * through the group at that position.
     */
    private Map<Integer, List<TopicNumByCategory>> childMap;
    /**
     * Kept so a group row's click handler can expand or collapse its own group.
     */
    private ExpandableListView listView;

    public AnswerNumByCategoryAdapter(Context context, List<TopicNumByCategory> groupList, Map<Integer, List<TopicNumByCategory>> childMap, ExpandableListView listView) {
        this.context = context;
        this.groupList = groupList;
        this.childMap = childMap;
        this.listView = listView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMap.get(groupList.get(groupPosition).getCategoryId()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the child's own categoryId as its id, which hasStableIds declares stays the same
        // for that item.
        return childMap.get(groupList.get(groupPosition).getCategoryId()).get(childPosition).getCategoryId();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder ;
        if(convertView != null){
            childHolder = (ChildHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_child_topic_category,parent,false);
            childHolder = new ChildHolder();
            childHolder.root = convertView.findViewById(R.id.content);
            childHolder.categoryName = convertView.findViewById(R.id.category_name);
            childHolder.count = convertView.findViewById(R.id.count);
            convertView.setTag(childHolder);
        }
        TopicNumByCategory item = childMap.get(groupList.get(groupPosition).getCategoryId()).get(childPosition);
        childHolder.categoryName.setText(item.getCategoryContent());
        // Fills the row as 答对数 followed by correct/total; for example 7 correct of 10 gives
        // 答对数7/10.
        childHolder.count.setText(String.format("答对数%s/%s",item.getCorrectNum(),item.getTotalNum()));
        // Only the last child, at index count minus one, gets bottom-rounded corners; with 3
        // children that is index 2, and indices 0 and 1 get a flat colour. The flat branch also
        // replaces a rounded shape left on a recycled view.
        if(childPosition == getChildrenCount(groupPosition) -1 ){
            childHolder.root.setBackgroundResource(R.drawable.dn_shape_bottom_round5_white_d1a);
        }else {
            childHolder.root.setBackgroundColor(context.getResources().getColor(R.color.dn_white_d1a));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMap.get(groupList.get(groupPosition).getCategoryId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupList.get(groupPosition).getCategoryId();
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if(convertView != null){
            holder = (GroupHolder) convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_topic_category_num,parent,false);
            holder = new GroupHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.categoryName = convertView.findViewById(R.id.category_name);
            holder.indicator = convertView.findViewById(R.id.indicator);
            convertView.setTag(holder);
        }
        TopicNumByCategory item = groupList.get(groupPosition);
        holder.categoryName.setText(item.getCategoryContent());
        if(isExpanded){
            holder.indicator.setImageResource(R.drawable.dn_arrow_up);
        }else {
            holder.indicator.setImageResource(R.drawable.dn_arrow_down);
        }
        // The listener captures isExpanded as it was when this view was bound, so a tap collapses
        // a group bound as expanded and expands one bound as collapsed.
        holder.content.setOnClickListener(new View.OnClickListener() {
            //伸缩自如
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    listView.collapseGroup(groupPosition);
                } else {
                    listView.expandGroup(groupPosition);
                }
            }
        });
        // Top corners only when expanded, so the children below continue the card; fully rounded
        // when collapsed.
        holder.content.setBackgroundResource(isExpanded ? R.drawable.dn_shape_top_round5_white_d1a :R.drawable.dn_shape_round5_white_d1a);
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);

    }

    @Override
    public boolean hasStableIds() {
        // Declares that group and child ids, taken from categoryId values, identify the same item
        // across data changes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder{
        RelativeLayout content;
        TextView categoryName;
        ImageView indicator;
    }
    private class ChildHolder{
        View root;
        TextView categoryName;
        TextView count;
    }
}
