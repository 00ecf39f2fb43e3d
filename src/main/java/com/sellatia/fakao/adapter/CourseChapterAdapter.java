/*
 * Expandable list of a course's Chapter groups and their Card children. The static helpers
 * statusText and statusColor turn a card's status into a label and a colour, and
 * CourseChapterFlatAdapter reuses them for its flat list. When type equals typeRecommend, child
 * rows hide the status line. Ids come from chapter and card ids, but hasStableIds still reports
 * false.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;

import java.util.List;

/**
 * A course's chapters (groups) and their cards (children): a chapter shows its name and card count, a card its name
 * and study status. type is the host's course type (CourseDetailActivity.typeRecommend shows no status).
 */
public class CourseChapterAdapter extends BaseExpandableListAdapter {
    /**
     * The course type whose rows show no study status; the flat adapter compares against this same
     * constant.
     */
    public static final int typeRecommend = 50;

    Context context;
    List<Chapter> chapterList;
    ExpandableListView listView;
    int type;

    public CourseChapterAdapter(Context context, List<Chapter> chapterList, ExpandableListView listView, int type) {
        this.context = context;
        this.chapterList = chapterList;
        this.listView = listView;
        this.type = type;
    }

    /**
     * Example: a finished card with correct rate 0.856 gives "已学完 正确率86%", since %.0f rounds 85.6;
     * a rate of 0 or less gives plain "已学完".
     */
    static String statusText(Card card) {
        switch (card.getStatus()) {
            // Any status other than the three named ones falls to "未学习".
            case Card.studying:
                return "学习中";
            case Card.doneStudy:
                return card.getCorrectRate() > 0 ? String.format("已学完 正确率%.0f%%", card.getCorrectRate() * 100) : "已学完";
            case Card.locked:
                return "未解锁";
            default:
                return "未学习";
        }
    }

    /**
     * Same cases as statusText, with grey #666666 for any other status; the colour is parsed anew
     * on each call.
     */
    static int statusColor(Card card) {
        switch (card.getStatus()) {
            case Card.studying:
                return Color.parseColor("#2F7CF6");
            case Card.doneStudy:
                return Color.parseColor("#2E9E5B");
            case Card.locked:
                return Color.parseColor("#999999");
            default:
                return Color.parseColor("#666666");
        }
    }

    @Override
    public int getGroupCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter with a null card list has no children.
        List<Card> cards = chapterList.get(groupPosition).getCardList();
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Chapter getGroup(int groupPosition) {
        return chapterList.get(groupPosition);
    }

    @Override
    public Card getChild(int groupPosition, int childPosition) {
        return chapterList.get(groupPosition).getCardList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Chapter id for groups and card id for children, both read on demand from the lists.
        return chapterList.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_course_chapter);
        holder.name.setText(getGroup(groupPosition).getName());
        // Counts through getChildrenCount, so five cards show "共5张卡片" and a null list shows 0.
        holder.info.setText(String.format("共%s张卡片", getChildrenCount(groupPosition)));
        return holder.itemView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_course_chapter_card);
        Card card = getChild(groupPosition, childPosition);
        holder.name.setText(card.getName());
        // Both branches set visibility, so a recycled row never keeps a hidden or shown status
        // from its last use.
        if (type == typeRecommend) {
            holder.info.setVisibility(View.GONE);
        } else {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText(statusText(card));
            holder.info.setTextColor(statusColor(card));
        }
        return holder.itemView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
