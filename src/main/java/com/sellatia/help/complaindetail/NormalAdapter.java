/*
 * Shows every item of the list except the first, so position p binds item p + 1. Each row shows
 * the prefixed content, the formatted creation time, and a reply line only when the item has been
 * answered.
 */
package com.sellatia.help.complaindetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.help.R;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.utils.DateUtil;

import java.util.List;

/**
 * The follow-up questions of a complaint (the list after its first item) with their answers.
 */
class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.Holder> {
    private final Context mContext;
    private final List<ComplainBean> mList;

    NormalAdapter(Context context, List<ComplainBean> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_help_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The offset skips the first item: a list of 3 gives positions 0 and 1, bound to items 1
        // and 2.
        ComplainBean bean = mList.get(position + 1);
        holder.content.setText(String.format("追问：%s", bean.getContent()));
        holder.time.setText(DateUtil.getDateString(bean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // Both conditions are needed. The else branch sets GONE explicitly because holders are
        // recycled from answered rows.
        if (bean.getStatus() == 2 && !TextUtils.isEmpty(bean.getDealMsg())) {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText(String.format("回复：%s", bean.getDealMsg()));
        } else {
            holder.reply.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Without the empty check, an empty list would give a count of -1.
        return mList == null || mList.isEmpty() ? 0 : mList.size() - 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        TextView reply;

        Holder(View view) {
            super(view);
            content = view.findViewById(R.id.content);
            time = view.findViewById(R.id.time);
            reply = view.findViewById(R.id.reply);
        }
    }
}
