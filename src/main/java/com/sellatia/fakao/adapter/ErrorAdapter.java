/*
 * Shows one volume at a time from a list of volumes, each a list of subject categories.
 * setCurVolume picks the volume and its title, and the title "主观题" switches the children from
 * chapter categories to the subject's SubjectiveMType list. Each child method tests that same
 * string. The constructor wires the list view's group click, child click and long click to one
 * OnChildClickListener, and turns a long press's flat position into group and child.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;

import java.util.List;

/**
 * The category tree of one volume (errors, collections or notes): subjects as groups, their
 * chapters (in the subjective volume, "主观题": their topic types) as children, each with its
 * topic count. Taps and long taps go to the child listener.
 */
public class ErrorAdapter extends BaseExpandableListAdapter {

    /**
     * Volume kinds; the three-argument constructor uses typeError.
     */
    public static final int typeError = 0;
    public static final int typeCollection = 1;
    public static final int typeNote = 2;

    Context context;
    List<List<Category>> volumeList;
    ExpandableListView listView;
    int type;
    /**
     * Index into volumeList, starting at 0; a value past the end shows no groups.
     */
    int curVolume;
    /** The label of the current volume (its tab's text). */
    public String title = "";
    OnChildClickListener childListener;

    public ErrorAdapter(Context context, List<List<Category>> volumeList, ExpandableListView listView) {
        this(context, volumeList, listView, typeError);
    }

    public ErrorAdapter(Context context, List<List<Category>> volumeList, ExpandableListView listView, int type) {
        this.context = context;
        this.volumeList = volumeList;
        this.listView = listView;
        this.type = type;
        // Returns false so the list view still expands or collapses the group after the listener
        // is told.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (childListener != null) childListener.onGroupClick(groupPosition);
                return false;
            }
        });
        // Returns true, consuming the child tap.
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (childListener != null) childListener.onClick(groupPosition, childPosition);
                return true;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (childListener == null) return false;
                // The long-click position is flat over visible rows; getExpandableListPosition
                // packs it into group and child. Example: group 0 expanded with two children puts
                // group 1's header at flat position 3, which decodes to group 1.
                long packed = ErrorAdapter.this.listView.getExpandableListPosition(position);
                int group = ExpandableListView.getPackedPositionGroup(packed);
                // Anything that is not a child row is reported as a group long press.
                if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    childListener.onLongClick(group, ExpandableListView.getPackedPositionChild(packed));
                } else {
                    childListener.onGroupLongClick(group);
                }
                return true;
            }
        });
    }

    public void setChildListener(OnChildClickListener childListener) {
        this.childListener = childListener;
    }

    /**
     * The title must equal "主观题" exactly for topic-type children; the change redraws the list.
     */
    public void setCurVolume(int curVolume, String title) {
        this.curVolume = curVolume;
        this.title = title;
        notifyDataSetChanged();
    }

    public int getCurVolume() {
        return curVolume;
    }

    private List<Category> groups() {
        // Example: with three volumes, curVolume 3 gives null, and getGroupCount returns 0.
        return curVolume < volumeList.size() ? volumeList.get(curVolume) : null;
    }

    @Override
    public int getGroupCount() {
        return groups() == null ? 0 : groups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if ("主观题".equals(title)) { // the subjective volume: a subject's topic types
            List<Category.SubjectiveMType> types = groups().get(groupPosition).getSubjectiveMTypeList();
            return types == null ? 0 : types.size();
        }
        List<Category> children = groups().get(groupPosition).getChildren();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if ("主观题".equals(title)) {
            return groups().get(groupPosition).getSubjectiveMTypeList().get(childPosition);
        }
        return groups().get(groupPosition).getChildren().get(childPosition);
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
        return row(groups().get(groupPosition), convertView, parent, R.layout.item_error_group);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if ("主观题".equals(title)) {
            Category.SubjectiveMType type = groups().get(groupPosition).getSubjectiveMTypeList().get(childPosition);
            RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_error_child);
            holder.name.setText(type.getMtypeName());
            // A topic type's count is shown as is, with no null check, unlike the category rows.
            holder.info.setText(type.getTopicNum() + "题");
            return holder.itemView;
        }
        return row(groups().get(groupPosition).getChildren().get(childPosition), convertView, parent, R.layout.item_error_child);
    }

    private View row(Category category, View convertView, ViewGroup parent, int layout) {
        RowHolder holder = RowHolder.of(convertView, parent, layout);
        holder.name.setText(category.getName());
        // A null topic count shows as 0题.
        Integer num = category.getTopicNum();
        holder.info.setText((num == null ? 0 : num) + "题");
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One listener for every tap kind, set after construction; until it is set, taps are ignored
     * and long presses are not consumed.
     */
    public interface OnChildClickListener {
        void onClick(int groupPosition, int childPosition);

        void onLongClick(int groupPosition, int childPosition);

        void onGroupClick(int groupPosition);

        void onGroupLongClick(int groupPosition);
    }
}
