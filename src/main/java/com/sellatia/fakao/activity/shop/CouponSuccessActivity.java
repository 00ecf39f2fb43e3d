/*
 * Confirms a coupon. The hint depends on the "type" extra, the coupon's name and price come from
 * the JSON in "jsondata", and a button opens the user's coupons.
 */
package com.sellatia.fakao.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.widget.TitleView;

/**
 * Shown after an activation code turned into a coupon: the coupon ("jsondata") and a way to the
 * user's coupons. type 1: from an activation code.
 */
public class CouponSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_success);
        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("兑换成功");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView hint = findViewById(R.id.hint_tv);
        TextView name = findViewById(R.id.coupon_name_tv);
        TextView price = findViewById(R.id.coupon_price_tv);
        // Type 1 shows the activation message. Any other value, including a missing extra read as
        // 0, shows the plain received message.
        hint.setText(getIntent().getIntExtra("type", 0) == 1 ? "激活成功，优惠券已放入您的账户" : "领取成功");
        String json = getIntent().getStringExtra("jsondata");
        // Without "jsondata", the name and price views keep their layout text.
        Coupon coupon = json == null ? null : JSON.parseObject(json, Coupon.class);
        if (coupon != null) {
            name.setText(coupon.getName());
            // The price is printed as given after a yuan sign, with no rounding or formatting.
            price.setText(String.format("¥%s", coupon.getPrice()));
        }
        findViewById(R.id.to_coupon_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCouponActivity.startInstanceActivity(CouponSuccessActivity.this);
                // finish closes this screen, so pressing back from the coupon list skips it.
                finish();
            }
        });
    }
}
