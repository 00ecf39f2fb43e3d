/*
 * Declares the course endpoints for Retrofit in the same shape as the forum ones. Each of the 25
 * methods maps one POST path under course/ to a method that takes a caller-built RequestBody and
 * returns an unsent Call<BaseResponse>. Of these, CardInfoGet drives cardInfo, studyReport and
 * saveCardRecord, building their bodies with RequestTool.buildBody.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 课程接口，由 {@link RestClient#getCourseApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface CourseApi {

    @POST("course/cancelSkipCourse")
    Call<BaseResponse> cancelSkipCourse(@Body RequestBody body);

    /**
     * CardInfoGet.getNextCardInfo sends ruserId, cardId and courseId here, plus lastCardId only
     * when a previous card is given.
     */
    @POST("course/cardInfo")
    Call<BaseResponse> cardInfo(@Body RequestBody body);

    @POST("course/checkCanModifyPlan")
    Call<BaseResponse> checkCanModifyPlan(@Body RequestBody body);

    @POST("course/checkNeedReviewTimetable")
    Call<BaseResponse> checkNeedReviewTimetable(@Body RequestBody body);

    @POST("course/checkUpdateCard")
    Call<BaseResponse> checkUpdateCard(@Body RequestBody body);

    @POST("course/commitPlan")
    Call<BaseResponse> commitPlan(@Body RequestBody body);

    @POST("course/createFreePlan")
    Call<BaseResponse> createFreePlan(@Body RequestBody body);

    @POST("course/deleteCardRecord")
    Call<BaseResponse> deleteCardRecord(@Body RequestBody body);

    @POST("course/getAllCardRecord")
    Call<BaseResponse> getAllCardRecord(@Body RequestBody body);

    @POST("course/getCanSkipCourse")
    Call<BaseResponse> getCanSkipCourse(@Body RequestBody body);

    @POST("course/getCourseCard")
    Call<BaseResponse> getCourseCard(@Body RequestBody body);

    @POST("course/getFreeDiyCourse")
    Call<BaseResponse> getFreeDiyCourse(@Body RequestBody body);

    @POST("course/getHomeCourse")
    Call<BaseResponse> getHomeCourse(@Body RequestBody body);

    @POST("course/getSkipCourseHistory")
    Call<BaseResponse> getSkipCourseHistory(@Body RequestBody body);

    @POST("course/getSubjectiveExam")
    Call<BaseResponse> getSubjectiveExam(@Body RequestBody body);

    @POST("course/getTemplate")
    Call<BaseResponse> getTemplate(@Body RequestBody body);

    @POST("course/getVipMainPlan")
    Call<BaseResponse> getVipMainPlan(@Body RequestBody body);

    @POST("course/postCourseComment")
    Call<BaseResponse> postCourseComment(@Body RequestBody body);

    @POST("course/recommendCard")
    Call<BaseResponse> recommendCard(@Body RequestBody body);

    @POST("course/selectCourse")
    Call<BaseResponse> selectCourse(@Body RequestBody body);

    @POST("course/skipCourse")
    Call<BaseResponse> skipCourse(@Body RequestBody body);

    @POST("course/updateCard")
    Call<BaseResponse> updateCard(@Body RequestBody body);

    @POST("course/viewFreePlan")
    Call<BaseResponse> viewFreePlan(@Body RequestBody body);

    /**
     * CardInfoGet.saveCardRecord enqueues this with an empty success handler, so its answer is
     * never read and a failure is only printed.
     */
    @POST("course/saveCardRecord")
    Call<BaseResponse> saveCardRecord(@Body RequestBody body);

    /**
     * CardInfoGet.getStudyReport posts only ruserId here, and its errors are reported under the
     * same cardInfo tag as the card request.
     */
    @POST("course/studyReport")
    Call<BaseResponse> studyReport(@Body RequestBody body);
}
