/*
 * Shows one goods' name and price in a dialog four fifths of the screen wide. Both of its buttons
 * go through a single click handler, which closes the dialog before telling the listener which
 * button was pressed.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

/**
 * Offers the case-practice VIP goods. Buying tells the listener onClick(false); closing tells it
 * onClick(true).
 */
public class BuyCaseVipDialog extends Dialog implements View.OnClickListener {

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
        setContentView(R.layout.dialog_buy_case_vip);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps the integer math exact: a 1080px wide screen gives 4 *
        // 1080 / 5 = 864px, where 4 / 5 alone would already be 0.
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.goods_name)).setText(goods.getGoodsName());
        ((TextView) findViewById(R.id.price)).setText("¥" + DeviceUtil.getFloatString(goods.getFinalPrice(), 2));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only R.id.cancel yields true; the ok button, and any other view given this listener,
        // yields false.
        if (listener != null) listener.onClick(v.getId() == R.id.cancel);
    }

    public interface OnCaseVipBuyClickListener {
        void onClick(boolean isClose);
    }
}
