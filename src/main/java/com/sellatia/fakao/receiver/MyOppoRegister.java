/*
 * Runs the push SDK's oppo registration only when Build.MANUFACTURER equals "oppo", ignoring case,
 * and logs the result. On any other phone it returns false without calling the SDK.
 */
package com.sellatia.fakao.receiver;

import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.push.register.OppoRegister;
import com.sellatia.fakao.log.MyLog;

/**
 * Registers the oppo push channel, on oppo phones only.
 */
public class MyOppoRegister extends OppoRegister {

    public static boolean register(Context context, String appKey, String appSecret) {
        if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        boolean ok = OppoRegister.register(context, appKey, appSecret);
        MyLog.d("MyOppoRegister", "register " + ok);
        return ok;
    }
}
