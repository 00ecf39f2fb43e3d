/*
 * Builds the two settings calls from SettingHttpService, each run on an io thread with results on
 * the main thread. A non-null transformer is composed last, tying the call to the caller's
 * lifecycle.
 */
package com.sellatia.setting.http;

import com.google.gson.JsonObject;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.setting.http.global.GlobalSettingRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Static wrappers over SettingHttpService: network on io, answers on the main thread, bound to the
 * caller's lifecycle when one is given.
 */
public class SettingHttp {

    public static Observable<BaseResponse<Object>> setGlobalSetting(LifecycleTransformer<BaseResponse<Object>> lifecycleTransformer, GlobalSettingRequest request) {
        Observable<BaseResponse<Object>> ob = ApiManager.getInstance().getService(SettingHttpService.class).setGlobalSetting(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Null leaves the observable unbound, so its answer still arrives after the caller's
        // screen has gone.
        if (lifecycleTransformer != null) {
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }

    public static Observable<BaseResponse<JsonObject>> getGlobalSetting(LifecycleTransformer<BaseResponse<JsonObject>> lifecycleTransformer, int ruserId) {
        // The request body carries only ruserId, taken from the argument.
        Observable<BaseResponse<JsonObject>> ob = ApiManager.getInstance().getService(SettingHttpService.class).getGlobalSetting(new GlobalSettingRequest(ruserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            ob = ob.compose(lifecycleTransformer);
        }
        return ob;
    }
}
