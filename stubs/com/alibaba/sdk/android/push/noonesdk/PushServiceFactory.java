// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push): the push channel is not rebuilt. Binding
// and unbinding are kept on this device only; no message is ever pushed.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalPushService implements CloudPushService {
        private String boundAccount;

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            if (account == null || account.isEmpty()) {
                if (callback != null) {
                    callback.onFailed("-1", "account is empty");
                }
                return;
            }
            boundAccount = account;
            if (callback != null) {
                callback.onSuccess(account);
            }
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            String account = boundAccount;
            boundAccount = null;
            if (callback == null) {
                return;
            }
            if (account == null) {
                callback.onFailed("-1", "no account bound");
            } else {
                callback.onSuccess(account);
            }
        }
    }
}
