package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * The memory test's "done" message with two buttons whose words and actions the caller sets.
 */
public class MemoryCompleteDialog extends Dialog {

    String title, msg, yesStr = "确定", noStr = "取消";
    onYesOnclickListener yesOnclickListener;
    onNoOnclickListener noOnclickListener;

    public MemoryCompleteDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    public MemoryCompleteDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MemoryCompleteDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        if (str != null) yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        if (title != null) DialogKit.text(root, title, 17, true);
        if (msg != null) DialogKit.text(root, msg, 15, true);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, noStr, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
                else dismiss();
            }
        });
        DialogKit.button(row, yesStr, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) yesOnclickListener.onYesClick();
                else dismiss();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
