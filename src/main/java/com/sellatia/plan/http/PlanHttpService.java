/*
 * Declares each study-plan endpoint for Retrofit, which builds the implementation; PlanHttp
 * fetches it through ApiManager and supplies the JsonObject bodies. Every method returns an RxJava
 * Observable of BaseResponse, so the Retrofit instance needs an RxJava2 call adapter and a
 * converter that handles Gson's JsonObject.
 */
package com.sellatia.plan.http;

import com.google.gson.JsonObject;
import com.sellatia.bean.Card;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.BaseUrl;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.plan.http.plan.PlanEntity;
import com.sellatia.plan.http.task.PaperExam;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import com.sellatia.plan.http.teacherlist.TeacherListResp;
import com.sellatia.plan.http.version.VersionItem;
import com.sellatia.routercore.Config;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit service of the study plan module; every call posts its request as the body.
 */
public interface PlanHttpService {

    /**
     * An interface field is implicitly public static final, so Config.getStudyUrl() runs once,
     * when the interface is initialized; the BaseUrl annotation carries this module's name with
     * it.
     */
    @BaseUrl(moduleName = "com.sellatia.plan")
    String mUrl = Config.getStudyUrl();

    /**
     * Paths have no leading slash, so Retrofit resolves each against the base URL's path; a
     * leading slash would make it resolve from the host root instead.
     */
    @POST("userapi/plan/task/info")
    Observable<BaseResponse<TaskInfo>> taskInfo(@Body JsonObject req);

    /**
     * Parsed into the same TaskInfo type as taskInfo.
     */
    @POST("userapi/plan/task/view")
    Observable<BaseResponse<TaskInfo>> viewTask(@Body JsonObject req);

    @POST("userapi/plan/task/day")
    Observable<BaseResponse<List<TaskDayBean>>> selectTaskDayInfo(@Body JsonObject req);

    @POST("userapi/plan/task/complete")
    Observable<BaseResponse<Integer>> completeTask(@Body JsonObject req);

    @POST("userapi/plan/task/range")
    Observable<BaseResponse<TaskRangeInfo>> rangeStudyInfo(@Body JsonObject req);

    @POST("userapi/plan/task/saveSubCourse")
    Observable<BaseResponse<Object>> saveSubCourse(@Body JsonObject req);

    @POST("userapi/plan/task/list")
    Observable<BaseResponse<List<DayTaskItem>>> loadDayTask(@Body JsonObject req);

    @POST("userapi/plan/task/versions")
    Observable<BaseResponse<List<VersionItem>>> loadVersions(@Body JsonObject req);

    /**
     * Taking a version and switching to one both post here; the viewType member of the body tells
     * them apart.
     */
    @POST("userapi/plan/task/add")
    Observable<BaseResponse<Object>> addTask(@Body JsonObject req);

    @POST("userapi/plan/task/history")
    Observable<BaseResponse<List<TaskHistoryInfo>>> loadHistory(@Body JsonObject req);

    /**
     * The card, recent exam and read-letter calls sit directly under userapi/plan rather than
     * under its task path.
     */
    @POST("userapi/plan/card")
    Observable<BaseResponse<Card>> getCardInfo(@Body JsonObject req);

    @POST("userapi/plan/recentlyExam")
    Observable<BaseResponse<PaperExam>> getRecentlyExam(@Body JsonObject req);

    @POST("userapi/plan/readLetter")
    Observable<BaseResponse<Object>> updateStationMsg(@Body JsonObject req);

    @POST("userapi/plan/teacher")
    Observable<BaseResponse<TeacherEntity>> loadTeacher(@Body JsonObject req);

    @POST("userapi/plan/teacher/plans")
    Observable<BaseResponse<List<TeacherPlanResp>>> loadPlanList(@Body JsonObject req);

    @POST("userapi/plan/teachers")
    Observable<BaseResponse<List<TeacherListResp>>> loadTeacherList(@Body JsonObject req);

    @POST("userapi/plan/detail")
    Observable<BaseResponse<PlanEntity>> loadPlanDetail(@Body JsonObject req);

    @POST("userapi/plan/steps")
    Observable<BaseResponse<List<StepEntity>>> loadStepDetail(@Body JsonObject req);

    @POST("userapi/plan/groups")
    Observable<BaseResponse<List<String>>> loadGroupInfo(@Body JsonObject req);

    @POST("userapi/plan/join")
    Observable<BaseResponse<Object>> addPlan(@Body JsonObject req);

    @POST("userapi/plan/subscribe")
    Observable<BaseResponse<Object>> subPlan(@Body JsonObject req);
}
