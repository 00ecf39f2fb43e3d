// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the push channel is not rebuilt.
// The service remembers which account is bound on this device and reports each call's outcome.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
