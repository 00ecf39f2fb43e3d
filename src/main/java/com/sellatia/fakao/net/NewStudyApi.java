/*
 * Retrofit builds this interface, and its methods take three shapes. Most POST a caller-built JSON
 * body; some POST a body and also append @Query values to the URL; the GET methods send only query
 * values. Retrofit writes each query value as text, URL-encodes it and leaves out any parameter
 * whose value is null. As a result, int parameters are always sent, while String and Integer ones
 * can be absent.
 */
package com.sellatia.fakao.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 学习（题库、背诵、记忆、计划等）接口，由 {@link RestClient#getNewStudyApi()} 创建。
 * Paths are relative to the base URL that RestClient takes from the "sellatia.server" setting;
 * every call answers the {code, msg, data} envelope read into BaseResponse.
 */
public interface NewStudyApi {

    /**
     * Shares its name and signature with ImApiInterface.addCollection but posts under "newstudy/";
     * the interface used picks the endpoint.
     */
    @POST("newstudy/addCollection")
    Call<BaseResponse> addCollection(@Body RequestBody body);

    @POST("newstudy/addNote")
    Call<BaseResponse> addNote(@Body RequestBody body);

    /**
     * Sends only reciteId. The next two GETs add the user's id as ruserId: reciteId "7" and
     * ruserId 42 give backReciteContinueStudy?reciteId=7&ruserId=42.
     */
    @GET("newstudy/backReciteCategory")
    Call<BaseResponse> backReciteCategory(@Query("reciteId") String reciteId);

    @GET("newstudy/backReciteContinueStudy")
    Call<BaseResponse> backReciteContinueStudy(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @GET("newstudy/backReciteLearnTimes")
    Call<BaseResponse> backReciteLearnTimes(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    /**
     * The POST forms of the backRecite calls carry their fields in the JSON body, whereas the GETs
     * above send reciteId and ruserId as query values.
     */
    @POST("newstudy/backReciteList")
    Call<BaseResponse> backReciteList(@Body RequestBody body);

    @POST("newstudy/backReciteStudy")
    Call<BaseResponse> backReciteStudy(@Body RequestBody body);

    @POST("newstudy/collCategoryTopic")
    Call<BaseResponse> collCategoryTopic(@Body RequestBody body);

    @POST("newstudy/collectReciteList")
    Call<BaseResponse> collectReciteList(@Body RequestBody body);

    @POST("newstudy/configCategory")
    Call<BaseResponse> configCategory(@Body RequestBody body);

    /**
     * ImApiInterface.deleteCollection has the same name but posts to "im/deleteCollection".
     */
    @POST("newstudy/deleteCollection")
    Call<BaseResponse> deleteCollection(@Body RequestBody body);

    @POST("newstudy/deleteWrong")
    Call<BaseResponse> deleteWrong(@Body RequestBody body);

    /**
     * extensionConfig and extensionRecord take the same reciteId and ruserId pair as the
     * backRecite GETs. The caller passes the user id in; this code does not read it.
     */
    @GET("newstudy/extensionConfig")
    Call<BaseResponse> extensionConfig(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @GET("newstudy/extensionRecord")
    Call<BaseResponse> extensionRecord(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @POST("newstudy/getAllGlory")
    Call<BaseResponse> getAllGlory(@Body RequestBody body);

    @POST("newstudy/getCaseVip")
    Call<BaseResponse> getCaseVip(@Body RequestBody body);

    @POST("newstudy/getChooseDayData")
    Call<BaseResponse> getChooseDayData(@Body RequestBody body);

    @POST("newstudy/getChooseMonthData")
    Call<BaseResponse> getChooseMonthData(@Body RequestBody body);

    /**
     * The only GET keyed by a bare int id. An id of 0 is still sent as id=0, since a primitive
     * never drops out.
     */
    @GET("newstudy/getConfigInfo")
    Call<BaseResponse> getConfigInfo(@Query("id") int id);

    @POST("newstudy/getDiaryMainData")
    Call<BaseResponse> getDiaryMainData(@Body RequestBody body);

    @POST("newstudy/getFastSubList")
    Call<BaseResponse> getFastSubList(@Body RequestBody body);

    /**
     * Body and query travel separately. categoryId 5 and num 20 give
     * getMemoryTest2?categoryId=5&num=20, while the JSON goes as the request body; a field of the
     * same name inside the body is not merged with them.
     */
    @POST("newstudy/getMemoryTest2")
    Call<BaseResponse> getMemoryTest2(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("num") int num);

    @POST("newstudy/getMemoryTest3")
    Call<BaseResponse> getMemoryTest3(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("num") int num);

    /**
     * Same as getMemoryTest2 and getMemoryTest3, except that the second query value is topicId,
     * not num.
     */
    @POST("newstudy/getMemoryTest4")
    Call<BaseResponse> getMemoryTest4(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("topicId") int topicId);

    @POST("newstudy/getMemoryTest5")
    Call<BaseResponse> getMemoryTest5(@Body RequestBody body, @Query("categoryId") int categoryId);

    @POST("newstudy/getMessageNum")
    Call<BaseResponse> getMessageNum(@Body RequestBody body);

    @POST("newstudy/getPracticeTopic")
    Call<BaseResponse> getPracticeTopic(@Body RequestBody body);

    @POST("newstudy/getPracticeTopicById")
    Call<BaseResponse> getPracticeTopicById(@Body RequestBody body);

    @POST("newstudy/getPrizeWithAddress")
    Call<BaseResponse> getPrizeWithAddress(@Body RequestBody body);

    @POST("newstudy/getRecentData")
    Call<BaseResponse> getRecentData(@Body RequestBody body);

    /**
     * Both values are ints, so they always appear in the URL: a dayCount of 7 with ruserId 42
     * gives dayCount=7&ruserId=42.
     */
    @GET("newstudy/getRecentReciteData")
    Call<BaseResponse> getRecentReciteData(@Query("dayCount") int dayCount, @Query("ruserId") int ruserId);

    @POST("newstudy/getReciteCourseInfo")
    Call<BaseResponse> getReciteCourseInfo(@Body RequestBody body);

    @POST("newstudy/getRecitePlan")
    Call<BaseResponse> getRecitePlan(@Body RequestBody body);

    @POST("newstudy/getReciteReport")
    Call<BaseResponse> getReciteReport(@Body RequestBody body);

    @POST("newstudy/getSingleStudy")
    Call<BaseResponse> getSingleStudy(@Body RequestBody body);

    @POST("newstudy/getSingleTopicHistory")
    Call<BaseResponse> getSingleTopicHistory(@Body RequestBody body);

    @POST("newstudy/getSubCollCategoryTopic")
    Call<BaseResponse> getSubCollCategoryTopic(@Body RequestBody body);

    @POST("newstudy/getSubExamStatus")
    Call<BaseResponse> getSubExamStatus(@Body RequestBody body);

    @POST("newstudy/getSubNoteCategoryTopic")
    Call<BaseResponse> getSubNoteCategoryTopic(@Body RequestBody body);

    @POST("newstudy/getSubjectListByCategoryId")
    Call<BaseResponse> getSubjectListByCategoryId(@Body RequestBody body);

    @POST("newstudy/getSubjectListById")
    Call<BaseResponse> getSubjectListById(@Body RequestBody body);

    @POST("newstudy/getSubjectiveByCategory")
    Call<BaseResponse> getSubjectiveByCategory(@Body RequestBody body);

    @POST("newstudy/getSubjectiveById")
    Call<BaseResponse> getSubjectiveById(@Body RequestBody body);

    @POST("newstudy/getSubjectiveByRecordId")
    Call<BaseResponse> getSubjectiveByRecordId(@Body RequestBody body);

    @POST("newstudy/getSubjectiveCategoryNum")
    Call<BaseResponse> getSubjectiveCategoryNum(@Body RequestBody body);

    @POST("newstudy/getTargetForSet")
    Call<BaseResponse> getTargetForSet(@Body RequestBody body);

    @POST("newstudy/getTopicInfo")
    Call<BaseResponse> getTopicInfo(@Body RequestBody body);

    @POST("newstudy/getWrongTopicList")
    Call<BaseResponse> getWrongTopicList(@Body RequestBody body);

    @POST("newstudy/listResultForExamId")
    Call<BaseResponse> listResultForExamId(@Body RequestBody body);

    @POST("newstudy/listTreeCategoryAndCollNum")
    Call<BaseResponse> listTreeCategoryAndCollNum(@Body RequestBody body);

    @POST("newstudy/listTreeCategoryAndNoteNum")
    Call<BaseResponse> listTreeCategoryAndNoteNum(@Body RequestBody body);

    /**
     * memoryMode is sent as a query value beside the body. It is an int, so the caller cannot
     * leave it out.
     */
    @POST("newstudy/memoryCardRecord")
    Call<BaseResponse> memoryCardRecord(@Body RequestBody body, @Query("memoryMode") int memoryMode);

    /**
     * categoryId is a String here and in memoryPlanData, but an int in memoryResetPlan and
     * memorySetPlan. A null String drops the parameter, while the int forms always send a number.
     */
    @POST("newstudy/memoryCategoryProgress")
    Call<BaseResponse> memoryCategoryProgress(@Body RequestBody body, @Query("categoryId") String categoryId);

    @POST("newstudy/memoryCheckIn")
    Call<BaseResponse> memoryCheckIn(@Body RequestBody body);

    @POST("newstudy/memoryCollection2")
    Call<BaseResponse> memoryCollection2(@Body RequestBody body);

    @POST("newstudy/memoryData")
    Call<BaseResponse> memoryData(@Body RequestBody body);

    @POST("newstudy/memoryItemKnow")
    Call<BaseResponse> memoryItemKnow(@Body RequestBody body);

    /**
     * memoryPaperRecord and memoryRecord carry a "type" query value in addition to the body,
     * always sent as an int.
     */
    @POST("newstudy/memoryPaperRecord")
    Call<BaseResponse> memoryPaperRecord(@Body RequestBody body, @Query("type") int type);

    @POST("newstudy/memoryPlanData")
    Call<BaseResponse> memoryPlanData(@Body RequestBody body, @Query("categoryId") String categoryId);

    @POST("newstudy/memoryRecord")
    Call<BaseResponse> memoryRecord(@Body RequestBody body, @Query("type") int type);

    /** Clears the user's records of the kinds sent ("types": 1 objective, 2 subjective, 3 memory book). */
    @POST("newstudy/resetRecord")
    Call<BaseResponse> resetRecord(@Body RequestBody body);

    /**
     * Takes a primitive categoryId, so a caller holding a String id, as used for memoryPlanData,
     * must convert it first.
     */
    @POST("newstudy/memoryResetPlan")
    Call<BaseResponse> memoryResetPlan(@Body RequestBody body, @Query("categoryId") int categoryId);

    /**
     * The three boxed ids may be null and are then left out, while type is always sent: categoryId
     * 3, parentId null, topicId 9 and type 1 give ?categoryId=3&topicId=9&type=1.
     */
    @POST("newstudy/memoryRomoveCollection2")
    Call<BaseResponse> memoryRomoveCollection2(@Body RequestBody body,
                                               @Query("categoryId") Integer categoryId,
                                               @Query("parentId") Integer parentId,
                                               @Query("topicId") Integer topicId,
                                               @Query("type") int type);

    /**
     * categoryId and perNum both go in the URL as ints: perNum 30 with categoryId 5 gives
     * ?categoryId=5&perNum=30.
     */
    @POST("newstudy/memorySetPlan")
    Call<BaseResponse> memorySetPlan(@Body RequestBody body, @Query("categoryId") int categoryId, @Query("perNum") int perNum);

    @POST("newstudy/noteCategoryTopic")
    Call<BaseResponse> noteCategoryTopic(@Body RequestBody body);

    @POST("newstudy/posCardAnswer")
    Call<BaseResponse> posCardAnswer(@Body RequestBody body);

    @POST("newstudy/postFastSub")
    Call<BaseResponse> postFastSub(@Body RequestBody body);

    @POST("newstudy/postMockAnswer")
    Call<BaseResponse> postMockAnswer(@Body RequestBody body);

    @POST("newstudy/postSmallCourseHybrid")
    Call<BaseResponse> postSmallCourseHybrid(@Body RequestBody body);

    @POST("newstudy/postSmallCourseMemoryHybrid")
    Call<BaseResponse> postSmallCourseMemoryHybrid(@Body RequestBody body);

    /**
     * Another GET with only reciteId and ruserId. reciteCollectTopic below adds topicId between
     * them, and Retrofit writes query values in parameter order.
     */
    @GET("newstudy/reciteCollectCategory")
    Call<BaseResponse> reciteCollectCategory(@Query("reciteId") String reciteId, @Query("ruserId") int ruserId);

    @GET("newstudy/reciteCollectTopic")
    Call<BaseResponse> reciteCollectTopic(@Query("reciteId") String reciteId, @Query("topicId") int topicId, @Query("ruserId") int ruserId);

    /**
     * reciteCollection and reciteUnCollection are separate POSTs with the same body type; each
     * caller sets the fields its path needs.
     */
    @POST("newstudy/reciteCollection")
    Call<BaseResponse> reciteCollection(@Body RequestBody body);

    @POST("newstudy/reciteUnCollection")
    Call<BaseResponse> reciteUnCollection(@Body RequestBody body);

    @POST("newstudy/saveConfig")
    Call<BaseResponse> saveConfig(@Body RequestBody body);

    @POST("newstudy/saveExam")
    Call<BaseResponse> saveExam(@Body RequestBody body);

    @POST("newstudy/saveGoodsMemoryExam")
    Call<BaseResponse> saveGoodsMemoryExam(@Body RequestBody body);

    /**
     * The three saveRecite*Record POSTs share one body type. Each path stands alone, and the
     * interface does not order them.
     */
    @POST("newstudy/saveReciteBackRecord")
    Call<BaseResponse> saveReciteBackRecord(@Body RequestBody body);

    @POST("newstudy/saveReciteRecord")
    Call<BaseResponse> saveReciteRecord(@Body RequestBody body);

    @POST("newstudy/saveReciteReviewRecord")
    Call<BaseResponse> saveReciteReviewRecord(@Body RequestBody body);

    @POST("newstudy/saveSmallCourseExam")
    Call<BaseResponse> saveSmallCourseExam(@Body RequestBody body);

    @POST("newstudy/saveTempMockAnswer")
    Call<BaseResponse> saveTempMockAnswer(@Body RequestBody body);

    /**
     * A GET whose five values all travel in the URL: configId 2, reciteId "7", ruserId 42, status
     * 1 and turn 0 give setConfigStatus?configId=2&reciteId=7&ruserId=42&status=1&turn=0. Only
     * reciteId can be left out, by passing null.
     */
    @GET("newstudy/setConfigStatus")
    Call<BaseResponse> setConfigStatus(@Query("configId") int configId,
                                       @Query("reciteId") String reciteId,
                                       @Query("ruserId") int ruserId,
                                       @Query("status") int status,
                                       @Query("turn") int turn);

    @POST("newstudy/setReciteHours")
    Call<BaseResponse> setReciteHours(@Body RequestBody body);

    @POST("newstudy/setTarget")
    Call<BaseResponse> setTarget(@Body RequestBody body);

    @POST("newstudy/smartPaper")
    Call<BaseResponse> smartPaper(@Body RequestBody body);

    @POST("newstudy/subReport")
    Call<BaseResponse> subReport(@Body RequestBody body);

    @POST("newstudy/submitPractice")
    Call<BaseResponse> submitPractice(@Body RequestBody body);

    @POST("newstudy/updateNote")
    Call<BaseResponse> updateNote(@Body RequestBody body);

    @POST("newstudy/updateRandomNumber")
    Call<BaseResponse> updateRandomNumber(@Body RequestBody body);

    @POST("newstudy/updateStationMsg")
    Call<BaseResponse> updateStationMsg(@Body RequestBody body);

    /**
     * Like the other methods, it returns a Call that has not started and runs once when executed
     * or enqueued.
     */
    @POST("newstudy/writeDiary")
    Call<BaseResponse> writeDiary(@Body RequestBody body);
}
