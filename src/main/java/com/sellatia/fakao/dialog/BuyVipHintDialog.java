package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Tells the user that the next card needs a VIP membership.
 */
public class BuyVipHintDialog extends Dialog {

    public BuyVipHintDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "提示", 17, true);
        DialogKit.text(root, "下一张卡片为会员内容，开通会员后即可继续学习。", 15, false);
        DialogKit.button(DialogKit.row(root), "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
