/*
 * Adds global headers, cookies and default parameters to every outgoing request, and rewrites
 * every response body into one uniform form. Callers store values through the three add methods,
 * and intercept reads those maps on each call. For GET the default parameters go into the query
 * string; for POST they go into a JSON body. The cookies are joined into a single Cookie header.
 * Network failures become local 465 or 466 responses, and any reply body is parsed as a
 * BaseResponse; a failing reply has its data moved to errData before it is returned.
 */
package com.sellatia.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

/**
 * Okhttp拦截器
 */
class ApiInterceptor implements Interceptor {


    /**
     * Headers added to every request; the constructor seeds fixed values, and addNormalHeader can
     * overwrite or remove them, including the fixed ones.
     */
    private HashMap<String, String> mAddHeader = new HashMap<>(0);
    /**
     * Default parameters merged into GET queries and POST JSON bodies only where the request lacks
     * the key; for POST each value must be a Boolean, String, Number or Character, or intercept
     * throws.
     */
    private HashMap<String, Object> mAddRequest = new HashMap<>(0);
    /**
     * Cookie name-to-value pairs, rebuilt into one Cookie header on each request.
     */
    private HashMap<String, String> mCookie = new HashMap<>(0);

    public ApiInterceptor() {
        //固定数据
        mAddHeader.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        mAddHeader.put("Accept-Encoding", "gzip, deflate");
        mAddHeader.put("Connection", "keep-alive");
        mAddHeader.put("Accept", "application/json");
        mAddHeader.put("source", "android");
        mAddRequest.put("source", "android");
    }

    /**
     * 添加全局cookie
     *
     * @param key   key
     * @param value value
     */
    public void addNormalCookie(String key, String value) {
        // An empty or null value removes the cookie instead of storing it.
        if (TextUtils.isEmpty(value)) {
            mCookie.remove(key);
        } else {
            mCookie.put(key, value);
        }
    }


