package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.activity.camp.CampDetailActivity;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Camps open for joining: name, start date and price; a tap opens the camp's detail.
 */
public class CampListAdapter extends BaseAdapter {

    List<Camp> list;
    Activity activity;

    public CampListAdapter(List<Camp> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Camp item = list.get(position);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(activity, 14);
        row.setPadding(pad, pad, pad, pad);
        row.addView(text(item.getName(), 16, "#333333"));
        row.addView(text(com.sellatia.utils.DateUtil.getDateString(item.getStartTime(), "yyyy.MM.dd") + " 开营  ¥" + DeviceUtil.getFloatString(item.getPrice(), 2), 13, "#999999"));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampDetailActivity.startInstanceActivity(activity, item);
            }
        });
        return row;
    }

    private TextView text(String s, int sp, String color) {
        TextView tv = new TextView(activity);
        tv.setText(s == null ? "" : s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }
}
