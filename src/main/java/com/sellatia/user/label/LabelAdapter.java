/*
 * Backs a list of Label rows with one chosen index. The constructor finds the starting choice by
 * name. A tap on any row moves the choice there and redraws all rows, so only the chosen one shows
 * the highlight colour. The page reads the final pick through getChoosedPosition, where -1 means
 * none.
 */
package com.sellatia.user.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.adapter.RowHolder;
import com.sellatia.user.R;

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
        // The loop does not stop at a match, so with duplicate names the last one wins; a null
        // list or a null choosedString leaves -1.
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
        // A null list counts as empty, so no rows are drawn.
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
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_label);
        holder.name.setText(getItem(position).getName());
        boolean chosen = position == mChoosedPosition;
        holder.name.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.text_1a8ff6 : R.color.text_333333));
        // The listener takes this row's position and is attached anew on every getView, so it
        // always holds the position last bound.
        holder.itemView.setOnClickListener(v -> {
            mChoosedPosition = position;
            notifyDataSetChanged();
        });
        return holder.itemView;
    }
}
