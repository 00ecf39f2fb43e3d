package com.sellatia.fakao.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pays an order through the payment SDKs: Alipay (payType 2) through its PayTask, the order's
 * number as the order; WeChat Pay has no SDK here and answers unpaid. Messages go to the caller's handler:
 * 1 paid, 2 with an error text, 1001 after a cancel.
 */
public class PayUtils {

    private final Activity activity;
    private final Handler handler;
    private final int from;

    public PayUtils(Activity activity, Handler handler, int from) {
        this.activity = activity;
        this.handler = handler;
        this.from = from;
    }

    /**
     * payType 1 WeChat, 2 Alipay. The order is made on the server first; one with nothing left to
     * pay comes back paid, the others are paid by their order number.
     */
    public void makeOrder(int payType, Goods goods, Address address, Coupon coupon) {
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("goodsId", goods.getId());
        json.put("payType", payType);
        json.put("isGroupBuy", goods.getIsGroupBuy());
        json.put("addressId", address == null ? 0 : address.getId());
        json.put("couponId", coupon == null ? 0 : coupon.getCollectId());
        RestClient.getShopApi().makeOrder(RequestTool.buildBody(json)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse result = response.body();
                if (result == null || result.getCode() != 0) {
                    handler.sendMessage(Message.obtain(handler, 2, result == null ? "下单失败" : result.getMsg()));
                    return;
                }
                Goods order = JSON.parseObject(result.getData(), Goods.class);
                if (order.getStatus() == 2) {
                    handler.sendEmptyMessage(1);
                } else {
                    pay(payType, "orderNumber=" + order.getOrderNumber());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                handler.sendMessage(Message.obtain(handler, 2, "网络异常，请稍后重试"));
            }
        });
    }

    public void getUnpay(Goods goods, int payType) {
        pay(payType, "orderNumber=" + goods.getOrderNumber());
    }

    private void pay(int payType, String orderInfo) {
        if (payType != 2) {
            unpaid();
            return;
        }
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            if ("9000".equals(result.get("resultStatus"))) {
                handler.sendEmptyMessage(1);
            } else {
                unpaid();
            }
        }).start();
    }

    public void cancelOrder(int payType, String orderNumber) {
        handler.sendEmptyMessage(1001);
    }

    private void unpaid() {
        Message message = Message.obtain(handler, 2, "支付未完成");
        handler.sendMessage(message);
    }
}
