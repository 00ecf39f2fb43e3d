package com.sellatia.mock.mockrank;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.mock.http.MockGameRank;

import java.util.List;

/**
 * Lists the learner's own ranks: name, score and place, each place followed by totalSuffix
 * ("/350名").
 */
public class MockGameRankDialog extends Dialog {

    public MockGameRankDialog(Context context, String totalSuffix, List<MockGameRank.UserRankVosBean> rankList) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("我的排名");
        title.setTextSize(16);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        if (rankList != null) {
            for (MockGameRank.UserRankVosBean bean : rankList) {
                TextView row = new TextView(context);
                row.setText(String.format("%s  %.1f分  第%d%s", bean.getNikeName() == null ? "" : bean.getNikeName(),
                        bean.getScore(), bean.getNumber(), totalSuffix));
                row.setPadding(0, pad / 2, 0, 0);
                layout.addView(row);
            }
        }
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }
}
