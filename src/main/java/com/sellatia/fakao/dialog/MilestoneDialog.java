package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Celebrates a study milestone with the server's message.
 */
public class MilestoneDialog extends Dialog {

    String message;

    public MilestoneDialog(Context context, String message) {
        super(context, R.style.theme_dialog);
        this.message = message;
    }

    /** From a station message: its content is what the dialog shows. */
    public MilestoneDialog(Context context, com.sellatia.fakao.entry.StationMessage message) {
        this(context, message.getContent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "学习里程碑", 17, true);
        DialogKit.text(root, message, 15, true);
        DialogKit.button(DialogKit.row(root), "继续加油", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
