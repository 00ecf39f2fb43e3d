/*
 * Declares the forum endpoints for Retrofit. Each of the 21 methods pairs one POST path under bbs/
 * with a single RequestBody parameter and returns an unsent Call<BaseResponse>. No field of any
 * request is fixed here, so the caller builds the whole body, and nothing goes out until the
 * returned Call is enqueued or executed.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 论坛接口，由 {@link RestClient#getBBSApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface BBSApi {

    /**
     * The body is the only parameter, so the annotation string alone decides which endpoint a
     * method reaches; a wrong path shows up only as a failed response at run time.
     */
    @POST("bbs/addZan")
    Call<BaseResponse> addZan(@Body RequestBody body);

    @POST("bbs/cancelFollow")
    Call<BaseResponse> cancelFollow(@Body RequestBody body);

    @POST("bbs/deleteArticle")
    Call<BaseResponse> deleteArticle(@Body RequestBody body);

    @POST("bbs/deleteReply")
    Call<BaseResponse> deleteReply(@Body RequestBody body);

    @POST("bbs/deleteZan")
    Call<BaseResponse> deleteZan(@Body RequestBody body);

    @POST("bbs/follow")
    Call<BaseResponse> follow(@Body RequestBody body);

    @POST("bbs/getCollection")
    Call<BaseResponse> getCollection(@Body RequestBody body);

    @POST("bbs/getLabel")
    Call<BaseResponse> getLabel(@Body RequestBody body);

    @POST("bbs/getMyComment")
    Call<BaseResponse> getMyComment(@Body RequestBody body);

    @POST("bbs/getPlant")
    Call<BaseResponse> getPlant(@Body RequestBody body);

    @POST("bbs/getPostDetail")
    Call<BaseResponse> getPostDetail(@Body RequestBody body);

    @POST("bbs/getSecondReply")
    Call<BaseResponse> getSecondReply(@Body RequestBody body);

    @POST("bbs/getUserInfo")
    Call<BaseResponse> getUserInfo(@Body RequestBody body);

    @POST("bbs/getXinqing")
    Call<BaseResponse> getXinqing(@Body RequestBody body);

    @POST("bbs/postBBS")
    Call<BaseResponse> postBBS(@Body RequestBody body);

    @POST("bbs/rePostBBS")
    Call<BaseResponse> rePostBBS(@Body RequestBody body);

    @POST("bbs/saveCache")
    Call<BaseResponse> saveCache(@Body RequestBody body);

    @POST("bbs/searchArticle")
    Call<BaseResponse> searchArticle(@Body RequestBody body);

    @POST("bbs/sendReply")
    Call<BaseResponse> sendReply(@Body RequestBody body);

    @POST("bbs/sendTipOff")
    Call<BaseResponse> sendTipOff(@Body RequestBody body);

    /**
     * The path sent is the annotation text, so renaming a Java method here keeps the request the
     * same, while editing the string changes it.
     */
    @POST("bbs/transend")
    Call<BaseResponse> transend(@Body RequestBody body);
}
