package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the coupons the user can use on a goods (the same request as the order screen, every
 * page) and hands the one tapped, or null for "不使用优惠券", to the listener.
 */
public class ChooseCouponDialog extends DialogFragment {

    Goods goods;
    OnClickCouponListener listener;
    Coupon coupon;
    final List<Coupon> couponList = new ArrayList<>();
    LinearLayout listLayout;

    public static ChooseCouponDialog getInstance(Goods goods, OnClickCouponListener listener) {
        ChooseCouponDialog dialog = new ChooseCouponDialog();
        dialog.goods = goods;
        dialog.listener = listener;
        return dialog;
    }

    /** The coupon chosen so far (may be null); it is marked in the list. */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        showList();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.theme_dialog);
        LinearLayout root = DialogKit.card(dialog, requireContext());
        DialogKit.text(root, "选择优惠券", 17, true);
        ScrollView scrollView = new ScrollView(requireContext());
        listLayout = new LinearLayout(requireContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        root.addView(scrollView);
        DialogKit.button(DialogKit.row(root), "不使用优惠券", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(null);
            }
        });
        showList();
        loadCoupons();
        return dialog;
    }

    private void loadCoupons() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageRow", 100);
        jsonObject.put("couponType", 1);
        jsonObject.put("goodsId", goods.getGoodsId());
        DialogKit.enqueue("getCanUseCoupon", RestClient.getShopApi().getCanUseCoupon(DialogKit.body(jsonObject)), null, new DialogKit.OnData() {
            @Override
            public void onData(String data) {
                couponList.clear();
                JSONObject object = JSON.parseObject(data);
                JSONArray array = object == null ? null : object.getJSONArray("list");
                if (array != null) {
                    couponList.addAll(JSON.parseArray(array.toString(), Coupon.class));
                }
                showList();
            }
        });
    }

    private void showList() {
        if (listLayout == null) return;
        listLayout.removeAllViews();
        if (couponList.isEmpty()) {
            DialogKit.text(listLayout, "暂无可用优惠券", 14, true);
            return;
        }
        for (final Coupon c : couponList) {
            boolean chosen = coupon != null && coupon.getCollectId() == c.getCollectId();
            TextView tv = DialogKit.text(listLayout, String.format("%s  -%s%s", c.getName(), c.getPrice(), chosen ? "  ✓" : ""), 15, false);
            tv.setTextColor(chosen ? Color.parseColor("#3C7BF6") : Color.parseColor("#333333"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(c);
                }
            });
        }
    }

    private void choose(Coupon c) {
        coupon = c;
        if (listener != null) listener.onClick(c);
        dismissAllowingStateLoss();
    }

    public interface OnClickCouponListener {
        void onClick(Coupon coupon);
    }
}
