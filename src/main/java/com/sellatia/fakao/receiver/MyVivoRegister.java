/*
 * Calls the push SDK's vivo registration only when Build.MANUFACTURER equals "vivo", ignoring
 * case, and logs the result. Other phones get false and no SDK call.
 */
package com.sellatia.fakao.receiver;

import android.content.Context;
import android.os.Build;

import com.alibaba.sdk.android.push.register.VivoRegister;
import com.sellatia.fakao.log.MyLog;

/**
 * Registers the vivo push channel, on vivo phones only.
 */
public class MyVivoRegister extends VivoRegister {

    public static boolean register(Context context) {
        if (!"vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        boolean ok = VivoRegister.register(context);
        MyLog.d("MyVivoRegister", "register " + ok);
        return ok;
    }
}
