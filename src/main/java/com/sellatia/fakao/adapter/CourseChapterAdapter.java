package com.sellatia.fakao.adapter;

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

import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * A course's chapters (groups) and their cards (children): a chapter shows its name and card count, a card its name
 * and study status. type is the host's course type (CourseDetailActivity.typeRecommend shows no status).
 */
public class CourseChapterAdapter extends BaseExpandableListAdapter {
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

    static String statusText(Card card) {
        switch (card.getStatus()) {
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

    static LinearLayout row(Context context, int left) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(context, 12);
        root.setPadding(DeviceUtil.dp2px(context, left), pad, pad, pad);
        root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        root.addView(name);
        TextView hint = new TextView(context);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        root.addView(hint);
        return root;
    }

    @Override
    public int getGroupCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        LinearLayout root = convertView instanceof LinearLayout ? (LinearLayout) convertView : row(context, 12);
        Chapter chapter = getGroup(groupPosition);
        ((TextView) root.getChildAt(0)).setText(chapter.getName());
        TextView hint = (TextView) root.getChildAt(1);
        hint.setTextColor(Color.parseColor("#999999"));
        hint.setText(String.format("共%s张卡片", getChildrenCount(groupPosition)));
        return root;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout root = convertView instanceof LinearLayout ? (LinearLayout) convertView : row(context, 28);
        Card card = getChild(groupPosition, childPosition);
        ((TextView) root.getChildAt(0)).setText(card.getName());
        TextView hint = (TextView) root.getChildAt(1);
        if (type == typeRecommend) {
            hint.setVisibility(View.GONE);
        } else {
            hint.setVisibility(View.VISIBLE);
            hint.setText(statusText(card));
            hint.setTextColor(statusColor(card));
        }
        return root;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
