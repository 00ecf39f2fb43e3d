/*
 * Builds its dialog from fields set by getInstance, shows whatever list it already holds, then
 * requests the usable coupons and redraws the rows when the reply arrives. The chosen coupon lives
 * in one field that setCoupon, a row tap and the cancel button all write, and showList reads it to
 * tick the matching row. Every pick, including cancel with null, goes to the listener, and then
 * the dialog closes.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the coupons the user can use on a goods (the same request as the order screen, every
 * page) and hands the one tapped, or null for "不使用优惠券", to the listener.
 */
public class ChooseCouponDialog extends DialogFragment {

    Goods goods;
    OnClickCouponListener listener;
    Coupon coupon;
    /**
     * Filled only from a successful reply and cleared just before each refill, so a reply with an
     * error code leaves the previous rows in place.
     */
    final List<Coupon> couponList = new ArrayList<>();
    LinearLayout listLayout;
    TextView empty;

    /**
     * Goods and listener are kept in plain fields rather than arguments, so a fragment the system
     * recreates has both null; loadCoupons checks for that.
     */
    public static ChooseCouponDialog getInstance(Goods goods, OnClickCouponListener listener) {
        ChooseCouponDialog dialog = new ChooseCouponDialog();
        dialog.goods = goods;
        dialog.listener = listener;
        return dialog;
    }

    /** The coupon chosen so far (may be null); it is marked in the list. */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        // May be called before onCreateDialog; showList then does nothing, and the mark appears
        // once the views are built.
        showList();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.theme_dialog);
        dialog.setContentView(R.layout.dialog_choose_coupon);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(requireContext()) / 5;
        dialog.getWindow().setAttributes(params);

        listLayout = dialog.findViewById(R.id.list);
        empty = dialog.findViewById(R.id.empty);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose(null);
            }
        });
        // Draws the rows already held first, so the empty hint or an earlier list shows while the
        // request is in flight.
        showList();
        loadCoupons();
        return dialog;
    }

    private void loadCoupons() {
        if (goods == null) {
            // Recreated by the system without the goods and listener given to getInstance.
            dismissAllowingStateLoss();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", 1);
        // Only the first page of up to 100 rows is requested; no further page is ever fetched.
        jsonObject.put("pageRow", 100);
        jsonObject.put("couponType", 1);
        jsonObject.put("goodsId", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        RestClient.getShopApi().getCanUseCoupon(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        couponList.clear();
                        JSONObject object = JSON.parseObject(result.getData());
                        // A reply with no data object, or with no "list" in it, leaves couponList
                        // empty, so showList turns the empty hint on.
                        JSONArray array = object == null ? null : object.getJSONArray("list");
                        if (array != null) {
                            couponList.addAll(JSON.parseArray(array.toString(), Coupon.class));
                        }
                        showList();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCanUseCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void showList() {
        // listLayout is set in onCreateDialog, so a null here means the views are not built yet.
        if (listLayout == null) return;
        listLayout.removeAllViews();
        empty.setVisibility(couponList.isEmpty() ? View.VISIBLE : View.GONE);
        for (final Coupon c : couponList) {
            // The chosen coupon is matched by comparing getCollectId() values; with no chosen
            // coupon, no row is marked.
            boolean chosen = coupon != null && coupon.getCollectId() == c.getCollectId();
            TextView tv = (TextView) LayoutInflater.from(listLayout.getContext()).inflate(R.layout.item_dialog_text, listLayout, false);
            // A coupon named A worth 5 renders as "A  -5", and as "A  -5  ✓" when it is the chosen
            // one.
            tv.setText(String.format("%s  -%s%s", c.getName(), c.getPrice(), chosen ? "  ✓" : ""));
            tv.setTextColor(listLayout.getResources().getColor(chosen ? R.color.theme_blue : R.color.text_333333));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(c);
                }
            });
            listLayout.addView(tv);
        }
    }

    private void choose(Coupon c) {
        // The field is updated before the listener runs. dismissAllowingStateLoss lets a pick made
        // after the host saved its state still close the dialog.
        coupon = c;
        if (listener != null) listener.onClick(c);
        dismissAllowingStateLoss();
    }

    public interface OnClickCouponListener {
        void onClick(Coupon coupon);
    }
}
