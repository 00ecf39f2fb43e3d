/*
 * Feeds the help centre's top grid: each cell inflates item_help_top and shows an icon, the
 * entry's content as title and its subContent beneath. The icon prefers a bundled resource id and
 * falls back to loading the entry's icon URL through ImageLoad.
 */
package com.sellatia.help.helpcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.help.R;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.image.ImageLoad;

import java.util.List;

/**
 * The top grid of the help centre: an icon (the entry's resource, else its image URL), the title
 * and the line under it.
 */
class TopAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FaqEntry> mList;

    TopAdapter(Context context, List<FaqEntry> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Unlike NormalAdapter there is no null check here, so the list must be non-null.
        return mList.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_top, parent, false);
        }
        FaqEntry entry = mList.get(position);
        ImageView icon = convertView.findViewById(R.id.icon);
        // A non-zero resId wins even when an icon URL is also set; with neither, the ImageView is
        // left untouched, so a recycled cell keeps the icon it showed before.
        if (entry.getResId() != 0) {
            icon.setImageResource(entry.getResId());
        } else if (!TextUtils.isEmpty(entry.getIcon())) {
            ImageLoad.load(mContext, entry.getIcon(), icon);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(entry.getContent());
        ((TextView) convertView.findViewById(R.id.sub_title)).setText(entry.getSubContent());
        return convertView;
    }
}
