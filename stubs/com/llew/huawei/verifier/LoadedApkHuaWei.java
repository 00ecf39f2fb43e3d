// Stand-in for the Huawei receiver-limit verifier hook (com.llew.huawei): the hook patches a Huawei ROM
// internal that no other system has, so there is nothing to hook here.
package com.llew.huawei.verifier;

import android.content.Context;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Context context) {
    }
}
