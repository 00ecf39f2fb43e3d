/*
 * Turns HTTP status codes and failed BaseResponse replies into short toasts, and forwards two
 * account codes to a callback registered through setResponseCall.
 */
package com.sellatia.http;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 概述：业务code，错误信息统一处理类
 */
public class ResponseCodeDeal {

    public static ResponseCodeCall mCallback;

    public static void setResponseCall(ResponseCodeCall call) {
        mCallback = call;
    }

    //网络数据的逻辑处理，只处理http相关报错
    public static void dealHttpResponse(int code) {
        //统一处理网络错误码
        if (code == 503) {
            ToastUtils.showShort("您的请求过于频繁，请稍后再试");
        } else if (code == 404) {
            ToastUtils.showShort("当前功能正在开发，敬请期待");
        } else {
            ToastUtils.showShort("网络请求异常，错误代码：" + code);
        }

    }

    //处理业务相关的错误：baseresponse，错误码
    public static void dealHttpResponse(BaseResponse base) {
        if (!base.isSuc()) {
            ToastUtils.showShort(base.getMsg());
        }
        // These codes still get the toast above when isSuc is false; with no callback registered,
        // they are only toasted.
        if (base.getCode() == 99999 || base.getCode() == 90020) {
            //用户被顶出了
            ResponseCodeCall callback = mCallback;
            if (callback != null) {
                callback.userOut(base.getCode());
            }
        }
    }

    //外部逻辑接口
    public interface ResponseCodeCall {
        void userOut(int errCode);
    }
}
