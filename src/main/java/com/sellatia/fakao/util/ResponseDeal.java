package com.sellatia.fakao.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

/**
 * Shared handling of failed app-server calls: HTTP errors and business error codes.
 */
public class ResponseDeal {

    /**
     * An HTTP status that is not successful; tag names the call for the log.
     */
    public static void dealHttpResponse(String tag, int code) {
        LogUtils.e("http error " + tag + " code=" + code);
        String msg;
        if (code == 503) {
            msg = "您的请求过于频繁，请稍后再试";
        } else if (code == 404) {
            msg = "当前功能正在开发，敬请期待";
        } else {
            msg = "网络请求异常，错误代码：" + code;
        }
        MyApplication.getMyApplication().toast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * A body whose code is not 0: its message is shown. 99999 and 90020 mean the user was logged
     * out elsewhere and go to the app's logout callback.
     */
    public static void dealResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            return;
        }
        if (!TextUtils.isEmpty(baseResponse.getMsg())) {
            MyApplication.getMyApplication().toast(baseResponse.getMsg(), Toast.LENGTH_SHORT);
        }
        if (baseResponse.getCode() == 99999 || baseResponse.getCode() == 90020) {
            ResponseCodeDeal.ResponseCodeCall callback = ResponseCodeDeal.mCallback;
            if (callback != null) {
                callback.userOut(baseResponse.getCode());
            }
        }
    }
}
