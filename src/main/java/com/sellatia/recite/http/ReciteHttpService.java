/*
 * Declares the recitation module's HTTP calls as a Retrofit interface: each method posts its
 * argument as the request body to a path under userapi/recitation and returns an RxJava Observable
 * of the BaseResponse wrapper. Read calls take typed request objects (CataReq, DataReq,
 * DetailReq). Deletions, star changes and recitation records take a free-form Gson JsonObject
 * whose fields the caller builds itself.
 */
package com.sellatia.recite.http;

import com.google.gson.JsonObject;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.CataReq;
import com.sellatia.recite.http.data.DataReq;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.DetailReq;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.Config;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the recitation module; every call posts its request as the body.
 */
public interface ReciteHttpService {

    /**
     * Being an interface field, mUrl is static and final, so Config.getStudyUrl() is called once,
     * when the interface is initialised, and later config changes do not reach it.
     */
    @BaseUrl(moduleName = "com.sellatia.recite")
    String mUrl = Config.getStudyUrl();

    @POST("userapi/recitation/listCategory")
    Observable<BaseResponse<List<CataItem>>> loadCataList(@Body CataReq req);

    @POST("userapi/recitation/deleteCategory")
    Observable<BaseResponse<Object>> deleteCataList(@Body JsonObject req);

    @POST("userapi/recitation/getData")
    Observable<BaseResponse<DataResp>> loadReciteData(@Body DataReq req);

    @POST("userapi/recitation/listTopic")
    Observable<BaseResponse<List<TopicDetail>>> listTopic(@Body DetailReq req);

    /**
     * Takes the same DetailReq as listTopic, but listTopic answers with a bare list while this
     * call wraps its topics in DetailListResp together with a page number.
     */
    @POST("userapi/recitation/listTopicImg")
    Observable<BaseResponse<DetailListResp>> listTopicImg(@Body DetailReq req);

    /**
     * The count arrives as a boxed Integer, so it can be null when the answer carries no data.
     */
    @POST("userapi/recitation/getCategoryNum")
    Observable<BaseResponse<Integer>> getCategoryNum(@Body DetailReq req);

    @POST("userapi/recitation/addSign")
    Observable<BaseResponse<Object>> addSign(@Body JsonObject req);

    @POST("userapi/recitation/removeSign")
    Observable<BaseResponse<Object>> removeSign(@Body JsonObject req);

    @POST("userapi/recitation/record")
    Observable<BaseResponse<Object>> postReciteRecord(@Body JsonObject req);

    @POST("userapi/recitation/recordImg")
    Observable<BaseResponse<Object>> postReciteRecordImg(@Body JsonObject req);
}
