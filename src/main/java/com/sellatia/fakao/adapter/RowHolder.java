package com.sellatia.fakao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * A list row of two texts, its name (id name) and the line beside or under it (id info), kept in
 * the row's tag so that a recycled row is filled again without looking its views up; a row of one text has
 * no info.
 */
public class RowHolder {
    public final View itemView;
    public final TextView name;
    public final TextView info;

    private RowHolder(View view) {
        itemView = view;
        name = view.findViewById(R.id.name);
        info = view.findViewById(R.id.info);
    }

    /** The holder of convertView, or of a new row of layout when there is none to reuse. */
    public static RowHolder of(View convertView, ViewGroup parent, int layout) {
        if (convertView != null) {
            return (RowHolder) convertView.getTag();
        }
        RowHolder holder = new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        holder.itemView.setTag(holder);
        return holder;
    }
}
