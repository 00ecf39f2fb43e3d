/*
 * Dialog at four fifths of the screen width that shows the quoted comment above an input carrying
 * the given hint. Cancel closes it. OK passes the dialog and the trimmed text to the listener
 * without checking the text or closing.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Input box for a reply to a comment: shows the quoted comment and a hint, and hands the typed
 * text to the listener, which decides whether to close.
 */
public class AddCommentReplyDialog extends Dialog {

    String content;
    String hint;
    OnOkClickListener onOkClickListener;
    EditText edit;

    public AddCommentReplyDialog(Context context, String content, String hint, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.content = content;
        this.hint = hint;
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_comment_reply);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.content)).setText(content);
        edit = findViewById(R.id.edit_content);
        edit.setHint(hint);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClickListener != null) {
                    // The text may be empty here; the listener must check it. The dialog itself is
                    // passed so the listener can dismiss it when it is done.
                    onOkClickListener.onCollectionOk(AddCommentReplyDialog.this, edit.getText().toString().trim());
                }
            }
        });
    }

    public interface OnOkClickListener {
        void onCollectionOk(Dialog dialog, String s);
    }
}