    /**
     * 添加全局header
     *
     * @param key   key
     * @param value value
     */
    public void addNormalHeader(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            mAddHeader.remove(key);
        } else {
            mAddHeader.put(key, value);
        }
    }

    /**
     * 添加全局request
     *
     * @param key   key
     * @param value value
     */
    public void addNormalBody(String key, Object value) {
        // Only null removes a parameter; an empty string is kept and sent as an empty value.
        if (value == null) {
            mAddRequest.remove(key);
        } else {
            mAddRequest.put(key, value);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        List<Cookie> cookies = generCookies(url.host(), mCookie);
        HttpUrl.Builder builder = url.newBuilder();
        // Example: with source=android stored, /list?page=1 becomes /list?page=1&source=android,
        // while a query that already has a non-empty source keeps its own value.
        if ("GET".equalsIgnoreCase(request.method())) {
            for (Map.Entry<String, Object> entry : mAddRequest.entrySet()) {
                if (TextUtils.isEmpty(url.queryParameter(entry.getKey()))) {
                    //不存在，定义为固定字段
                    builder.addQueryParameter(entry.getKey(), entry.getValue() + "");
                }
            }
            url = builder.build();
        }
        RequestBody body = request.body();
        Request.Builder bodyx = request.newBuilder();
        // Other methods, such as PUT, keep their body untouched.
        if ("POST".equalsIgnoreCase(request.method())) {
            String sql = bodyToString(body);
            JsonObject object = new JsonObject();
            // isSuc starts true, so an absent or empty body becomes a new JSON object that holds
            // only the defaults. A body that does not parse as a JSON object leaves isSuc false
            // and is posted unchanged.
            boolean isSuc = true;
            if (!TextUtils.isEmpty(sql)) {
                isSuc = false;
                try {
                    object = new JsonParser().parse(sql).getAsJsonObject();
                    isSuc = true;
                } catch (Exception e) {
                    //数据非json，保持原body
                }
            }
            if (isSuc) {
                for (HashMap.Entry<String, Object> enter : mAddRequest.entrySet()) {
                    if (!object.has(enter.getKey())) {
                        Object value = enter.getValue();
                        if (value instanceof Boolean) {
                            object.addProperty(enter.getKey(), (Boolean) value);
                        } else if (value instanceof String) {
                            object.addProperty(enter.getKey(), (String) value);
                        } else if (value instanceof Number) {
                            object.addProperty(enter.getKey(), (Number) value);
                        } else if (value instanceof Character) {
                            object.addProperty(enter.getKey(), (Character) value);
                        } else {
                            // Any other stored type aborts the call here with this exception.
                            throw new NullPointerException("不支持的value类型");
                        }
                    }
                }
                //是json格式
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());

            }
            bodyx.post(body);
        }


        // addHeader appends rather than replaces, so a header already on the request is sent
        // alongside the global one.
        for (Map.Entry<String, String> entry : mAddHeader.entrySet()) {
            bodyx.addHeader(entry.getKey(), entry.getValue());
        }
        // This puts the GET query built above onto the request; for other methods url is still the
        // original.
        bodyx.url(url);
        // Example: cookies token=abc and uid=7 give "token=abc; uid=7" in HashMap iteration order;
        // with no cookies the string is empty and no header is added.
        String cookie = cookieHeader(cookies);
        if (!TextUtils.isEmpty(cookie)) {
            bodyx.addHeader("Cookie", cookie);
        }

        request = bodyx.build();
        Response response;
        long start = System.currentTimeMillis();
        try {
            // If the host does not resolve, the call gets a local 465 response; any other
            // exception gets 466. Both carry a JSON body with code -99, so callers receive a
            // Response rather than the exception.
            response = chain.proceed(request);
        } catch (UnknownHostException e) {
            //域名无法解析，视为网络未开
            response = new Response.Builder()
                    .code(465)
                    .message("网络未开")
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":-99,\"msg\":\"网络异常\"}"))
                    .build();
            LogUtils.e("网络未开" + e.getMessage());
        } catch (Exception e2) {
            //捕捉okhttp异常
            response = new Response.Builder()
                    .code(466)
                    .message("Okhttp异常")
                    .protocol(Protocol.HTTP_2)
                    .request(request)
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"code\":-99,\"msg\":\"网络异常\"}"))
                    .build();
            LogUtils.e("Okhttp异常" + e2.getMessage());
        }

        long now = System.currentTimeMillis();
        long cost = now - start;
        // The body can be read only once, which is why it is rebuilt from rel at the end.
        String rel = response.body().string();
        rel = TextUtils.isEmpty(rel) ? "" : rel;
        //错误统一解析
        try {
            // If rel is not BaseResponse JSON, or is empty so that parsing yields null, the
            // resulting exception reaches the catch below, and the body is replaced by a
            // network-error BaseResponse.
            BaseResponse base = GsonUtils.fromJson(rel, BaseResponse.class);
            if(!base.isSuc()){
                JSONObject jsonObject = new JSONObject(rel);
                // For a failing reply, data is read as a string even when it holds an object. It
                // is then cleared from data and kept in errData.
                if(jsonObject.has("data")){
                    //失败时data以字符串形式存入errData
                    String err = jsonObject.getString("data");
                    base.setData(null);
                    base.setErrData(err);
                }
                rel = GsonUtils.toJson(base);
            }
        } catch (Exception e) {
            rel = GsonUtils.toJson(BaseResponse.createNetError());
        }
        //日志中不输出cookie
        LogUtils.d("<<<< request method-url:\n" + request.method() + " " + request.url(), "<<<< request header:\n" + request.headers().newBuilder().removeAll("Cookie").build().toString(),
                "<<<< request body:\n" + readRequestBody(request.body()), ">>>> response header:\n" + response.toString(), ">>>> response body:\n" + rel, ">>>> response real body:\n" + rel, "|||| time used:\n" + cost + "ms");

        // The status, headers and content type of the response are kept; only the body becomes the
        // normalized rel.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), rel)).build();
    }

    //转成cookies
    private List<Cookie> generCookies(String host, HashMap<String, String> cookie) {
        // Each cookie takes the request host as its domain; the list is used only to build the
        // header text.
        List<Cookie> cks = new ArrayList<>();
        for (Map.Entry<String, String> entry : cookie.entrySet()) {
            Cookie.Builder builde = new Cookie.Builder();
            builde.name(entry.getKey());
            builde.domain(host);
            builde.value(entry.getValue());
            cks.add(builde.build());
        }
        return cks;
    }

    //请求体转字符串
    private String bodyToString(RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            // A null body gives an empty string, which the POST path treats as an empty body. A
            // write failure returns a non-JSON marker, so the original body is kept.
            if (request != null) {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } else {
                return "";
            }
        } catch (final IOException e) {
            return "did not work";
        }
    }


    //转化字符串
    private String cookieHeader(List<Cookie> cookies) {
        StringBuilder cookieHeader = new StringBuilder();
        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }


    /**
     * Serializes a body for logging, decoding it with the body's declared charset or UTF-8 when
     * none is given; a null or unwritable body logs as empty.
     */
    private String readRequestBody(RequestBody requestBody) {
        Buffer requestBufferOfClone = new Buffer();
        if (requestBody == null) {
            return "";
        } else {
            try {
                requestBody.writeTo(requestBufferOfClone);
            } catch (Exception e) {
                LogUtils.e(e.getMessage());
                return "";
            }
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charset.forName("UTF-8"));
            }
            return requestBufferOfClone.readString(charset);
        }
    }
}
