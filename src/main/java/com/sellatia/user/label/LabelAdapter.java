package com.sellatia.user.label;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The labels as a single-choice list; the one whose text was chosen before starts chosen.
 */
public class LabelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Label> mList;
    private int mChoosedPosition = -1;

    public LabelAdapter(Context context, List<Label> list, String choosedString) {
        this.mContext = context;
        this.mList = list;
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getName() != null && list.get(i).getName().equals(choosedString)) {
                mChoosedPosition = i;
            }
        }
    }

    public int getChoosedPosition() {
        return mChoosedPosition;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Label getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setPadding(32, 28, 32, 28);
        tv.setText(getItem(position).getName());
        boolean chosen = position == mChoosedPosition;
        tv.setTextColor(chosen ? Color.parseColor("#1A8FF6") : Color.parseColor("#333333"));
        tv.setOnClickListener(v -> {
            mChoosedPosition = position;
            notifyDataSetChanged();
        });
        return tv;
    }
}
