/*
 * Declares the Retrofit calls the main module makes for the home page, resources, practice and
 * subjective-question trees, study data and targets, and first-start choices. Each method returns
 * an RxJava Observable that emits the decoded reply when subscribed to. GET methods send their
 * arguments in the query string, and POST methods send a map as the request body. Boxed Integer
 * parameters may be passed as null, in which case Retrofit leaves that query parameter out;
 * primitive int parameters are always sent. Most replies come wrapped in BaseResponse, but
 * listTreeCategoryAndTopicNum uses ExtraResponse, which pairs the tree list with a PracticeExtra.
 */
package com.sellatia.main.http;

import com.sellatia.fakao.entry.TopicListBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.bean.SourceItemResp;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.main.bean.SubCategoryResult;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.http.banner.Banner;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.studydata.AllInfo;
import com.sellatia.main.http.studydata.HonerInfo;
import com.sellatia.main.http.studydata.StudyCalenderInfo;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.http.studydata.TargetData;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.sellatia.routercore.Config;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the main module (home, resources, study data, first-start choices).
 */
public interface MainHttpService {
    @BaseUrl(moduleName = "com.sellatia.main")
    String mUrl = Config.getStudyUrl();

    /** 首页学习计划 */
    @GET("studyapi/home/getHomePlan")
    Observable<BaseResponse<HomePlan>> getHomePlan(@Query("ruserId") int ruserId, @Query("type") int type, @Query("vipId") Integer vipId);

    /** 首页上次学习的学习包 */
    @GET("studyapi/home/getHomeOtherPlan")
    Observable<BaseResponse<HomePlan>> getHomeOtherPlan(@Query("ruserId") int ruserId);

    /** 首页考试倒计时 */
    @GET("studyapi/home/getHomeCountTime")
    Observable<BaseResponse<List<HomeCountTime>>> getHomeCountTime();

    /** 今日学习数据 */
    @GET("studyapi/home/getRuserLearnOfToday")
    Observable<BaseResponse<StudyData>> getRuserLearnOfToday(@Query("ruserId") int ruserId, @Query("appType") int appType);

    /** 首页公开课 */
    @GET("studyapi/home/getOpenClassInfo")
    Observable<BaseResponse<OpenClassInfo>> getOpenClassInfo(@Query("type") int type);

    /** 题库分类树 */
    @GET("studyapi/category/listTreeCategoryAndTopicNum")
    Observable<ExtraResponse<List<PracticeListResp>, PracticeExtra>> listTreeCategoryAndTopicNum(@Query("needCategoryVOList") boolean needCategoryVOList,
                                                                                              @Query("ruserId") Integer ruserId, @Query("topicType") Integer topicType);

    /** 首页推荐 */
    @GET("studyapi/home/getHomeRecommend")
    Observable<BaseResponse<List<HomeRecommend>>> getHomeRecommend(@Query("ruserId") int ruserId);

    /** 推荐商品 */
    @GET("studyapi/goods/listGoodsRecommendByTypeToCache")
    Observable<BaseResponse<List<HomeRecommend>>> listGoodsRecommendByTypeToCache(@Query("type") int type);

    /** 首页轮播 */
    @GET("studyapi/home/listStudyRotationByType")
    Observable<BaseResponse<List<Banner>>> listStudyRotationByType(@Query("page") int page, @Query("size") int size, @Query("type") int type);

    /** 主观题背诵内测资格 */
    @GET("studyapi/recite/getReciteRuserAuth")
    Observable<BaseResponse<Boolean>> getReciteRuserAuth(@Query("lawType") int lawType, @Query("ruserId") int ruserId);

    /** 学习包权限 */
    @GET("studyapi/coursePackage/checkCoursePkgAuth")
    Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(@Query("ruserId") Integer ruserId, @Query("studyPlanId") Integer studyPlanId,
                                                              @Query("coursePackageId") Integer coursePackageId, @Query("courseId") Integer courseId);

    /** 加入我的课程 */
    @POST("studyapi/coursePackage/updateMyCourseList")
    Observable<BaseResponse<Object>> updateMyCourseList(@Body Map<String, Object> body);

    /** 资源页标签 */
    @GET("studyapi/source/getSourceTitle")
    Observable<BaseResponse<List<SourceTitleResp>>> getSourceTitle(@Query("ruserId") Integer ruserId);

    /** 资源页商品 */
    @POST("studyapi/source/getSourceItem")
    Observable<BaseResponse<SourceItemResp>> getSourceItem(@Body Map<String, Object> body);

    /** 今日学习目标完成情况 */
    @GET("studyapi/studyData/userBatchTarget")
    Observable<BaseResponse<TargetData>> userBatchTarget(@Query("mockType") int mockType, @Query("ruserId") int ruserId, @Query("batch") Integer batch);

    /** 可设置的学习目标 */
    @GET("studyapi/studyData/selectTheDayTargetForSet")
    Observable<BaseResponse<TargetForSetInfo>> selectTheDayTargetForSet(@Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("batch") Integer batch);

    /** 时间段学习汇总 */
    @GET("studyapi/studyData/loadStudyDataAllInfo")
    Observable<BaseResponse<AllInfo>> loadStudyDataAllInfo(@Query("beginDate") String beginDate, @Query("endDate") String endDate,
                                                           @Query("ruserId") int ruserId, @Query("mockType") int mockType, @Query("batch") Integer batch);

    /** 荣誉 */
    @GET("studyapi/studyData/honorInfo")
    Observable<BaseResponse<List<HonerInfo>>> honorInfo(@Query("ruserId") int ruserId, @Query("appType") int appType, @Query("size") int size);

    /** 日历学习数据 */
    @GET("studyapi/studyData/loadStudyDataByCalender")
    Observable<BaseResponse<List<StudyCalenderInfo>>> loadStudyDataByCalender(@Query("beginDate") String beginDate, @Query("endDate") String endDate,
                                                                           @Query("batch") Integer batch, @Query("mockType") int mockType, @Query("ruserId") int ruserId);

    /** 设置学习目标 */
    @POST("studyapi/studyData/setTarget")
    Observable<BaseResponse<Object>> setTarget(@Body Map<String, Object> body);

    /** 主观题分类树 */
    @GET("studyapi/category/getSubCategoryTree")
    Observable<BaseResponse<List<SubCategoryResult>>> getSubCategoryTree(@Query("ruserId") int ruserId, @Query("topicYear") String topicYear);

    /** 主观题题包 */
    @GET("studyapi/topicPackage/getTopicPackage")
    Observable<BaseResponse<TopicListBean>> getTopicPackage(@Query("ruserId") int ruserId);

    /** 主观题数量 */
    @GET("studyapi/category/getSubjectListByCategoryId")
    Observable<BaseResponse<Integer>> getSubjectListByCategoryId(@Query("ruserId") int ruserId, @Query("categoryId") int categoryId, @Query("mtype") int mtype);

    /** 首次进入：可选科目 */
    @GET("studyapi/category/getTopicCategory")
    Observable<BaseResponse<List<TopicCategory>>> getTopicCategory(@Query("mockType") String mockType);

    /** 首次进入：保存偏好 */
    @POST("studyapi/user/postUserReference")
    Observable<BaseResponse<Object>> postUserReference(@Body Map<String, Object> body);
}
