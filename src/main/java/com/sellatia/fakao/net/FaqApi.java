/*
 * Retrofit builds an implementation of this interface at run time. Each method sends an HTTP POST
 * whose body is the caller's RequestBody, and returns a Call that does nothing until execute() or
 * enqueue() is run on it. A Call runs once only, so a retry needs clone(). All methods share one
 * signature, so the JSON fields each path expects are fixed by its callers, as FaqTools does for
 * getComplainDetail.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 答疑与客服接口，由 {@link RestClient#getFaqApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface FaqApi {

    /**
     * Nothing here checks the body: the JSON a caller builds, for example with
     * RequestTool.buildBody, is sent unchanged to the path as written.
     */
    @POST("faq/addCustomerFastAsk")
    Call<BaseResponse> addCustomerFastAsk(@Body RequestBody body);

    @POST("faq/addQuestion")
    Call<BaseResponse> addQuestion(@Body RequestBody body);

    @POST("faq/checkNewAnswer")
    Call<BaseResponse> checkNewAnswer(@Body RequestBody body);

    @POST("faq/checkUserVip")
    Call<BaseResponse> checkUserVip(@Body RequestBody body);

    @POST("faq/endChat")
    Call<BaseResponse> endChat(@Body RequestBody body);

    @POST("faq/getALLCustomer")
    Call<BaseResponse> getALLCustomer(@Body RequestBody body);

    @POST("faq/getCustomerFastLabel")
    Call<BaseResponse> getCustomerFastLabel(@Body RequestBody body);

    @POST("faq/getCustomerInfo")
    Call<BaseResponse> getCustomerInfo(@Body RequestBody body);

    @POST("faq/getCustomerMsg")
    Call<BaseResponse> getCustomerMsg(@Body RequestBody body);

    @POST("faq/getHelpCenter")
    Call<BaseResponse> getHelpCenter(@Body RequestBody body);

    @POST("faq/getQuestionDetail")
    Call<BaseResponse> getQuestionDetail(@Body RequestBody body);

    @POST("faq/getQuestionList")
    Call<BaseResponse> getQuestionList(@Body RequestBody body);

    @POST("faq/getQuestionTimesLeft")
    Call<BaseResponse> getQuestionTimesLeft(@Body RequestBody body);

    @POST("faq/getSubjectiveQuestionDetail")
    Call<BaseResponse> getSubjectiveQuestionDetail(@Body RequestBody body);

    @POST("faq/getTopicQuestion")
    Call<BaseResponse> getTopicQuestion(@Body RequestBody body);

    @POST("faq/judgeKefu")
    Call<BaseResponse> judgeKefu(@Body RequestBody body);

    @POST("faq/setGoodOrBad")
    Call<BaseResponse> setGoodOrBad(@Body RequestBody body);

    @POST("faq/setNullForNoAnswer")
    Call<BaseResponse> setNullForNoAnswer(@Body RequestBody body);

    @POST("faq/suggestAdd")
    Call<BaseResponse> suggestAdd(@Body RequestBody body);

    /**
     * FaqTools sends "ruserId" and "feedBackId" here and reads "data" as a JSON array.
     */
    @POST("faq/getComplainDetail")
    Call<BaseResponse> getComplainDetail(@Body RequestBody body);
}
