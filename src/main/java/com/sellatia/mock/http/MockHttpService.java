/*
 * Retrofit declarations, each posting a Gson JsonObject body and typed to the payload the answer
 * is parsed into. MockHttp builds those bodies and binds the results to threads.
 */
package com.sellatia.mock.http;

import com.google.gson.JsonObject;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.Config;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the mock exam module; every call posts its request as the body.
 */
public interface MockHttpService {

    /**
     * Same Config.getStudyUrl() as MergeHttpService, under a different moduleName. As an interface
     * field it is static final and read once, at initialization.
     */
    @BaseUrl(moduleName = "com.sellatia.mock")
    String mUrl = Config.getStudyUrl();

    /**
     * Without a leading slash, these paths resolve relative to the base URL's own path, unlike
     * MergeHttpService's root-relative ones.
     */
    @POST("userapi/mock/list")
    Observable<BaseResponse<ListResp>> getMockList(@Body JsonObject req);

    @POST("userapi/mock/game")
    Observable<BaseResponse<MokaoBean>> getMockGame(@Body JsonObject req);

    @POST("userapi/mock/sign")
    Observable<BaseResponse<Integer>> sign(@Body JsonObject req);

    @POST("userapi/mock/share")
    Observable<BaseResponse<MockShare>> getMockShare(@Body JsonObject req);

    @POST("userapi/mock/score")
    Observable<BaseResponse<List<MockGameScore>>> getMockScore(@Body JsonObject req);

    @POST("userapi/mock/rank")
    Observable<BaseResponse<MockGameRank>> getMockGameRank(@Body JsonObject req);

    @POST("userapi/mock/analyze")
    Observable<BaseResponse<MockAnalyze>> getAnalyze(@Body JsonObject req);

    @POST("userapi/mock/record")
    Observable<BaseResponse<List<MyMokaoBean>>> getMockRecord(@Body JsonObject req);

    @POST("userapi/mock/my")
    Observable<BaseResponse<List<MyMokaoBean>>> getMyMock(@Body JsonObject req);

    @POST("userapi/mock/paperHistory")
    Observable<BaseResponse<PracticeHistory>> getPaperHistory(@Body JsonObject req);
}
