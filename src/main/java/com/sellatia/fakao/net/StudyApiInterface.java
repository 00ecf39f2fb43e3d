/*
 * Declares the study endpoints as Retrofit calls. Most are POSTs that send a caller-built
 * RequestBody unchanged. noteSubjectiveToPdf, noteToPdf and selectUserBatch are GETs whose
 * arguments go into the query string. Each method only describes a request; the returned Call
 * sends it when executed or enqueued, and can do so once. No state is shared between the methods.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 学习记录、笔记与课程卡片接口，由 {@link RestClient#getStudyApiInterface()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface StudyApiInterface {

    /**
     * The body passes through as the caller built it. Field names and the media type are set where
     * the RequestBody is created, not here.
     */
    @POST("study/addRealUser")
    Call<BaseResponse> addRealUser(@Body RequestBody body);

    @POST("study/cardInfo")
    Call<BaseResponse> cardInfo(@Body RequestBody body);

    @POST("study/checkSubjectiveAnswerForSp")
    Call<BaseResponse> checkSubjectiveAnswerForSp(@Body RequestBody body);

    @POST("study/deleteOffWork")
    Call<BaseResponse> deleteOffWork(@Body RequestBody body);

    @POST("study/getChangePasswordCode")
    Call<BaseResponse> getChangePasswordCode(@Body RequestBody body);

    @POST("study/getComplain")
    Call<BaseResponse> getComplain(@Body RequestBody body);

    @POST("study/getOffWork")
    Call<BaseResponse> getOffWork(@Body RequestBody body);

    @POST("study/getPlanByDay")
    Call<BaseResponse> getPlanByDay(@Body RequestBody body);

    @POST("study/getPlanByTimeRange")
    Call<BaseResponse> getPlanByTimeRange(@Body RequestBody body);

    @POST("study/getRank")
    Call<BaseResponse> getRank(@Body RequestBody body);

    @POST("study/getRegisteCode")
    Call<BaseResponse> getRegisteCode(@Body RequestBody body);

    @POST("study/getStudyPlan")
    Call<BaseResponse> getStudyPlan(@Body RequestBody body);

    @POST("study/getSubjectListById")
    Call<BaseResponse> getSubjectListById(@Body RequestBody body);

    @POST("study/getSubjectiveAnswer")
    Call<BaseResponse> getSubjectiveAnswer(@Body RequestBody body);

    @POST("study/getSubjectiveByRecordId")
    Call<BaseResponse> getSubjectiveByRecordId(@Body RequestBody body);

    @POST("study/getSubjectiveNoteList")
    Call<BaseResponse> getSubjectiveNoteList(@Body RequestBody body);

    @POST("study/insertOffWork")
    Call<BaseResponse> insertOffWork(@Body RequestBody body);

    @POST("study/listTreeCategoryAndNoteNum")
    Call<BaseResponse> listTreeCategoryAndNoteNum(@Body RequestBody body);

    /**
     * Retrofit URL-encodes title, so spaces and Chinese text are safe in the query string. A null
     * title leaves the parameter out altogether, while the three ints are always sent.
     */
    @GET("study/noteSubjectiveToPdf")
    Call<BaseResponse> noteSubjectiveToPdf(@Query("title") String title,
                                           @Query("ruserId") int ruserId,
                                           @Query("categoryId") int categoryId,
                                           @Query("exportMode") int exportMode);

    /**
     * This call has the same query shape as noteSubjectiveToPdf but a different path. For example,
     * title "a b", ruserId 3, categoryId 0 and exportMode 1 give
     * study/noteToPdf?title=a%20b&ruserId=3&categoryId=0&exportMode=1.
     */
    @GET("study/noteToPdf")
    Call<BaseResponse> noteToPdf(@Query("title") String title,
                                 @Query("ruserId") int ruserId,
                                 @Query("categoryId") int categoryId,
                                 @Query("exportMode") int exportMode);

    @POST("study/planInfo")
    Call<BaseResponse> planInfo(@Body RequestBody body);

    @POST("study/postSubjectiveAnswerList")
    Call<BaseResponse> postSubjectiveAnswerList(@Body RequestBody body);

    @POST("study/recommendCard")
    Call<BaseResponse> recommendCard(@Body RequestBody body);

    @POST("study/searchALL")
    Call<BaseResponse> searchALL(@Body RequestBody body);

    @POST("study/selectCourse")
    Call<BaseResponse> selectCourse(@Body RequestBody body);

    @POST("study/selectPersonNoteCard")
    Call<BaseResponse> selectPersonNoteCard(@Body RequestBody body);

    @POST("study/selectPersonNoteCourse")
    Call<BaseResponse> selectPersonNoteCourse(@Body RequestBody body);

    /**
     * Both ints are always present in the query, so a caller cannot omit mockType. Passing 0 sends
     * mockType=0.
     */
    @GET("study/selectUserBatch")
    Call<BaseResponse> selectUserBatch(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    @POST("study/subjectiveFeedback")
    Call<BaseResponse> subjectiveFeedback(@Body RequestBody body);

    @POST("study/updateNote")
    Call<BaseResponse> updateNote(@Body RequestBody body);

    /**
     * Like every POST here, the request carries whatever the caller put in the body. The interface
     * adds no headers or encoding of its own.
     */
    @POST("study/updatePassword")
    Call<BaseResponse> updatePassword(@Body RequestBody body);

    @POST("study/userCourseCard")
    Call<BaseResponse> userCourseCard(@Body RequestBody body);
}
