/*
 * Shows one order's number and goods name in a dialog four fifths of the screen wide. The goods
 * come in through the constructor and are read only when onCreate builds the view, and the single
 * button just dismisses.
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
 * How to return an order: the goods and the way to apply through customer service.
 */
public class ReturnDialog extends Dialog {

    /**
     * Must be non-null by the time the dialog is first shown, since onCreate reads it without a
     * check.
     */
    Goods goods;

    public ReturnDialog(Context context, Goods goods) {
        super(context, R.style.theme_dialog);
        this.goods = goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_return);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 4320
        // / 5 = 864.
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        ((TextView) findViewById(R.id.order_number)).setText("订单：" + goods.getOrderNumber());
        ((TextView) findViewById(R.id.goods_name)).setText(goods.getGoodsName());
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
