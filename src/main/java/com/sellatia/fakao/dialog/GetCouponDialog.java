package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.List;

/**
 * Lists the coupons that can be collected for a goods; "领取" collects one for the user.
 */
public class GetCouponDialog extends Dialog {

    Goods goods;
    LinearLayout listLayout;

    public GetCouponDialog(Context context, Goods goods) {
        super(context, R.style.theme_dialog);
        this.goods = goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "领取优惠券", 17, true);
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(listLayout);
        DialogKit.button(DialogKit.row(root), "关闭", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        DialogKit.enqueue("getFreeCoupon", RestClient.getShopApi().getFreeCoupon(goods.getGoodsId()), null, new DialogKit.OnData() {
            @Override
            public void onData(String data) {
                List<Coupon> coupons = JSON.parseArray(data, Coupon.class);
                listLayout.removeAllViews();
                if (coupons == null || coupons.isEmpty()) {
                    DialogKit.text(listLayout, "暂无可领取的优惠券", 14, true);
                    return;
                }
                for (final Coupon coupon : coupons) {
                    LinearLayout row = DialogKit.row(listLayout);
                    DialogKit.text(row, String.format("%s  ¥%s", coupon.getName(), coupon.getPrice()), 15, false)
                            .setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
                    DialogKit.button(row, "领取", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            collect(coupon);
                        }
                    });
                }
            }
        });
    }

    private void collect(Coupon coupon) {
        JSONObject object = new JSONObject();
        object.put("collectId", coupon.getCollectId());
        object.put("ruserId", UserRouterService.getUserId());
        DialogKit.enqueue("getCouponInGoodsDetail", RestClient.getShopApi().getCouponInGoodsDetail(DialogKit.body(object)), null, new DialogKit.OnData() {
            @Override
            public void onData(String data) {
                MyApplication.getMyApplication().toast("领取成功", Toast.LENGTH_SHORT);
            }
        });
    }
}
