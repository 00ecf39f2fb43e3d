package com.sellatia.course.detail;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.bean.ChapterBean;
import com.sellatia.bean.ChapterCardsBean;

import java.util.List;

/**
 * A course's chapters and their cards on its detail screen: a card shows its kind (听课/讲义), whether it is
 * locked, open for audition or learned; the card chosen last (setCardSelPosition) is highlighted.
 */
public class CourseChapterAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<ChapterBean> chapterList;
    private final ExpandableListView listView;
    private int selCardId = -1;

    public CourseChapterAdapter(Context context, List<ChapterBean> chapterList, ExpandableListView listView) {
        this.context = context;
        this.chapterList = chapterList;
        this.listView = listView;
    }

    public void setCardSelPosition(int cardId, int childPosition, int groupPosition) {
        selCardId = cardId;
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

    private LinearLayout row(View convertView, int left) {
        if (convertView instanceof LinearLayout) {
            return (LinearLayout) convertView;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ConvertUtils.dp2px(12);
        root.setPadding(ConvertUtils.dp2px(left), pad, pad, pad);
        root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(name);
        TextView hint = new TextView(context);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        root.addView(hint);
        return root;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout root = row(convertView, 12);
        TextView name = (TextView) root.getChildAt(0);
        name.setText(getGroup(groupPosition).getChapterName());
        name.setTextColor(Color.parseColor("#333333"));
        TextView hint = (TextView) root.getChildAt(1);
        hint.setText(String.format("共%s节", getChildrenCount(groupPosition)));
        hint.setTextColor(Color.parseColor("#999999"));
        return root;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout root = row(convertView, 28);
        ChapterCardsBean card = getChild(groupPosition, childPosition);
        boolean selected = card.getId() != null && card.getId() == selCardId;
        TextView name = (TextView) root.getChildAt(0);
        name.setText(card.getName());
        name.setTextColor(Color.parseColor(selected ? "#2F7CF6" : "#333333"));
        String kind = card.getCardType() != null && card.getCardType() == 2 ? "讲义" : "听课";
        String state;
        int color;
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
        TextView hint = (TextView) root.getChildAt(1);
        hint.setText(selected ? kind + " · " + state + " · 正在学习" : kind + " · " + state);
        hint.setTextColor(color);
        return root;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
