package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.UserHonerEntity;

/**
 * Announces a newly earned honour (from the honour check or the day's target).
 */
public class NewHonorDialog extends Dialog {

    public NewHonorDialog(Context context, UserHonerEntity.Honor honor) {
        super(context, R.style.theme_dialog);
    }

    public NewHonorDialog(Context context, HomeData.DayTarget.Honor honor) {
        super(context, R.style.theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "恭喜获得新荣誉！", 17, true);
        DialogKit.text(root, "坚持学习，赢取更多荣誉。", 15, true);
        DialogKit.button(DialogKit.row(root), "收下", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
