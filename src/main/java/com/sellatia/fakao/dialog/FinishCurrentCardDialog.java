package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Shown when a camp card is finished: the score change and the score before and after.
 */
public class FinishCurrentCardDialog extends Dialog {

    String scoreChange, oldScore, newScore;

    public FinishCurrentCardDialog(Context context, String scoreChange, String oldScore, String newScore) {
        super(context, R.style.theme_dialog);
        this.scoreChange = scoreChange;
        this.oldScore = oldScore;
        this.newScore = newScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "恭喜完成本卡片", 17, true);
        DialogKit.text(root, "+" + scoreChange + "分", 22, true);
        DialogKit.text(root, oldScore + " → " + newScore, 15, true);
        DialogKit.button(DialogKit.row(root), "继续", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
