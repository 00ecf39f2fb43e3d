/*
 * Builds its views in onCreate and fetches the collectable coupons of its goods in onStart, so
 * each start of the dialog requests the list again. showCoupons rebuilds the rows from the reply,
 * and each row's "领取" button posts a collect request for that coupon. A successful collect is
 * announced with a toast and leaves the list as it is. Server errors go to ResponseDeal, and
 * network failures to the app's toast.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the coupons that can be collected for a goods; "领取" collects one for the user.
 */
public class GetCouponDialog extends Dialog {

    /**
     * Must be non-null, because onStart reads its goods id with no check.
     */
    Goods goods;
    LinearLayout listLayout;
    TextView empty;

    public GetCouponDialog(Context context, Goods goods) {
        super(context, R.style.theme_dialog);
        this.goods = goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_coupon);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        // Held for showCoupons, which runs later from the network callback.
        listLayout = findViewById(R.id.list);
        empty = findViewById(R.id.empty);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent from onStart rather than onCreate, so a dialog shown again refreshes its list.
        RestClient.getShopApi().getFreeCoupon(goods.getGoodsId()).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A reply with a non-zero code is handed to ResponseDeal, and the list is
                        // left untouched.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // data is parsed directly as a JSON array of Coupon, with no enclosing
                        // object.
                        showCoupons(JSON.parseArray(result.getData(), Coupon.class));
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getFreeCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A failure to reach the server shows the app's generic network toast and leaves
                // the list unchanged.
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void showCoupons(List<Coupon> coupons) {
        // Rows are removed before rebuilding, so a second reply replaces the list instead of
        // appending to it.
        listLayout.removeAllViews();
        // The empty hint shows for both a null and an empty list; only a non-empty list hides it.
        empty.setVisibility(coupons == null || coupons.isEmpty() ? View.VISIBLE : View.GONE);
        if (coupons == null) return;
        for (final Coupon coupon : coupons) {
            // A coupon named A worth 5 reads "A  ¥5".
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_get_coupon, listLayout, false);
            ((TextView) row.findViewById(R.id.name)).setText(String.format("%s  ¥%s", coupon.getName(), coupon.getPrice()));
            row.findViewById(R.id.get).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(coupon);
                }
            });
            listLayout.addView(row);
        }
    }

    private void collect(Coupon coupon) {
        JSONObject object = new JSONObject();
        // The collect request carries only the coupon's collectId and the current user's id.
        object.put("collectId", coupon.getCollectId());
        object.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        RestClient.getShopApi().getCouponInGoodsDetail(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // On success only a toast appears; the row and its button stay as they
                        // were.
                        MyApplication.getMyApplication().toast("领取成功", Toast.LENGTH_SHORT);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCouponInGoodsDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
