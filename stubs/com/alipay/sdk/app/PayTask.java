// Stand-in for the Alipay SDK (com.alipay.sdk): payment is not rebuilt. Every order answers unpaid
// (resultStatus 6001, cancelled by the user) unless a test's own call has marked that order paid; a paid
// order is then told to the merchant's server as Alipay's notice would (the "sellatia.server" setting).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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
            notifyServer(orderInfo);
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

    private static void notifyServer(String orderInfo) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("sellatia.server", "http://127.0.0.1:8080/")
                    + "shop/alipayNotify").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("orderInfo=" + URLEncoder.encode(orderInfo, "UTF-8")).getBytes("UTF-8"));
            }
            c.getInputStream().close();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Alipay's notice did not reach the server", e);
        }
    }
}
