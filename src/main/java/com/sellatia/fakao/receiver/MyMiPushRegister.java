/*
 * Runs the push SDK's xiaomi registration only when Build.MANUFACTURER equals "xiaomi", ignoring
 * case, and logs the SDK's result. On any other phone it returns false without calling the SDK.
 */
package com.sellatia.fakao.receiver;

import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.sellatia.fakao.log.MyLog;

/**
 * Registers the xiaomi push channel, on xiaomi phones only.
 */
public class MyMiPushRegister extends MiPushRegister {

    public static boolean register(Context context, String appId, String appKey) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        boolean ok = MiPushRegister.register(context, appId, appKey);
        MyLog.d("MyMiPushRegister", "register " + ok);
        return ok;
    }
}
