/*
 * Shows the topic package list of a TopicListBean in a RecyclerView, one text row per package.
 * refreshData swaps in the bean's list, or an empty one when the bean or its list is null, and
 * redraws everything.
 */
package com.sellatia.main.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.entry.TopicListBean;
import com.sellatia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The subjective topic packages: name and whether the user has it.
 */
public class TopicPkgAdapter extends RecyclerView.Adapter<TopicPkgAdapter.Holder> {
    private final BaseActivity mAct;
    private List<TopicListBean.TopicPackageListBean> mList = new ArrayList<>(0);

    public TopicPkgAdapter(BaseActivity act) {
        mAct = act;
    }

    public void refreshData(TopicListBean topicList) {
        mList = topicList == null || topicList.getTopicPackageList() == null ? new ArrayList<>(0) : topicList.getTopicPackageList();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mAct).inflate(R.layout.item_topic_pkg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TopicListBean.TopicPackageListBean item = mList.get(position);
        // isPay equal to 1 appends the owned marker; any other value shows the bare name.
        holder.name.setText(item.getShowName() + (item.getIsPay() == 1 ? "（已拥有）" : ""));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the name TextView once per row, so binding does not search the view tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
