package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.OpenClassInfo;

/**
 * Tells the user a new class batch has opened; "去看看" is type 1 (open the class list), "知道了"
 * type 0.
 */
public class OpenClassDialog extends Dialog {

    OpenClassInfo openClassInfo;
    OnClickListener listener;

    public OpenClassDialog(Context context, OpenClassInfo openClassInfo, OnClickListener listener) {
        super(context, R.style.theme_dialog);
        this.openClassInfo = openClassInfo;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "开班通知", 17, true);
        DialogKit.text(root, "你报名的班级已开班，快去看看吧！", 15, true);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "知道了", false, click(0));
        DialogKit.button(row, "去看看", true, click(1));
    }

    private View.OnClickListener click(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(type);
            }
        };
    }

    public interface OnClickListener {
        void onClick(int type);
    }
}
