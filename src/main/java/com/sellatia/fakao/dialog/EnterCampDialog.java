package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.shop.bean.Goods;

/**
 * The camp's welcome and rules. Shown on first entry (isFirst) as a welcome, later from the rules
 * button; closing it tells the listener.
 */
public class EnterCampDialog extends Dialog {

    boolean isFirst;
    Goods camp;
    OnDismissClickListener listener;

    public EnterCampDialog(Context context, boolean isFirst, Goods camp) {
        super(context, R.style.theme_dialog);
        this.isFirst = isFirst;
        this.camp = camp;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) listener.onDismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, isFirst ? "欢迎加入" + (camp.getGoodsName() == null ? "训练营" : camp.getGoodsName()) : "训练营规则", 17, true);
        DialogKit.text(root, "1. 每天完成当天的任务卡片，按时打卡。\n2. 完成卡片后得分会更新，坚持到最后即可获得结营证书。\n3. 中途放弃的任务可在任务列表中补做。", 14, false);
        DialogKit.button(DialogKit.row(root), isFirst ? "开始学习" : "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(OnDismissClickListener listener) {
        this.listener = listener;
    }

    public interface OnDismissClickListener {
        void onDismiss();
    }
}
