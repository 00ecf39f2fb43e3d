/*
 * Expandable list adapter that shows one volume of a practice category tree at a time. volumeList
 * holds the volumes, each a list of group categories whose children become the child rows, and
 * curVolume picks which volume is drawn. Group and child rows reuse views through tagged holder
 * objects and show a topic count, an optional done count and up to five degree icons set by
 * setStatusLayout. Changing the data or the volume through the setters calls notifyDataSetChanged
 * so the list redraws. Group rows also load a logo with Glide and route a tap on the count to
 * AppRouterService.getTopicFor.
 */
package com.sellatia.main.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.main.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.List;

public class PracticeAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    /**
     * The outer index is the volume and the inner index is the group; child rows come from each
     * group's getChildren().
     */
    private List<List<Category>> volumeList;
    /**
     * Index into volumeList; the count methods return 0 when it is not below the list size.
     */
    private int curVolume;
    private ExpandableListView listView;
    /**
     * Label passed in with the volume through setCurVolume and only handed back by getTitle.
     */
    String title;

    public void setVolumeList(List<List<Category>> volumeList) {
        this.volumeList = volumeList;
        notifyDataSetChanged();
    }

    /**
     * Both fields change before notifyDataSetChanged, so the redraw already uses the new volume.
     */
    public void setCurVolume(int curVolume,String title) {
        this.curVolume = curVolume;
        this.title=title;
        notifyDataSetChanged();
    }

    public int getCurVolume() {
        return curVolume;
    }

    public String getTitle() {
        return title;
    }

    public PracticeAdapter(Activity activity, List<List<Category>> volumeList,ExpandableListView listView) {
        this.activity = activity;
        this.volumeList = volumeList;
        this.listView=listView;
    }

    /**
     * The child and the child id are both just the position; rows read their data from volumeList
     * directly rather than through getChild.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView != null) {
            // A recycled view already carries its holder in the tag, so the lookups and the
            // padding below run only once per inflated view.
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.error_child_layout, null);
            holder = new ChildHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.statusLayout = convertView.findViewById(R.id.degree_layout);
            holder.categoryName = convertView.findViewById(R.id.category_name);
            holder.topicNum = convertView.findViewById(R.id.topic_num);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.statusArray = new ImageView[5];
            holder.statusArray[0] = convertView.findViewById(R.id.degree1);
            holder.statusArray[1] = convertView.findViewById(R.id.degree2);
            holder.statusArray[2] = convertView.findViewById(R.id.degree3);
            holder.statusArray[3] = convertView.findViewById(R.id.degree4);
            holder.statusArray[4] = convertView.findViewById(R.id.degree5);
            convertView.setTag(holder);
            int paddingLR = ConvertUtils.dp2px(10);
            int paddingTB = ConvertUtils.dp2px(16);
            holder.content.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        }
        // Reaches the child through the volume, group and child indexes, so it relies on the count
        // methods having limited the positions.
        Category category = volumeList.get(curVolume).get(groupPosition).getChildren().get(childPosition);
        holder.topicNum.setText(String.format("%s题", category.getTopicNum()));
        holder.categoryName.setText(category.getName());
        // The prefix reads back the text just set, so with 3 done of 12 the row shows 3/12题; the
        // order of the two setText calls matters.
        if (category.getDoneNum() != null) {
            holder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), holder.topicNum.getText().toString()));
        }
        if (category.getDegree() != null) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category, holder.statusArray, R.drawable.ic_app_practice_hammer_p, R.drawable.ic_app_practice_hammer_n);
        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }
        // Only the last child of a group shows the bottom line; the else branch is needed because
        // recycled views keep their old visibility.
        if (isLastChild) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports no rows when curVolume is beyond the loaded volumes, for example after
        // setVolumeList supplies a shorter list.
        if (volumeList.size() > curVolume)
            return volumeList.get(curVolume).get(groupPosition).getChildren().size();
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups are not exposed as objects; getGroupView reads the category itself.
        return null;
    }

    @Override
    public int getGroupCount() {
        if (volumeList.size() > curVolume)
            return volumeList.get(curVolume).size();
        else
            return 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView != null) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            // Inflated with the parent and attachToRoot false so the list's layout params apply,
            // whereas child rows use View.inflate with no parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.error_group_layout, parent, false);
            holder = new GroupHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.blankView = convertView.findViewById(R.id.blank_view);
            holder.main_content = convertView.findViewById(R.id.main_content);
            holder.statusLayout = convertView.findViewById(R.id.degree_layout);
            holder.groupTitle = convertView.findViewById(R.id.group_title);
            holder.topicNum = convertView.findViewById(R.id.topic_num);
            holder.logo = convertView.findViewById(R.id.logo);
            holder.indicator = convertView.findViewById(R.id.indicator);
            holder.statusArray = new ImageView[5];
            holder.statusArray[0] = convertView.findViewById(R.id.degree1);
            holder.statusArray[1] = convertView.findViewById(R.id.degree2);
            holder.statusArray[2] = convertView.findViewById(R.id.degree3);
            holder.statusArray[3] = convertView.findViewById(R.id.degree4);
            holder.statusArray[4] = convertView.findViewById(R.id.degree5);
            convertView.setTag(holder);
            int paddingLR = ConvertUtils.dp2px(12);
            int paddingTB = ConvertUtils.dp2px(18);
            holder.content.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);

            // The degree layout's params are cast to LinearLayout.LayoutParams, so in the group
            // layout its parent must be a LinearLayout or this cast fails.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.statusLayout.getLayoutParams();
            layoutParams.topMargin = ConvertUtils.dp2px(15);
            holder.statusLayout.setLayoutParams(layoutParams);
        }

        Category category = volumeList.get(curVolume).get(groupPosition);
        RequestOptions options = RequestOptions
                .placeholderOf(R.drawable.placeholder_drawable)
                .error(R.drawable.placeholder_drawable);
        // Glide shows the placeholder while loading and the same drawable if the image fails.
        Glide.with(activity).load(category.getImgUrl()).apply(options).into(holder.logo);
        holder.topicNum.setText(String.format("%s题", category.getTopicNum()));
        holder.groupTitle.setText(category.getName());
        // As in child rows, a present done count is put in front here, e.g. "5/12题".
        if (category.getDoneNum() != null) {
            holder.topicNum.setText(String.format("%s/%s", category.getDoneNum(), holder.topicNum.getText().toString()));
        }
        if (category.getDegree() != null) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            setStatusLayout(category, holder.statusArray, R.drawable.ic_app_practice_hammer_p, R.drawable.ic_app_practice_hammer_n);
        } else {
            holder.statusLayout.setVisibility(View.GONE);
        }


        // 展开状态箭头
        if (isExpanded) {
            holder.indicator.setImageResource(R.drawable.tree_group_arrow_up);
        } else {
            holder.indicator.setImageResource(R.drawable.tree_group_arrow_down);
        }
        // The listener is replaced on every bind, so a recycled row always opens the category it
        // now shows; the category is passed as JSON.
        holder.topicNum.setOnClickListener(v -> AppRouterService.getTopicFor(activity, GsonUtils.toJson(category)));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they only hold steady while the current volume's data is
        // unchanged.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list's listener.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    private class GroupHolder {
        ImageView logo;
        TextView groupTitle, topicNum;
        RelativeLayout content;
        LinearLayout statusLayout;
        ImageView indicator;
        ImageView[] statusArray;
        View blankView,main_content;
    }

    private class ChildHolder {
        RelativeLayout content;
        LinearLayout statusLayout;
        TextView categoryName, topicNum;
        ImageView[] statusArray;
        View bottomLine;
    }

    // each of the five icons stands for a 0.2 step of the degree
    private void setStatusLayout(Category category, ImageView[] statusArray, int statusP, int statusN) {
        for (int i = 0; i < statusArray.length; i++) {
            if (category.getDegree() == null || (i + 1) * 0.2 <= category.getDegree().floatValue()) {
                statusArray[i].setImageResource(statusP);
            } else {
                statusArray[i].setImageResource(statusN);
            }
        }
    }
}
