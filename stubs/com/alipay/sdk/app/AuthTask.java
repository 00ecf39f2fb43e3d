// Stand-in for the Alipay SDK (com.alipay.sdk): Alipay sign-in is not rebuilt. Authorisation answers cancelled
// (resultStatus 6001, no auth code) unless a test's own call has granted that auth info; it then answers granted
// (resultStatus 9000, result_code 200) with a new auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AuthTask {

    private static final Set<String> GRANTED = new HashSet<>();

    public AuthTask(Activity activity) {
    }

    /** For tests only: the next authV2 call with exactly this auth info answers granted. */
    public static synchronized void markGrantedForTest(String authInfo) {
        GRANTED.add(authInfo);
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        boolean granted;
        synchronized (AuthTask.class) {
            granted = GRANTED.remove(authInfo);
        }
        if (granted) {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + UUID.randomUUID().toString().replace("-", ""));
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
