/*
 * Shows a course's cards in one flat list, reusing the chapter row layout. The info line starts
 * with the card's chapter name, then, unless type is CourseChapterAdapter.typeRecommend, the
 * status text and colour from CourseChapterAdapter's shared helpers.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.fakao.R;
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
        // The card's id, unlike the position ids of the other list adapters.
        return cardList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_course_chapter);
        Card card = getItem(position);
        holder.name.setText(card.getName());
        // Two spaces separate chapter and status; a null chapter gives no prefix. Example: chapter
        // "第一章" with a studying card gives "第一章  学习中".
        String chapter = card.getChapterName() == null ? "" : card.getChapterName() + "  ";
        if (type == CourseChapterAdapter.typeRecommend) {
            holder.info.setText(chapter);
            // Recommend rows show only the chapter, in grey.
            holder.info.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.info.setText(chapter + CourseChapterAdapter.statusText(card));
            holder.info.setTextColor(CourseChapterAdapter.statusColor(card));
        }
        return holder.itemView;
    }
}
