/*
 * Confirms a paid order: it shows the bought goods' name, read from a Serializable extra, and
 * offers a link to the order list.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.shop.bean.Goods;

/**
 * Shown once an order is paid: what was bought and a way to the orders.
 */
public class PaySuccessActivity extends BaseActivity {

    public static void startInstanceActivity(Context context, Goods goods) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        // Goods travels as a Serializable extra and is read back in onCreate under the same
        // "goods" key.
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("支付成功");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Goods goods = (Goods) getIntent().getSerializableExtra("goods");
        TextView name = findViewById(R.id.goods_name_tv);
        // Without the extra, the name view keeps whatever text its layout gives it instead of
        // failing.
        if (goods != null) {
            name.setText(goods.getGoodsName());
        }
        findViewById(R.id.to_order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order list and finishes this screen, so Back from the orders does not
                // return to the success page.
                MyOrderActivity.startInstanceActivity(PaySuccessActivity.this);
                finish();
            }
        });
    }
}
