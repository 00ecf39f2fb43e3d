/*
 * Declares the settings module's two POST endpoints. Both take a GlobalSettingRequest map as the
 * request body.
 */
package com.sellatia.setting.http;

import com.google.gson.JsonObject;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.routercore.Config;
import com.sellatia.setting.http.global.GlobalSettingRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the settings module.
 */
public interface SettingHttpService {

    /**
     * Interface fields are implicitly static final, so Config.getStudyUrl() is read once, when the
     * interface is first initialised.
     */
    @BaseUrl(moduleName = "com.sellatia.setting")
    String mUrl = Config.getStudyUrl();

    /**
     * 修改全局设置（出题范围、出题年份、每组题数...）
     */
    @POST("userapi/setting/updateGlobalSetting")
    Observable<BaseResponse<Object>> setGlobalSetting(@Body GlobalSettingRequest request);

    /**
     * 获取用户信息（含全局设置）
     */
    @POST("userapi/setting/getGlobalSetting")
    Observable<BaseResponse<JsonObject>> getGlobalSetting(@Body GlobalSettingRequest request);
}
