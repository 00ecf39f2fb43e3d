/*
 * Caches the views of one paper row of a mock record, so binding code in this package can fill
 * them without repeated lookups. The fields are package-private so that code can set them
 * directly. A field stays null if the inflated layout lacks the matching id.
 */
package com.sellatia.mock.mockrecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.mock.R;

/**
 * One paper row of a mock record (item_mock_game_record_paper).
 */
public class PaperHolder extends RecyclerView.ViewHolder {
    TextView paperNumberTv, paperStatusTv, paperScoreTv, paperTotalScoreTv, paperRankTv, paperTotalRankTv;
    LinearLayout rootLayout;
    View paperRankLayout, paperArrow;

    public PaperHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.root_layout);
        paperArrow = itemView.findViewById(R.id.paper_arrow);
        paperNumberTv = itemView.findViewById(R.id.paper_number_tv);
        paperScoreTv = itemView.findViewById(R.id.paper_score_tv);
        paperTotalScoreTv = itemView.findViewById(R.id.paper_total_score_tv);
        paperStatusTv = itemView.findViewById(R.id.paper_status_tv);
        paperRankLayout = itemView.findViewById(R.id.paper_rank_layout);
        paperRankTv = itemView.findViewById(R.id.paper_rank_tv);
        paperTotalRankTv = itemView.findViewById(R.id.paper_total_rank_tv);
    }
}
