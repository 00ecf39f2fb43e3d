/*
 * Lists the papers of one mock-exam record, one row per RankInfoBean. Each row shows the paper
 * number in Chinese numerals. A row with exam status 3 shows the score and rank block; other
 * statuses show a text label instead. Clicking a status-2 row opens a "still grading" dialog,
 * clicking a status-3 row opens the hybrid record page for that exam id, and other statuses do
 * nothing.
 */
package com.sellatia.mock.mockrecord;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.mock.R;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.List;

public class PaperAdapter extends RecyclerView.Adapter<PaperHolder>{

    private Context mContext;
    private MockRecordContract.View mView;

    /**
     * May be null; getItemCount then reports 0 rows.
     */
    List<MyMokaoBean.RankInfoBean> paperList;
    MyMokaoBean mokaoBean;

    private Typeface mTypeface;

    public PaperAdapter(Context context, MockRecordContract.View view, List<MyMokaoBean.RankInfoBean> paperList, MyMokaoBean mokaoBean) {
        this.paperList = paperList;
        this.mokaoBean = mokaoBean;
        this.mContext = context;
        this.mView = view;
        // The font is loaded from assets once per adapter and shared by every row it binds.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
    }

    public void setDataList(List<MyMokaoBean.RankInfoBean> dataList){
        // Only swaps the reference; the caller must notify the adapter for rows to change.
        paperList = dataList;
    }

    @Override
    public PaperHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mock_game_record_paper, parent, false);
        return new PaperHolder(view);
    }

    @Override
    public void onBindViewHolder(PaperHolder holder, int position) {
        // Applied on every bind because a recycled holder may come from any row.
        holder.paperTotalScoreTv.setTypeface(mTypeface);
        holder.paperScoreTv.setTypeface(mTypeface);
        holder.paperRankTv.setTypeface(mTypeface);

        // Skips binding when position is past the list end, leaving the holder's previous content
        // unchanged.
        if (position < paperList.size()) {
            final MyMokaoBean.RankInfoBean rankInfoBean = paperList.get(position);

            holder.paperNumberTv.setText(String.format("卷%s：", TextViewUtil.numToChinese(rankInfoBean.getNumber())));
            // Background and arrow are reset on each bind because the status-1 branch clears them,
            // and the holder may be reused for another row.
            holder.rootLayout.setBackground(mContext.getResources().getDrawable(R.drawable.shape_round_gray));
            holder.paperArrow.setVisibility(View.VISIBLE);

            if (rankInfoBean.getExamStatus() != 3) {
                holder.paperRankLayout.setVisibility(View.INVISIBLE);
                holder.paperStatusTv.setVisibility(View.VISIBLE);
                // Status 1 reads "not done" and loses its background and arrow; any other non-3
                // status, such as 2, reads "grading".
                if (rankInfoBean.getExamStatus() != 1) {
                    holder.paperStatusTv.setText("批改中");
                } else {
                    holder.paperStatusTv.setText("未做");
                    holder.rootLayout.setBackground(null);
                    holder.paperArrow.setVisibility(View.GONE);
                }
            } else {
                holder.paperRankLayout.setVisibility(View.VISIBLE);
                holder.paperStatusTv.setVisibility(View.GONE);

                // An empty score shows "-", so the row still reads as "-/total".
                holder.paperScoreTv.setText(TextUtils.isEmpty(rankInfoBean.getUserScore()) ? "-" : rankInfoBean.getUserScore());
                holder.paperTotalScoreTv.setText("/" + rankInfoBean.getCore());
                holder.paperRankTv.setText(TextUtils.isEmpty(rankInfoBean.getUserRank()) ? "" : rankInfoBean.getUserRank());

                // With no rank the row shows "--" in the default bold face, and with a rank it
                // shows "/totalUsers" in the custom font.
                holder.paperTotalRankTv.setText(TextUtils.isEmpty(rankInfoBean.getUserRank()) ? "--" : "/" + rankInfoBean.getTotalUser());

                if (!TextUtils.isEmpty(rankInfoBean.getUserRank())) {
                    holder.paperTotalRankTv.setTypeface(mTypeface);
                } else {
                    holder.paperTotalRankTv.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }

            // The listener is replaced on each bind and captures this row's bean, so a recycled
            // holder acts on its current paper.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rankInfoBean.getExamStatus() == 2) {
                        new NormalDialog.Builder(mContext)
                                .setContent("正在努力批改中，请等待批改完成")
                                .setOkText("知道了")
                                .setOkColor(mContext.getResources().getColor(R.color.text_blue))
                                .build()
                                .show();
                    } else if (rankInfoBean.getExamStatus() == 3) {
                        AppRouterService.getHybridRecord(mView.getSeflAct(), "", rankInfoBean.getExamId(), false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return paperList == null ? 0 : paperList.size();
    }
}
