/*
 * Declares the user endpoints as Retrofit calls. Most are POSTs with a caller-built RequestBody.
 * advert, getOpenClass, getUserHoner and setOpenClassRead are GETs built from query parameters.
 * Calls are independent and stateless, and each returned Call sends once when executed or
 * enqueued.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户信息、设置与广告接口，由 {@link RestClient#getUserApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface UserApi {

    @POST("user/activation")
    Call<BaseResponse> activation(@Body RequestBody body);

    /**
     * Both ints are appended to the query. For example, ruserId 5 and type 2 give
     * user/advert?ruserId=5&type=2.
     */
    @GET("user/advert")
    Call<BaseResponse> advert(@Query("ruserId") int ruserId, @Query("type") int type);

    @POST("user/getALLBadge")
    Call<BaseResponse> getALLBadge(@Body RequestBody body);

    @POST("user/getActivationHelp")
    Call<BaseResponse> getActivationHelp(@Body RequestBody body);

    @POST("user/getAddressList")
    Call<BaseResponse> getAddressList(@Body RequestBody body);

    @POST("user/getDayStudyTime")
    Call<BaseResponse> getDayStudyTime(@Body RequestBody body);

    @POST("user/getGlobalSetting")
    Call<BaseResponse> getGlobalSetting(@Body RequestBody body);

    @POST("user/getHomeData")
    Call<BaseResponse> getHomeData(@Body RequestBody body);

    @POST("user/getHomePlan")
    Call<BaseResponse> getHomePlan(@Body RequestBody body);

    @POST("user/getLatestVersion")
    Call<BaseResponse> getLatestVersion(@Body RequestBody body);

    @POST("user/getLogisticsList")
    Call<BaseResponse> getLogisticsList(@Body RequestBody body);

    /**
     * The only argument is the int ruserId, so the query always carries it, 0 included.
     */
    @GET("user/getOpenClass")
    Call<BaseResponse> getOpenClass(@Query("ruserId") int ruserId);

    @POST("user/getStudyTimeWithBath")
    Call<BaseResponse> getStudyTimeWithBath(@Body RequestBody body);

    @GET("user/getUserHoner")
    Call<BaseResponse> getUserHoner(@Query("ruserId") int ruserId, @Query("mockType") int mockType);

    @POST("user/isAppraiseTeacher")
    Call<BaseResponse> isAppraiseTeacher(@Body RequestBody body);

    @POST("user/newBindingTelephone")
    Call<BaseResponse> newBindingTelephone(@Body RequestBody body);

    @POST("user/postProfile")
    Call<BaseResponse> postProfile(@Body RequestBody body);

    @POST("user/selectByKey")
    Call<BaseResponse> selectByKey(@Body RequestBody body);

    @POST("user/setGameRead")
    Call<BaseResponse> setGameRead(@Body RequestBody body);

    @POST("user/setGlobalSetting")
    Call<BaseResponse> setGlobalSetting(@Body RequestBody body);

    /**
     * id is a String, so Retrofit encodes it. A null id drops the parameter and requests
     * user/setOpenClassRead with no query at all.
     */
    @GET("user/setOpenClassRead")
    Call<BaseResponse> setOpenClassRead(@Query("id") String id);

    @POST("user/setRing")
    Call<BaseResponse> setRing(@Body RequestBody body);

    @POST("user/updateUserLearnTime")
    Call<BaseResponse> updateUserLearnTime(@Body RequestBody body);

    @POST("user/userExamAndLearn")
    Call<BaseResponse> userExamAndLearn(@Body RequestBody body);
}
