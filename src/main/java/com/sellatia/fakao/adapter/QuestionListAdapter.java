package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * The user's questions to the teachers, one JSON object a row: the question, its type and whether
 * it has been answered. Pages are set or appended as they arrive.
 */
public class QuestionListAdapter extends BaseAdapter {

    JSONArray data;
    Context context;

    public QuestionListAdapter(JSONArray data, Context context) {
        this.data = data == null ? new JSONArray() : data;
        this.context = context;
    }

    public void setQuestionData(JSONArray jsonArray) {
        data = jsonArray == null ? new JSONArray() : jsonArray;
        notifyDataSetChanged();
    }

    public void addQuestionData(JSONArray jsonArray) {
        if (jsonArray != null) data.addAll(jsonArray);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return data.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(context, 14);
        row.setPadding(pad, pad, pad, pad);
        String content = item.getString("questContent") != null ? item.getString("questContent") : item.getString("content");
        row.addView(text(content, 15, "#333333"));
        String kind = item.getIntValue("questionType") == 3 ? "主观题提问" : "题目提问";
        boolean answered = item.getIntValue("answerCount") > 0 || item.getIntValue("status") == 1;
        row.addView(text(kind + "   " + (answered ? "已回复" : "待回复"), 12, answered ? "#3C7BF6" : "#999999"));
        return row;
    }

    private TextView text(String s, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setText(s == null ? "" : s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setMaxLines(3);
        return tv;
    }
}
