package com.sellatia.fakao.net;

import com.alibaba.fastjson.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns a request's parameters into the JSON body that the app's API calls send.
 */
public class RequestTool {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody buildBody(JSONObject jsonObject) {
        return RequestBody.create(JSON_TYPE, jsonObject.toJSONString());
    }
}
