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
 * Announces a newly earned badge (from the honour check or the day's target).
 */
public class NewBadgeDialog extends Dialog {

    public NewBadgeDialog(Context context, UserHonerEntity.Badge badge) {
        super(context, R.style.theme_dialog);
    }

    public NewBadgeDialog(Context context, HomeData.DayTarget.Badge badge) {
        super(context, R.style.theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "恭喜获得新徽章！", 17, true);
        DialogKit.text(root, "坚持学习，解锁更多徽章。", 15, true);
        DialogKit.button(DialogKit.row(root), "收下", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
