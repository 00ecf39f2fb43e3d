package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 题目纠错接口，由 {@link RestClient#getTopicApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface TopicApi {

    @POST("topic/errorReport")
    Call<BaseResponse> errorReport(@Body RequestBody body);

    @POST("topic/getErrorReport")
    Call<BaseResponse> getErrorReport(@Body RequestBody body);

    @POST("topic/getPracticeResult")
    Call<BaseResponse> getPracticeResult(@Body RequestBody body);

    @POST("topic/getQuestionMark")
    Call<BaseResponse> getQuestionMark(@Body RequestBody body);

    @POST("topic/getSubject")
    Call<BaseResponse> getSubject(@Body RequestBody body);

    @POST("topic/lawErrorBook")
    Call<BaseResponse> lawErrorBook(@Body RequestBody body);

    @POST("topic/lawSubmitPaper")
    Call<BaseResponse> lawSubmitPaper(@Body RequestBody body);

    @POST("topic/listTreeCategoryAndTopicNum")
    Call<BaseResponse> listTreeCategoryAndTopicNum(@Body RequestBody body);

    @POST("topic/listTreeCategoryAndWrongTopicNum")
    Call<BaseResponse> listTreeCategoryAndWrongTopicNum(@Body RequestBody body);
}
