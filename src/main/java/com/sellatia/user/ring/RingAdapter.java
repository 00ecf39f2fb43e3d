/*
 * Adapts a list of BadgeResp to grid rows, each built by RowHolder from item_ring and showing the
 * badge's name. The index of the marked row is kept here and changed from outside through
 * updateChePosition. That row gets the text_1a8ff6 background with white text; all others get
 * gray_f2f2f2 with text_333333.
 */
package com.sellatia.user.ring;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.adapter.RowHolder;
import com.sellatia.user.R;
import com.sellatia.user.http.badge.BadgeResp;

import java.util.List;

/**
 * The avatar rings in a grid; the chosen one (chePosition, -1 for none) is marked.
 */
public class RingAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept as the reference passed in. A null list makes getCount report an empty grid.
     */
    private final List<BadgeResp> mList;
    /**
     * -1 matches no position, so no row is marked until an index is set.
     */
    private int mChePosition = -1;

    public RingAdapter(Context context, List<BadgeResp> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getChePosition() {
        return mChePosition;
    }

    /**
     * Only stores the index. Rows show the new mark when the grid next redraws them, for example
     * after notifyDataSetChanged.
     */
    public void updateChePosition(int position) {
        this.mChePosition = position;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BadgeResp getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_ring);
        BadgeResp badge = getItem(position);
        // A null name falls back to a label plus the 1-based position: position 0 gets suffix 1,
        // position 4 gets 5.
        holder.name.setText(badge.getName() != null ? badge.getName() : "头像框" + (position + 1));
        // Compared on every bind, so a recycled row loses an old mark when its new position is not
        // the chosen one.
        boolean chosen = position == mChePosition;
        holder.name.setBackgroundColor(ContextCompat.getColor(mContext, chosen ? R.color.text_1a8ff6 : R.color.gray_f2f2f2));
        holder.name.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.white : R.color.text_333333));
        return holder.itemView;
    }
}
