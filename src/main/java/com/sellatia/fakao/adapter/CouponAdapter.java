/*
 * Renders one coupon list whose button word comes from type: "去使用" for typeMy, "领取" for typeFree,
 * "已选择" or "选择" for typeCanUse, and no button for the rest. In the choosing list the chosen coupon
 * is kept in defaultCoupon and matched by collect id. A button tap toggles that choice, reports
 * the position or -1, and redraws. The grey style is applied once when a row is inflated, from the
 * type fixed at construction.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;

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
    /**
     * Compared by collect id, so a coupon object from another list still matches.
     */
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
            // Colouring happens only at inflate; this works because type never changes for one
            // adapter, so recycled rows already have the right colour.
            convertView.setTag(new Holder(convertView, type == typeCantUse || type == typeHistory));
        }
        Holder holder = (Holder) convertView.getTag();
        Coupon coupon = couponList.get(position);
        holder.price.setText("¥" + coupon.getPrice());
        holder.name.setText(coupon.getName());
        // typeCantUse and typeHistory leave btn null, and the button is hidden.
        String btn = type == typeMy ? "去使用" : type == typeFree ? "领取" : null;
        if (type == typeCanUse) {
            btn = isDefault(coupon) ? "已选择" : "选择";
        }
        holder.button.setVisibility(btn == null ? View.GONE : View.VISIBLE);
        holder.button.setText(btn);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(position);
            }
        });
        return convertView;
    }

    private boolean isDefault(Coupon coupon) {
        // Example: a default coupon with collect id 12 marks the row whose coupon has collect id
        // 12 as "已选择".
        return defaultCoupon != null && defaultCoupon.getCollectId() == coupon.getCollectId();
    }

    private void click(int position) {
        // Without a listener a tap changes nothing, not even the chosen coupon.
        if (listener == null) return;
        // Example: with row 2 chosen, tapping row 2 clears the choice and reports -1; tapping row
        // 3 then makes it the default and reports 3.
        if (type == typeCanUse && isDefault(couponList.get(position))) {
            defaultCoupon = null;
            listener.onCouponClick(-1);
        } else {
            if (type == typeCanUse) defaultCoupon = couponList.get(position);
            listener.onCouponClick(position);
        }
        // Redraws so the "已选择" word moves to the new choice.
        notifyDataSetChanged();
    }

    public interface OnCouponBtnClickListener {
        void onCouponClick(int position);
    }

    static class Holder {
        TextView price;
        TextView name;
        TextView button;

        /** gray: a row of the history or unusable list, shown in grey. */
        Holder(View view, boolean gray) {
            price = view.findViewById(R.id.price);
            name = view.findViewById(R.id.name);
            button = view.findViewById(R.id.button);
            // Only price and name turn grey; the button is hidden for these lists anyway.
            if (gray) {
                int color = ContextCompat.getColor(view.getContext(), R.color.gray999999);
                price.setTextColor(color);
                name.setTextColor(color);
            }
        }
    }
}
