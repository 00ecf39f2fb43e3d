/*
 * Builds a dialog that adds one text row per rank entry into rank_layout in the constructor, and
 * closes the dialog on a touch outside it. A null rank list leaves the layout empty.
 */
package com.sellatia.mock.mockrank;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameRank;

import java.util.List;

/**
 * Lists the learner's own ranks: name, score and place, each place followed by totalSuffix
 * ("/350名").
 */
public class MockGameRankDialog extends Dialog {

    public MockGameRankDialog(Context context, String totalSuffix, List<MockGameRank.UserRankVosBean> rankList) {
        super(context);
        setContentView(R.layout.dialog_mock_game_rank);
        LinearLayout layout = findViewById(R.id.rank_layout);
        if (rankList != null) {
            for (MockGameRank.UserRankVosBean bean : rankList) {
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_mock_game_rank_mine, layout, false);
                // For name "A", score 87.5, number 12 and suffix "/350名" the row reads "A  87.5分
                // 第12/350名". A null name prints as empty, and the score always shows one decimal
                // place.
                row.setText(String.format("%s  %.1f分  第%d%s", bean.getNikeName() == null ? "" : bean.getNikeName(),
                        bean.getScore(), bean.getNumber(), totalSuffix));
                layout.addView(row);
            }
        }
        setCanceledOnTouchOutside(true);
    }
}
