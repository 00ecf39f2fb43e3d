/*
 * Renders a grid of year rows from a JSON array of objects, marking each row whose "content" value
 * is in a mutable list of selected years parsed at construction. The activity replaces the rows
 * through setData, edits the selected list in place through getYearInfo, then calls
 * notifyDataSetChanged so getView redraws the check marks.
 */
package com.sellatia.setting.yearinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.setting.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyAdapter extends BaseAdapter {
    private Context context;
    private JSONArray jsonArray;
    /**
     * Selected years. getYearInfo returns this same list instance, and callers edit it directly,
     * so the adapter and its owner always see the same selection.
     */
    private List<Integer> yearInfo;

    public ModifyAdapter(Context context , String yearInfoStr) {
        this.context = context;
        jsonArray = new JSONArray();
        this.yearInfo = new ArrayList<>();
        try {
            JSONArray yearInfoJs = new JSONArray(yearInfoStr);
            int length = yearInfoJs.length();
            for (int i = 0; i < length; i++) {
                // Each element is parsed as a float and then truncated, so 2019 and "2019.0" both
                // become 2019. The first element that fails to parse ends the loop, and the years
                // added before it are kept.
                this.yearInfo.add((int)Float.valueOf(yearInfoJs.get(i).toString()).floatValue());
            }
        } catch (Exception e) {
        }
    }

    public void setData(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        try {
            return jsonArray.getJSONObject(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // A cell is inflated only when no recycled view is offered. The holder stored in its
            // tag lets later calls skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.modify_adapter, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.check = convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        }
        try {
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.name.setText(String.format("%s年", jsonObject.getString("content")));
            // Membership is tested on the integer value of content, so a row with content "2019"
            // shows its check mark when 2019 is in yearInfo.
            if (this.yearInfo.contains(Integer.valueOf(jsonObject.getString("content")))) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        View check;
    }

    public List<Integer> getYearInfo() {
        return this.yearInfo;
    }
}
