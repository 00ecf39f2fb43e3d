package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Input box for a reply to a comment: shows the quoted comment and a hint, and hands the typed
 * text to the listener, which decides whether to close.
 */
public class AddCommentReplyDialog extends Dialog {

    String content;
    String hint;
    OnOkClickListener onOkClickListener;

    public AddCommentReplyDialog(Context context, String content, String hint, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.content = content;
        this.hint = hint;
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, content, 14, false);
        final EditText edit = DialogKit.edit(root, hint, null);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "回复", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClickListener != null) {
                    onOkClickListener.onCollectionOk(AddCommentReplyDialog.this, edit.getText().toString().trim());
                }
            }
        });
    }

    public interface OnOkClickListener {
        void onCollectionOk(Dialog dialog, String s);
    }
}
