// Stand-in for the Alipay SDK (com.alipay.sdk): payment is not rebuilt. Every order answers unpaid
// (resultStatus 6001, cancelled by the user) unless a test's own call has marked that order paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PayTask {

    private static final Set<String> PAID_ORDERS = new HashSet<>();

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 call with exactly this order string answers paid. */
    public static synchronized void markPaidForTest(String orderInfo) {
        PAID_ORDERS.add(orderInfo);
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid;
        synchronized (PayTask.class) {
            paid = PAID_ORDERS.remove(orderInfo);
        }
        if (paid) {
            result.put("resultStatus", "9000");
            result.put("result", "");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
