/*
 * Retrofit turns each method into a POST of the caller's JSON body to a path under "im/", and
 * returns a Call that has not started. All methods share the same shape, so only the code that
 * builds the body decides which fields a path needs, and the compiler cannot tell two paths apart.
 * Several method names also appear on NewStudyApi with other paths, so the interface chosen, not
 * the method name, decides the endpoint.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 聊天、群组与班级接口，由 {@link RestClient#getImApiInterface()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface ImApiInterface {

    /**
     * The path string is what reaches the server. Renaming the Java method changes nothing on the
     * wire, while editing the string points the method at another endpoint.
     */
    @POST("im/addAnn")
    Call<BaseResponse> addAnn(@Body RequestBody body);

    /**
     * Same name and signature as NewStudyApi.addCollection, but it posts to "im/addCollection".
     * Calling through the wrong interface still compiles and reaches the other endpoint.
     */
    @POST("im/addCollection")
    Call<BaseResponse> addCollection(@Body RequestBody body);

    @POST("im/addGroupDakaOrHomework")
    Call<BaseResponse> addGroupDakaOrHomework(@Body RequestBody body);

    @POST("im/addGroupFile")
    Call<BaseResponse> addGroupFile(@Body RequestBody body);

    @POST("im/addGroupOrder")
    Call<BaseResponse> addGroupOrder(@Body RequestBody body);

    @POST("im/addSiliaoTimes")
    Call<BaseResponse> addSiliaoTimes(@Body RequestBody body);

    @POST("im/changeDailyQuestionStatus")
    Call<BaseResponse> changeDailyQuestionStatus(@Body RequestBody body);

    @POST("im/changeHomeWorkStatus")
    Call<BaseResponse> changeHomeWorkStatus(@Body RequestBody body);

    @POST("im/checkBind")
    Call<BaseResponse> checkBind(@Body RequestBody body);

    @POST("im/checkCanSiliao")
    Call<BaseResponse> checkCanSiliao(@Body RequestBody body);

    @POST("im/checkMyHomeWork")
    Call<BaseResponse> checkMyHomeWork(@Body RequestBody body);

    @POST("im/createGroup")
    Call<BaseResponse> createGroup(@Body RequestBody body);

    /**
     * createSingleRoomFail and createSingleRoomSuccess are separate paths that take the same body
     * type, so the caller picks which one to send; nothing here links them.
     */
    @POST("im/createSingleRoomFail")
    Call<BaseResponse> createSingleRoomFail(@Body RequestBody body);

    @POST("im/createSingleRoomSuccess")
    Call<BaseResponse> createSingleRoomSuccess(@Body RequestBody body);

    /**
     * Like addCollection, this shares its name with NewStudyApi.deleteCollection, whose path is
     * under "newstudy/".
     */
    @POST("im/deleteCollection")
    Call<BaseResponse> deleteCollection(@Body RequestBody body);

    @POST("im/deleteGroupFile")
    Call<BaseResponse> deleteGroupFile(@Body RequestBody body);

    @POST("im/deleteGroupMember")
    Call<BaseResponse> deleteGroupMember(@Body RequestBody body);

    @POST("im/finishDaka")
    Call<BaseResponse> finishDaka(@Body RequestBody body);

    /**
     * finishGroupVoice and startGroupVoice are independent calls. This interface keeps no state,
     * so any order between them is left to callers.
     */
    @POST("im/finishGroupVoice")
    Call<BaseResponse> finishGroupVoice(@Body RequestBody body);

    @POST("im/finishSingle")
    Call<BaseResponse> finishSingle(@Body RequestBody body);

    @POST("im/get4KingNumber")
    Call<BaseResponse> get4KingNumber(@Body RequestBody body);

    @POST("im/get7dailyQuestion")
    Call<BaseResponse> get7dailyQuestion(@Body RequestBody body);

    @POST("im/getAdminMyClass")
    Call<BaseResponse> getAdminMyClass(@Body RequestBody body);

    @POST("im/getAnn")
    Call<BaseResponse> getAnn(@Body RequestBody body);

    @POST("im/getAtAllCountLeft")
    Call<BaseResponse> getAtAllCountLeft(@Body RequestBody body);

    @POST("im/getCollection")
    Call<BaseResponse> getCollection(@Body RequestBody body);

    @POST("im/getDailyQuestionAnswer")
    Call<BaseResponse> getDailyQuestionAnswer(@Body RequestBody body);

    @POST("im/getDailyQuestionQuestion")
    Call<BaseResponse> getDailyQuestionQuestion(@Body RequestBody body);

    /**
     * The four friend-record paths, Early, Later, ByParams and ByTime, all take the same body
     * type. The fields that select records are whatever the caller puts in the JSON.
     */
    @POST("im/getFriendEarlyRecord")
    Call<BaseResponse> getFriendEarlyRecord(@Body RequestBody body);

    @POST("im/getFriendLaterRecord")
    Call<BaseResponse> getFriendLaterRecord(@Body RequestBody body);

    @POST("im/getFriendRecordByParams")
    Call<BaseResponse> getFriendRecordByParams(@Body RequestBody body);

    @POST("im/getFriendRecordByTime")
    Call<BaseResponse> getFriendRecordByTime(@Body RequestBody body);

    @POST("im/getGroupAction")
    Call<BaseResponse> getGroupAction(@Body RequestBody body);

    /**
     * The group-record paths follow the same pattern, with getGroupRecord as a fifth path without
     * a suffix.
     */
    @POST("im/getGroupEarlyRecord")
    Call<BaseResponse> getGroupEarlyRecord(@Body RequestBody body);

    @POST("im/getGroupFile")
    Call<BaseResponse> getGroupFile(@Body RequestBody body);

    @POST("im/getGroupLaterRecord")
    Call<BaseResponse> getGroupLaterRecord(@Body RequestBody body);

    @POST("im/getGroupOrder")
    Call<BaseResponse> getGroupOrder(@Body RequestBody body);

    @POST("im/getGroupRecord")
    Call<BaseResponse> getGroupRecord(@Body RequestBody body);

    @POST("im/getGroupRecordByParams")
    Call<BaseResponse> getGroupRecordByParams(@Body RequestBody body);

    @POST("im/getGroupRecordByTime")
    Call<BaseResponse> getGroupRecordByTime(@Body RequestBody body);

    @POST("im/getGroupStatus")
    Call<BaseResponse> getGroupStatus(@Body RequestBody body);

    @POST("im/getHomework")
    Call<BaseResponse> getHomework(@Body RequestBody body);

    @POST("im/getJoinedGroup")
    Call<BaseResponse> getJoinedGroup(@Body RequestBody body);

    @POST("im/getMyClass")
    Call<BaseResponse> getMyClass(@Body RequestBody body);

    @POST("im/getNotVipUrl")
    Call<BaseResponse> getNotVipUrl(@Body RequestBody body);

    @POST("im/getPersonRecord")
    Call<BaseResponse> getPersonRecord(@Body RequestBody body);

    @POST("im/getSingleRoomId")
    Call<BaseResponse> getSingleRoomId(@Body RequestBody body);

    @POST("im/getTodayDailyQuestion")
    Call<BaseResponse> getTodayDailyQuestion(@Body RequestBody body);

    @POST("im/getUncoUser")
    Call<BaseResponse> getUncoUser(@Body RequestBody body);

    /**
     * insertAtAll and getAtAllCountLeft are separate requests. Reading the count and then
     * inserting takes two round trips, and nothing in this code links them.
     */
    @POST("im/insertAtAll")
    Call<BaseResponse> insertAtAll(@Body RequestBody body);

    @POST("im/invitIntoGroup")
    Call<BaseResponse> invitIntoGroup(@Body RequestBody body);

    @POST("im/joinAppointmentGroup")
    Call<BaseResponse> joinAppointmentGroup(@Body RequestBody body);

    @POST("im/postDailyQuestionAnswer")
    Call<BaseResponse> postDailyQuestionAnswer(@Body RequestBody body);

    @POST("im/removeGroupOrder")
    Call<BaseResponse> removeGroupOrder(@Body RequestBody body);

    @POST("im/searchLawChild")
    Call<BaseResponse> searchLawChild(@Body RequestBody body);

    @POST("im/searchLawItem")
    Call<BaseResponse> searchLawItem(@Body RequestBody body);

    @POST("im/searchRecord")
    Call<BaseResponse> searchRecord(@Body RequestBody body);

    @POST("im/sendDayliQuestion")
    Call<BaseResponse> sendDayliQuestion(@Body RequestBody body);

    @POST("im/sendNotice")
    Call<BaseResponse> sendNotice(@Body RequestBody body);

    @POST("im/sendTelephoneCall")
    Call<BaseResponse> sendTelephoneCall(@Body RequestBody body);

    @POST("im/setFileRead")
    Call<BaseResponse> setFileRead(@Body RequestBody body);

    /**
     * When enqueued, the Calls returned here deliver their callbacks on the main thread, because
     * RestClient sets a main-looper callback executor.
     */
    @POST("im/startGroupVoice")
    Call<BaseResponse> startGroupVoice(@Body RequestBody body);
}
