package com.sellatia.http;

import java.io.Serializable;

/**
 * The server's answer: code 0 is success, any other code is an error whose text is msg. On an
 * error ApiInterceptor moves "data" into errData as a string.
 */
public class BaseResponse<T> implements Serializable {

    public static final int CODE_SUC = 0;
    public static final int CODE_NET_ERROR = -99;

    private int code;
    private String msg;
    private T data;
    private String errData;
    private long current;

    public static BaseResponse<Object> createNetError() {
        BaseResponse<Object> response = new BaseResponse<>();
        response.setCode(CODE_NET_ERROR);
        response.setMsg("网络异常");
        return response;
    }

    public boolean isSuc() {
        return code == CODE_SUC;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getErrData() {
        return errData;
    }

    public void setErrData(String errData) {
        this.errData = errData;
    }

    /** The server's time (ms) when it answered. */
    public long getCurrent() {
        return current;
    }
}
