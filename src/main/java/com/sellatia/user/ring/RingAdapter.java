package com.sellatia.user.ring;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.user.http.badge.BadgeResp;

import java.util.List;

/**
 * The avatar rings in a grid; the chosen one (chePosition, -1 for none) is marked.
 */
public class RingAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BadgeResp> mList;
    private int mChePosition = -1;

    public RingAdapter(Context context, List<BadgeResp> list) {
        this.mContext = context;
        this.mList = list;
    }

    public int getChePosition() {
        return mChePosition;
    }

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
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(8, 24, 8, 24);
        BadgeResp badge = getItem(position);
        tv.setText(badge.getName() != null ? badge.getName() : "头像框" + (position + 1));
        boolean chosen = position == mChePosition;
        tv.setBackgroundColor(chosen ? Color.parseColor("#1A8FF6") : Color.parseColor("#F2F2F2"));
        tv.setTextColor(chosen ? Color.WHITE : Color.parseColor("#333333"));
        return tv;
    }
}
