/*
 * Feeds a ListView with help entries, inflating item_help_normal for each row and setting its
 * title to the entry's content; the list is held by reference as given.
 */
package com.sellatia.help.helpcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellatia.help.R;
import com.sellatia.help.entry.FaqEntry;

import java.util.List;

/**
 * A list of help entries, one title a row.
 */
public class NormalAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FaqEntry> mList;

    public NormalAdapter(Context context, List<FaqEntry> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public FaqEntry getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when the list view offers no recycled row; a recycled row keeps its views
        // and just gets the new title.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_normal, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(mList.get(position).getContent());
        return convertView;
    }
}
