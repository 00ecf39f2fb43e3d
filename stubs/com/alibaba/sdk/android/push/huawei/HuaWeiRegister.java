// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the Huawei vendor channel is not rebuilt;
// registering reports that the channel did not start.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static boolean register(Application application) {
        return false;
    }
}
