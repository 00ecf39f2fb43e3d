/*
 * Shows the learner's mock game records as a list. Each row holds the game's name, finish time,
 * overall score and rank, and a nested list of its papers. Binding splits the rank entries: the
 * entry with number 0 fills the header, and every other entry goes to a fresh PaperAdapter that
 * also gets the view and the record. The data list is owned here and changes only through
 * resetDataList and addDataList, each of which redraws the whole list.
 */
package com.sellatia.mock.mockrecord;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.mock.R;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per mock game the learner sat: the game's total (rank entry number 0) in the header and
 * its papers in a nested list.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    private final Context mContext;
    private final MockRecordContract.View mView;
    private final List<MyMokaoBean> mDataList = new ArrayList<>();
    /**
     * Loaded from assets once per adapter and reused on every bind for the number fields.
     */
    private final Typeface mTypeface;

    public RecordAdapter(Context context, MockRecordContract.View view) {
        mContext = context;
        mView = view;
        mTypeface = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
    }

    /**
     * Clears first and then delegates, so a null list leaves the adapter empty and still redraws
     * it.
     */
    public void resetDataList(List<MyMokaoBean> list) {
        mDataList.clear();
        addDataList(list);
    }

    /**
     * A null list adds nothing, but the full notify still runs.
     */
    public void addDataList(List<MyMokaoBean> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_mockp_game_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyMokaoBean bean = mDataList.get(position);
        holder.score.setTypeface(mTypeface);
        holder.totalScore.setTypeface(mTypeface);
        holder.rank.setTypeface(mTypeface);
        holder.name.setText(bean.getContent());
        holder.completeTime.setText(DateUtil.getDateString(bean.getDoneTime(), "完成时间：yyyy.MM.dd HH:mm:ss"));
        List<MyMokaoBean.RankInfoBean> paperList = new ArrayList<>();
        if (bean.getRankInfo() != null) {
            for (MyMokaoBean.RankInfoBean info : bean.getRankInfo()) {
                // Entries with number 0 fill the header, so if there are several, the last one's
                // values remain.
                if (info.getNumber() == 0) {
                    // An empty user rank means not ranked: the rank shows blank, and the total
                    // shows -- in the bold default face instead of the DIN face.
                    boolean ranked = !TextUtils.isEmpty(info.getUserRank());
                    holder.score.setText(TextUtils.isEmpty(info.getUserScore()) ? "-" : info.getUserScore());
                    // With core 150, user score 98 and rank 12 of 350 users, the header reads 98
                    // /150 and 12 /350.
                    holder.totalScore.setText("/" + info.getCore());
                    holder.rank.setText(ranked ? info.getUserRank() : "");
                    holder.totalRank.setText(ranked ? "/" + info.getTotalUser() : "--");
                    holder.totalRank.setTypeface(ranked ? mTypeface : Typeface.DEFAULT_BOLD);
                } else {
                    paperList.add(info);
                }
            }
        }
        // A new layout manager and PaperAdapter are made on every bind, so the nested list shows
        // only this record's papers.
        holder.paperRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // paperList keeps the server's order, minus the entries with number 0.
        holder.paperRecycler.setAdapter(new PaperAdapter(mContext, mView, paperList, bean));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name, completeTime, score, totalScore, rank, totalRank;
        RecyclerView paperRecycler;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            completeTime = itemView.findViewById(R.id.complete_time_tv);
            paperRecycler = itemView.findViewById(R.id.paper_recycler);
            score = itemView.findViewById(R.id.score);
            totalScore = itemView.findViewById(R.id.total_score);
            rank = itemView.findViewById(R.id.rank);
            totalRank = itemView.findViewById(R.id.total_rank);
        }
    }
}
