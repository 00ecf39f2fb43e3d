package com.sellatia.fakao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Coupons in a list: amount and name, and a button whose word depends on the list (use, choose,
 * get); the history and unusable lists have none. In the choosing list the default coupon is
 * marked and tapping it again clears the choice (position -1).
 */
public class CouponAdapter extends BaseAdapter {

    public static final int typeMy = 1;
    public static final int typeCanUse = 2;
    public static final int typeCantUse = 3;
    public static final int typeHistory = 4;
    public static final int typeFree = 5;

    Context context;
    int type;
    List<Coupon> couponList;
    OnCouponBtnClickListener listener;
    Coupon defaultCoupon;

    public CouponAdapter(Context context, int type, List<Coupon> couponList, OnCouponBtnClickListener listener) {
        this.context = context;
        this.type = type;
        this.couponList = couponList;
        this.listener = listener;
    }

    public void setDefaultCoupon(Coupon defaultCoupon) {
        this.defaultCoupon = defaultCoupon;
    }

    @Override
    public int getCount() {
        return couponList == null ? 0 : couponList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DeviceUtil.dp2px(context, 14);
        row.setPadding(pad, pad, pad, pad);
        Coupon coupon = couponList.get(position);
        boolean gray = type == typeCantUse || type == typeHistory;
        TextView price = text("¥" + coupon.getPrice(), 22, gray ? "#999999" : "#E85A5A");
        row.addView(price);
        TextView name = text(coupon.getName(), 15, gray ? "#999999" : "#333333");
        name.setPadding(pad, 0, 0, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        String btn = type == typeMy ? "去使用" : type == typeFree ? "领取" : null;
        if (type == typeCanUse) {
            btn = isDefault(coupon) ? "已选择" : "选择";
        }
        if (btn != null) {
            TextView button = text(btn, 14, "#3C7BF6");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(position);
                }
            });
            row.addView(button);
        }
        return row;
    }

    private boolean isDefault(Coupon coupon) {
        return defaultCoupon != null && defaultCoupon.getCollectId() == coupon.getCollectId();
    }

    private void click(int position) {
        if (listener == null) return;
        if (type == typeCanUse && isDefault(couponList.get(position))) {
            defaultCoupon = null;
            listener.onCouponClick(-1);
        } else {
            if (type == typeCanUse) defaultCoupon = couponList.get(position);
            listener.onCouponClick(position);
        }
        notifyDataSetChanged();
    }

    private TextView text(String s, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    public interface OnCouponBtnClickListener {
        void onCouponClick(int position);
    }
}
