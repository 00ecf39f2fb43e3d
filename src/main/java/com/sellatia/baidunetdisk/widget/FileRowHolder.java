package com.sellatia.baidunetdisk.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;

/**
 * A file row of the net disk's lists: the file's name (id name) and its check box (id check).
 */
class FileRowHolder extends RecyclerView.ViewHolder {
    final TextView name;
    final CheckBox check;

    FileRowHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        name = itemView.findViewById(R.id.name);
        check = itemView.findViewById(R.id.check);
    }
}
