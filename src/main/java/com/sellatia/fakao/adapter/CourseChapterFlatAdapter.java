package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.Card;

import java.util.List;

/**
 * A course's cards in one list (no chapters): name, chapter and study status. type is the host's course type
 * (CourseDetailActivity.typeRecommend shows no status).
 */
public class CourseChapterFlatAdapter extends BaseAdapter {
    List<Card> cardList;
    Context context;
    int type;

    public CourseChapterFlatAdapter(List<Card> cardList, Context context, int type) {
        this.cardList = cardList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return cardList == null ? 0 : cardList.size();
    }

    @Override
    public Card getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return cardList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout root = convertView instanceof LinearLayout ? (LinearLayout) convertView : CourseChapterAdapter.row(context, 12);
        Card card = getItem(position);
        ((TextView) root.getChildAt(0)).setText(card.getName());
        TextView hint = (TextView) root.getChildAt(1);
        String chapter = card.getChapterName() == null ? "" : card.getChapterName() + "  ";
        if (type == CourseChapterAdapter.typeRecommend) {
            hint.setText(chapter);
            hint.setTextColor(Color.parseColor("#999999"));
        } else {
            hint.setText(chapter + CourseChapterAdapter.statusText(card));
            hint.setTextColor(CourseChapterAdapter.statusColor(card));
        }
        return root;
    }
}
