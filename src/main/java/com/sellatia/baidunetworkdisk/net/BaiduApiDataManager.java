package com.sellatia.baidunetworkdisk.net;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellatia.baidunetdisk.bean.NetFileListBean;
import com.sellatia.routercore.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The net disk's file API, reached through the app's server ("sellatia.server" setting).
 */
public class BaiduApiDataManager {
    /** The net disk's category of video files. */
    private static final int CATEGORY_VIDEO = 1;

    private static BaiduApiDataManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    public static synchronized BaiduApiDataManager getInstance() {
        if (instance == null) {
            instance = new BaiduApiDataManager();
        }
        return instance;
    }

    /**
     * Every video of the net disk that the token opens, in all its folders.
     */
    public Observable<NetFileListBean> getVideoList(String token) {
        return Observable.fromCallable(() -> {
            HttpUrl url = HttpUrl.get(Config.getBaseHost() + "netdisk/file/categorylist").newBuilder()
                    .addQueryParameter("access_token", token)
                    .addQueryParameter("category", String.valueOf(CATEGORY_VIDEO)).build();
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                JsonObject body = gson.fromJson(response.body().string(), JsonObject.class);
                if (body.get("code").getAsInt() != 0) {
                    throw new IOException(body.get("msg").getAsString());
                }
                return gson.fromJson(body.get("data"), NetFileListBean.class);
            }
        });
    }
}
