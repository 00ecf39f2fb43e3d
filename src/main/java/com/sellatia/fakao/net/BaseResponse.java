package com.sellatia.fakao.net;

/**
 * The app module's server answer: the same code/msg/data as the modules' response, with data
 * always JSON text that the callers parse themselves (JSON.parseObject / parseArray), and an
 * optional extraData, more JSON text beside it.
 */
public class BaseResponse extends com.sellatia.http.BaseResponse<String> {

    private String extraData;

    public String getExtraData() {
        return extraData;
    }
}
