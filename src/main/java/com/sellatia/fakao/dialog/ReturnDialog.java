package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.shop.bean.Goods;

/**
 * How to return an order: the goods and the way to apply through customer service.
 */
public class ReturnDialog extends Dialog {

    Goods goods;

    public ReturnDialog(Context context, Goods goods) {
        super(context, R.style.theme_dialog);
        this.goods = goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "申请退货", 17, true);
        DialogKit.text(root, "订单：" + goods.getOrderNumber(), 14, false);
        DialogKit.text(root, goods.getGoodsName(), 14, false);
        DialogKit.text(root, "请联系客服说明退货原因，审核通过后按客服提供的地址寄回商品。", 14, false);
        DialogKit.button(DialogKit.row(root), "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
