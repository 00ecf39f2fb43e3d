package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Tells the user the practice time is up; closing it hands in the paper (the caller's dismiss
 * listener).
 */
public class LawTimeUpDialog extends Dialog {

    public LawTimeUpDialog(Context context) {
        super(context, R.style.theme_dialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "时间到", 17, true);
        DialogKit.text(root, "答题时间已用完，将为你自动交卷。", 15, true);
        DialogKit.button(DialogKit.row(root), "交卷", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
