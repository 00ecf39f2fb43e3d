// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the Xiaomi vendor channel is not rebuilt;
// registering reports that the channel did not start.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static boolean register(Context context, String appId, String appKey) {
        return false;
    }
}
