/*
 * Declares the Retrofit endpoints the course module calls, each returning an Observable of the
 * server's BaseResponse wrapper around typed data. Most are GET requests with query parameters;
 * the settings save and the study-record save POST their request objects as the body. Every path
 * is relative to the base URL in mUrl, which the BaseUrl annotation ties to this module's name.
 * The group-info path sits under userapi rather than courseapi but shares that base.
 */
package com.sellatia.course.http;

import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.bean.CoursePdf;
import com.sellatia.course.bean.Card;
import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.course.bean.PaperExam;
import com.sellatia.course.global.GlobalSettingRequest;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.course.http.search.CourseSearchResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.http.CourseComment;
import com.sellatia.routercore.Config;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CourseHttpService {
    /**
     * As an interface field this is static and final, read from Config once when the interface is
     * initialized; a later change to what getStudyUrl returns does not reach it.
     */
    @BaseUrl(moduleName = "com.sellatia.course")
    public static final String mUrl = Config.getStudyUrl();

    /**
     * pageNum and pageRow pick the page; a null typeId leaves typeId out of the query.
     */
    @GET("courseapi/course/searchMyCourse")
    Observable<BaseResponse<CourseSearchResp>> searchCourseList(@Query("keyword") String keyword, @Query("ruserId") int ruserId,
                                                                @Query("pageNum") int pageNum, @Query("pageRow") int pageRow,
                                                                @Query("typeId") Integer typeId);

    /**
     * The whole GlobalSettingRequest is serialized as the body; its fields left null mark the
     * settings not to change.
     */
    @POST("courseapi/setting/setGlobalSetting")
    Observable<BaseResponse<Object>> setGlobalSetting(@Body GlobalSettingRequest request);

    @POST("courseapi/record/saveStudyRecord")
    Observable<BaseResponse<Object>> saveStudyRecord(@Body StudyRecordReq request);

    @GET("courseapi/card/refresh")
    Observable<BaseResponse<Card>> getCardInfoRefresh(@Query("ruserId") int ruserId, @Query("cardId") int cardId,
                                                      @Query("coursePackageId") int coursePackageId);

    /**
     * Each element of types becomes its own types parameter, e.g. [1, 2] gives types=1&types=2.
     */
    @GET("courseapi/exam/recently")
    Observable<BaseResponse<PaperExam>> getRecentlyExam(@Query("paperId") int paperId, @Query("ruserId") int ruserId,
                                                        @Query("types") List<Integer> types);

    @GET("courseapi/course/updateMyCourseList")
    Observable<BaseResponse<Object>> updateMyCourseList(@Query("coursePackageId") int coursePackageId, @Query("ruserId") int ruserId);

    /**
     * The Integer in the answer is the user's right to the package; DetailPresenter reads a
     * missing value as 0.
     */
    @GET("courseapi/coursePackage/checkAuth")
    Observable<BaseResponse<Integer>> checkCourseAuth(@Query("coursePackageId") int coursePackageId, @Query("planId") Integer planId,
                                                      @Query("ruserId") int ruserId);

    @GET("courseapi/course/detail")
    Observable<BaseResponse<CourseCard>> getCourseDetail(@Query("courseId") int courseId, @Query("coursePackageId") int coursePackageId,
                                                         @Query("ruserId") int ruserId);

    @GET("courseapi/course/pdfList")
    Observable<BaseResponse<List<CoursePdf>>> getCoursePdfList(@Query("courseId") int courseId, @Query("ruserId") int ruserId);

    @GET("courseapi/course/pdfUrl")
    Observable<BaseResponse<CoursePdf>> getCoursePdfUrl(@Query("pdfId") int pdfId, @Query("ruserId") int ruserId);

    @GET("courseapi/course/subCourseList")
    Observable<BaseResponse<List<SubCourseInfo>>> getSubCourseList(@Query("courseId") int courseId);

    /**
     * Saving the chosen sub-course also goes through GET, with query parameters only.
     */
    @GET("courseapi/course/saveSubCourse")
    Observable<BaseResponse<Object>> saveSubCourse(@Query("courseId") int courseId, @Query("subCourseId") int subCourseId,
                                                   @Query("ruserId") int ruserId);

    @GET("courseapi/teacher/byCourse")
    Observable<BaseResponse<TeacherInfo>> getTeacherByCourseId(@Query("courseId") int courseId);

    /**
     * planId is a required int here, unlike checkAuth where it is an Integer that may be left out.
     */
    @GET("courseapi/coursePackage/detail")
    Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(@Query("coursePackageId") int coursePackageId,
                                                                             @Query("planId") int planId, @Query("ruserId") int ruserId);

    @GET("courseapi/ruserCourseAppraise/v4/getRuserCourseAppraiseByPackId")
    Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(@Query("packId") int packId);

    /**
     * Asks userapi rather than courseapi for the class groups, though it resolves against the same
     * mUrl.
     */
    @GET("userapi/realUser/join/chat")
    Observable<BaseResponse<List<String>>> groupInfo(@Query("ruserId") int ruserId, @Query("projectType") int projectType);
}
