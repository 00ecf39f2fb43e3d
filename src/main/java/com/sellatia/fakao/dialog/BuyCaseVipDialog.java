package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

/**
 * Offers the case-practice VIP goods. Buying tells the listener onClick(false); closing tells it
 * onClick(true).
 */
public class BuyCaseVipDialog extends Dialog {

    Goods goods;
    OnCaseVipBuyClickListener listener;

    public BuyCaseVipDialog(Context context, Goods goods, OnCaseVipBuyClickListener listener) {
        super(context, R.style.theme_dialog);
        this.goods = goods;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "开通案例速练权限", 17, true);
        DialogKit.text(root, goods.getGoodsName(), 15, false);
        DialogKit.text(root, "¥" + DeviceUtil.getFloatString(goods.getFinalPrice(), 2), 18, false);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(true);
            }
        });
        DialogKit.button(row, "立即开通", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(false);
            }
        });
    }

    public interface OnCaseVipBuyClickListener {
        void onClick(boolean isClose);
    }
}
