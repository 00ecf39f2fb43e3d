/*
 * Backs a ListView with a fastjson JSONArray of question objects. The array is never null, because
 * null input is replaced with an empty one. setQuestionData replaces all rows and addQuestionData
 * appends a page, and both refresh the list. getView fills a RowHolder row with the question text
 * and a status line.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;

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
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_question_list);
        JSONObject item = getItem(position);
        // The question text comes from questContent, falling back to content when that key is
        // absent.
        holder.name.setText(item.getString("questContent") != null ? item.getString("questContent") : item.getString("content"));
        String kind = item.getIntValue("questionType") == 3 ? "主观题提问" : "题目提问";
        // A question counts as answered if it has at least one answer or its status is 1.
        // getIntValue reads a missing key as 0, so such a row shows as pending.
        boolean answered = item.getIntValue("answerCount") > 0 || item.getIntValue("status") == 1;
        holder.info.setText(kind + "   " + (answered ? "已回复" : "待回复"));
        // Answered rows get a blue status line, pending ones grey.
        holder.info.setTextColor(Color.parseColor(answered ? "#3C7BF6" : "#999999"));
        return holder.itemView;
    }
}
