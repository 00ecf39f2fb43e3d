/*
 * Builds and caches Retrofit service objects that all share one OkHttpClient and one
 * ApiInterceptor, so values set through the add methods apply to every service. getService reads
 * the base URL and a cache key from a public @BaseUrl field of the service interface. It creates
 * the Retrofit instance on first use and returns the cached object after that.
 */
package com.sellatia.http;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 概述：遵循自定义方式的retrofit集成方案
 */
public class ApiManager {

    /**
     * 后台默认请求时长
     */
    private static final int REQUEST_TIME = 20;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ApiManager mSelf;

    //service的缓存
    private HashMap<String, Object> mApiMap = new HashMap<>(0);

    //请求包括 1、默认参数  3、header  4、cookie
    private ApiInterceptor mInterceptor = new ApiInterceptor();

    //声明okhttp client
    private OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .connectTimeout(REQUEST_TIME, TimeUnit.SECONDS)
            .readTimeout(REQUEST_TIME, TimeUnit.SECONDS)
            .writeTimeout(REQUEST_TIME, TimeUnit.SECONDS)
            .addInterceptor(mInterceptor)
            .build();

    //单例
    private ApiManager() {

    }

    //懒加载
    public static ApiManager getInstance() {
        if (mSelf == null) {
            synchronized (ApiManager.class) {
                if (mSelf == null) {
                    mSelf = new ApiManager();
                }
            }
        }
        return mSelf;
    }

    /**
     * 添加全局cookie
     *
     * @param key   key
     * @param value value
     */
    public void addNormalCookie(String key, String value) {
        // Because the interceptor is shared, the value applies to requests of every service,
        // including services already created.
        mInterceptor.addNormalCookie(key, value);
    }


    /**
     * 添加全局header
     *
     * @param key   key
     * @param value value
     */
    public void addNormalHeader(String key, String value) {
        mInterceptor.addNormalHeader(key, value);
    }

    /**
     * 添加全局request
     *
     * @param key   key
     * @param value value
     */
    public void addNormalBody(String key, Object value) {
        mInterceptor.addNormalBody(key, value);
    }


    /**
     * 获取Api，按唯一标识缓存，不重复创建
     *
     * @param apiServer 服务器API接口大接口
     * @param <T>       泛型，解耦所用
     * @return 对应的单个需求的API接口
     */
    public <T> T getService(final Class<T> apiServer) {
        String url = "";
        String key = "";
        //反射获取到BaseUrl的值与注释（唯一标识）
        try {
            // Only public fields are scanned, and the first annotated one is used. Reflection
            // errors are swallowed and leave url empty, so the check below throws.
            for (Field field : apiServer.getFields()) {
                if (field.isAnnotationPresent(BaseUrl.class)) {
                    key = field.getAnnotation(BaseUrl.class).moduleName();
                    //获取属性值
                    url = (String) field.get(apiServer);
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("必须配置BaseUrl注解，且赋值");
        }

        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("BaseUrl注解，必须填写唯一标识");
        }

        // The cache is keyed by module name rather than by class, so two interfaces that share a
        // name get the same object back.
        Object api = mApiMap.get(key);
        if (api == null) {
            // Each module gets its own Retrofit with the Gson converter and RxJava2 call adapter,
            // but all of them run on the shared client.
            api = createRetrofit(url).create(apiServer);
            mApiMap.put(key, api);
        }
        //强转下
        return (T) api;
    }

    /**
     * 创建retrofit
     *
     * @param baseUrl baseUrl
     * @return retrofit
     */
    private Retrofit createRetrofit(String baseUrl) {
        //整合
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient)
                .build();
    }
}
