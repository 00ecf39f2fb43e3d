package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Congratulates the user on finishing a stage of the plan.
 */
public class FinishStageDialog extends Dialog {

    String stageName;

    public FinishStageDialog(Context context, String stageName) {
        super(context, R.style.theme_dialog);
        this.stageName = stageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "阶段完成", 17, true);
        DialogKit.text(root, "恭喜你完成了" + (stageName == null ? "本阶段" : stageName) + "的全部学习任务！", 15, true);
        DialogKit.button(DialogKit.row(root), "查看", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
