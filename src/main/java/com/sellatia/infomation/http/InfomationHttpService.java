/*
 * Retrofit service for information articles; the study URL from Config is its base, marked by
 * BaseUrl under the module name com.sellatia.infomation.
 */
package com.sellatia.infomation.http;

import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.infomation.http.detail.InfomationDetailReq;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the information articles.
 */
public interface InfomationHttpService {

    /**
     * ApiManager keys this service in its cache by that module name.
     */
    @BaseUrl(moduleName = "com.sellatia.infomation")
    String mUrl = Config.getStudyUrl();

    /**
     * 资讯详情（阅读数加一）
     */
    @POST("studyapi/consult/getConsultDetail")
    Observable<BaseResponse<InfomationDetailResp>> getDetail(@Body InfomationDetailReq req);
}
