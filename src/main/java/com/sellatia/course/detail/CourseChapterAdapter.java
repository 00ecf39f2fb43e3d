/*
 * Feeds an ExpandableListView with chapters as groups and each chapter's cards as children. A
 * group row shows the chapter name and its card count. A child row shows the card name, blue when
 * its id equals the selected id, and a kind-and-state line coloured by the state.
 * setCardSelPosition stores that id, expands the card's chapter if needed and redraws every row.
 * Because selection is matched by id, not by position, it still holds after the list is rebuilt.
 */
package com.sellatia.course.detail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;
import com.sellatia.course.R;

import java.util.List;

/**
 * A course's chapters and their cards on its detail screen: a card shows its kind (听课/讲义), whether it is
 * locked, open for audition or learned; the card chosen last (setCardSelPosition) is highlighted.
 */
public class CourseChapterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ChapterBean> chapterList;
    private final ExpandableListView listView;
    /**
     * -1 means no card is selected; a card whose id is null never matches.
     */
    private int selCardId = -1;

    public CourseChapterAdapter(Context context, List<ChapterBean> chapterList, ExpandableListView listView) {
        this.context = context;
        this.chapterList = chapterList;
        this.listView = listView;
    }

    public void setCardSelPosition(int cardId, int childPosition, int groupPosition) {
        selCardId = cardId;
        // The bounds check lets a group index outside the list, such as -1, skip expanding, while
        // the selection is still stored and redrawn.
        if (groupPosition >= 0 && groupPosition < getGroupCount() && !listView.isGroupExpanded(groupPosition)) {
            listView.expandGroup(groupPosition);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with a null card list counts as empty and still shows as a group reading 共0节.
        List<ChapterCardsBean> cards = chapterList.get(groupPosition).getCardsBeanList();
        return cards == null ? 0 : cards.size();
    }

    @Override
    public ChapterBean getGroup(int groupPosition) {
        return chapterList.get(groupPosition);
    }

    @Override
    public ChapterCardsBean getChild(int groupPosition, int childPosition) {
        return chapterList.get(groupPosition).getCardsBeanList().get(childPosition);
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

    /**
     * Reuses the Holder kept in a recycled row's tag, or inflates the layout and tags the new row.
     * Group and child rows share one Holder type because both layouts are read only through name
     * and info.
     */
    private Holder row(View convertView, ViewGroup parent, int layout) {
        if (convertView != null) {
            return (Holder) convertView.getTag();
        }
        Holder holder = new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
        holder.itemView.setTag(holder);
        return holder;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Holder holder = row(convertView, parent, R.layout.item_course_chapter);
        holder.name.setText(getGroup(groupPosition).getChapterName());
        holder.info.setText(String.format("共%s节", getChildrenCount(groupPosition)));
        return holder.itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder = row(convertView, parent, R.layout.item_course_chapter_card);
        ChapterCardsBean card = getChild(groupPosition, childPosition);
        // getId() is unboxed only after the null check.
        boolean selected = card.getId() != null && card.getId() == selCardId;
        holder.name.setText(card.getName());
        holder.name.setTextColor(Color.parseColor(selected ? "#2F7CF6" : "#333333"));
        String kind = card.getCardType() != null && card.getCardType() == 2 ? "讲义" : "听课";
        String state;
        int color;
        // The state is chosen in order. Locked and not open for audition gives grey 未解锁; locked
        // with ableAudition 1 gives orange 可试听; unlocked with isLearn 1 gives green 已学; anything
        // else, null flags included, gives 未学. For example, isLock 1, ableAudition 1 and isLearn 1
        // shows 可试听.
        if (card.getIsLock() != null && card.getIsLock() == 1 && card.getAbleAudition() != 1) {
            state = "未解锁";
            color = Color.parseColor("#999999");
        } else if (card.getIsLock() != null && card.getIsLock() == 1) {
            state = "可试听";
            color = Color.parseColor("#F5A623");
        } else if (card.getIsLearn() != null && card.getIsLearn() == 1) {
            state = "已学";
            color = Color.parseColor("#2E9E5B");
        } else {
            state = "未学";
            color = Color.parseColor("#666666");
        }
        // Example: a selected handout card that was learned reads 讲义 · 已学 · 正在学习, with its name in
        // blue.
        holder.info.setText(selected ? kind + " · " + state + " · 正在学习" : kind + " · " + state);
        holder.info.setTextColor(color);
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class Holder {
        final View itemView;
        final TextView name;
        final TextView info;

        Holder(View view) {
            itemView = view;
            name = view.findViewById(R.id.name);
            info = view.findViewById(R.id.info);
        }
    }
}
