package com.sellatia.fakao.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.shop.bean.Goods;

import java.util.Map;

/**
 * Pays an order through the payment SDKs: Alipay (payType 2) through its PayTask, the goods' id as
 * the order; WeChat Pay has no SDK here and answers unpaid. Messages go to the caller's handler:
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

    /** payType 1 WeChat, 2 Alipay. */
    public void makeOrder(int payType, Goods goods, Address address, Coupon coupon) {
        pay(payType, "goodsId=" + goods.getId());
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
