/*
 * Fills rank, rank change and progress texts from a ProjectInfo in onCreate. projectInfo must be
 * non-null by then, because its getters are called directly. Progress reads, for example, day 5
 * with 12 of 40 cards done as "第5天  已完成 12/40 张卡片". Cancel only closes; the study button closes
 * and then calls the listener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * The plan's study rank and its change since yesterday, with the day's progress; "去学习" tells the
 * listener.
 */
public class RankDialog extends Dialog {

    ProjectInfo projectInfo;
    onYesOnclickListener listener;

    public RankDialog(Context context, ProjectInfo projectInfo, onYesOnclickListener listener) {
        super(context, R.style.theme_dialog);
        this.projectInfo = projectInfo;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rank);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.rank)).setText("当前排名：" + projectInfo.getStudyRank());
        // The sign of the change picks the text: 3 gives "较昨日上升3名", -2 gives "较昨日下降2名" (negated so
        // the number shows as positive), and 0 gives "与昨日持平".
        int change = projectInfo.getStudyRankChange();
        ((TextView) findViewById(R.id.rank_change)).setText(change > 0 ? "较昨日上升" + change + "名" : change < 0 ? "较昨日下降" + (-change) + "名" : "与昨日持平");
        ((TextView) findViewById(R.id.progress)).setText(String.format("第%s天  已完成 %s/%s 张卡片", projectInfo.getDay(), projectInfo.getDoneCardNum(), projectInfo.getTotalCardNum()));
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Called after dismiss; a null listener means the button only closes.
                if (listener != null) listener.onYesClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
