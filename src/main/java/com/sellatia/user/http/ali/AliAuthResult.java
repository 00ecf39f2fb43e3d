/*
 * Parses the map an Alipay auth call returns. resultStatus is copied directly; result is split on
 * "&" into key=value pairs, and only result_code and auth_code are kept. A null map leaves all
 * three fields null; an empty result leaves the two codes null.
 */
package com.sellatia.user.http.ali;

import android.text.TextUtils;

import java.util.Map;

/**
 * The Alipay authorisation answer: resultStatus, and in result the fields result_code and
 * auth_code (or alipay_open_id...) joined by "&".
 */
public class AliAuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AliAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String value : result.split("&")) {
            // The pair is split at the first "=", so "auth_code=a=b" keeps a=b; a pair without "="
            // is skipped.
            int eq = value.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = value.substring(0, eq);
            String v = value.substring(eq + 1);
            // The length check keeps a lone quote from reaching substring(1, 0), which would
            // throw.
            if (removeBrackets && v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                v = v.substring(1, v.length() - 1);
            }
            // A repeated key overwrites the earlier value.
            if ("result_code".equals(key)) {
                resultCode = v;
            } else if ("auth_code".equals(key)) {
                authCode = v;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
