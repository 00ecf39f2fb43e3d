package com.sellatia.fakao.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.shop.bean.Goods;

/**
 * Stand-in for the WeChat / Alipay payment SDKs: payment can't be made here, so every order answers
 * unpaid. Messages go to the caller's handler: 2 with an error text, 1001 after a cancel.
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
        unpaid();
    }

    public void getUnpay(Goods goods, int payType) {
        unpaid();
    }

    public void cancelOrder(int payType, String orderNumber) {
        handler.sendEmptyMessage(1001);
    }

    private void unpaid() {
        Message message = Message.obtain(handler, 2, "支付未完成");
        handler.sendMessage(message);
    }
}
