/*
 * Builds in code a vertical, centered card of three text lines, each inflated from one layout and
 * sized in sp, and fills them from one score entry in setData. A missing title is built from the
 * entry's number.
 */
package com.sellatia.mock.mockscore;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameScore;
import com.sellatia.utils.TextViewUtil;

/**
 * One paper's score card on the score screen: title, score over the full mark and the rank.
 */
public class MockGameScoreView extends LinearLayout {

    private final TextView mTitleTv;
    private final TextView mScoreTv;
    private final TextView mRankTv;

    public MockGameScoreView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp of padding to pixels, so at density 3 each side gets 48 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTitleTv = add(context, 15);
        mScoreTv = add(context, 28);
        mRankTv = add(context, 13);
    }

    /**
     * Inflates without attaching and then adds the view, so its layout params suit this
     * LinearLayout. The sp size replaces any size the layout sets.
     */
    private TextView add(Context context, int sp) {
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_mock_game_score, this, false);
        tv.setTextSize(sp);
        addView(tv);
        return tv;
    }

    public void setData(MockGameScore score, int index) {
        String title = score.getTitle();
        if (title == null || title.isEmpty()) {
            // Number 0 gives 总分. Any other number gives 卷 followed by TextViewUtil's Chinese form
            // of that number.
            title = score.getNumber() == 0 ? "总分" : "卷" + TextViewUtil.numToChinese(score.getNumber());
        }
        mTitleTv.setText(title);
        mScoreTv.setText(String.format("%.1f/%d", score.getScore(), score.getTotalScore()));
        // A rank of 0 or below shows 暂无排名, and rank 5 of 120 reads 第5名/120人.
        mRankTv.setText(score.getRank() > 0 ? String.format("第%d名/%d人", score.getRank(), score.getTotalUser()) : "暂无排名");
    }
}
