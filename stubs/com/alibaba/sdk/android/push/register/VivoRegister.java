// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the vivo vendor channel is not rebuilt;
// registering reports that the channel did not start.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {

    public static boolean register(Context context) {
        return false;
    }
}
