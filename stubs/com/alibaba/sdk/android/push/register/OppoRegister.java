// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the OPPO vendor channel is not rebuilt;
// registering reports that the channel did not start.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {

    public static boolean register(Context context, String appKey, String appSecret) {
        return false;
    }
}
