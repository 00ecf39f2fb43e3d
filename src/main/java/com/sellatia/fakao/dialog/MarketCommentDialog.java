package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Asks for a rating in the app market: index 1 is "去评价", 0 is "以后再说".
 */
public class MarketCommentDialog extends Dialog {

    OnClickListener listener;

    public MarketCommentDialog(Context context, OnClickListener listener) {
        super(context, R.style.theme_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "喜欢我们吗？", 17, true);
        DialogKit.text(root, "如果觉得好用，请到应用市场给我们一个好评吧！", 15, true);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "以后再说", false, click(0));
        DialogKit.button(row, "去评价", true, click(1));
    }

    private View.OnClickListener click(final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(index);
            }
        };
    }

    public interface OnClickListener {
        void onClick(int index);
    }
}
