package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ProjectInfo;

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
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "学习排名", 17, true);
        DialogKit.text(root, "当前排名：" + projectInfo.getStudyRank(), 20, true);
        int change = projectInfo.getStudyRankChange();
        DialogKit.text(root, change > 0 ? "较昨日上升" + change + "名" : change < 0 ? "较昨日下降" + (-change) + "名" : "与昨日持平", 14, true);
        DialogKit.text(root, String.format("第%s天  已完成 %s/%s 张卡片", projectInfo.getDay(), projectInfo.getDoneCardNum(), projectInfo.getTotalCardNum()), 14, true);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "去学习", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onYesClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
