/*
 * Builds the JSON body for each study-plan endpoint and hands it to the Retrofit service,
 * returning the Observable for the caller to subscribe to. Each public method takes the same path:
 * req() turns its arguments into name/value members, service() fetches PlanHttpService, the
 * matching endpoint method wraps the body, and bind() sets the threads and the optional lifecycle
 * binding. The class keeps no fields, so calls share no state and may be made in any order; any
 * order the screens need between requests is up to the caller.
 */
package com.sellatia.plan.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellatia.bean.Card;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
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
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Each call runs on the io scheduler and answers on the main thread, bound to the caller's
 * lifecycle when a transformer is given. Every request carries the learner and the app type.
 */
public class PlanHttp {

    /**
     * Fetched from ApiManager on every request rather than held in a field; whether the same
     * service object is handed back each time is up to ApiManager.
     */
    private static PlanHttpService service() {
        return ApiManager.getInstance().getService(PlanHttpService.class);
    }

    /**
     * Used by every public method, so all requests get the same threading; the transformer is the
     * caller's lifecycle binding, or null when the result should not be tied to a screen.
     */
    private static <T> Observable<BaseResponse<T>> bind(Observable<BaseResponse<T>> observable,
                                                        LifecycleTransformer<BaseResponse<T>> transformer) {
        // subscribeOn moves the network call off the main thread and observeOn delivers results
        // back on it, so a subscriber may touch views directly.
        observable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // compose comes after observeOn, so a lifecycle transformer can stop delivery once the
        // screen's lifecycle ends; with null the stream is returned unbound and runs until it
        // completes or the subscriber disposes it.
        return transformer == null ? observable : observable.compose(transformer);
    }

    /**
     * A request of name/value pairs (pairs of arguments), with the learner and app type added.
     */
    private static JsonObject req(Object... pairs) {
        // A new JsonObject for each call, so the common members are never shared between requests.
        JsonObject req = new JsonObject();
        // The learner and app type are added first; JsonObject.add replaces a member of the same
        // name, so a later pair named ruserId overrides this value, as selectTaskDayInfo,
        // getCardInfo, getRecentlyExam and updateStationMsg do.
        req.addProperty("ruserId", UserRouterService.getUserId());
        req.addProperty("mockType", AppRouterService.getCurAppType());
        // Walks the arguments two at a time, with names at even indexes and values at odd ones;
        // the i + 1 bound drops a trailing name with no value, so five arguments yield two
        // members, and a name that is not a String throws ClassCastException.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // toJsonTree keeps each value's JSON shape: an int becomes a number, the List of sub
            // types becomes an array, and a null such as the versionId of taskInfo becomes a JSON
            // null member.
            req.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        }
        return req;
    }

    /**
     * versionId is boxed so a caller can pass null and send a JSON null instead of a number.
     */
    public static Observable<BaseResponse<TaskInfo>> taskInfo(LifecycleTransformer<BaseResponse<TaskInfo>> transformer,
                                                               int vipId, Integer versionId) {
        return bind(service().taskInfo(req("vipId", vipId, "versionId", versionId)), transformer);
    }

    public static Observable<BaseResponse<TaskInfo>> viewTask(LifecycleTransformer<BaseResponse<TaskInfo>> transformer,
                                                               int viewType, int versionId) {
        return bind(service().viewTask(req("viewType", viewType, "versionId", versionId)), transformer);
    }

    public static Observable<BaseResponse<List<TaskDayBean>>> selectTaskDayInfo(LifecycleTransformer<BaseResponse<List<TaskDayBean>>> transformer,
                                                                                int versionId, int courseId, int ruserId, int dayPosition, int subCourseId) {
        // ruserId is passed explicitly here and replaces the current user's id that req added
        // first.
        return bind(service().selectTaskDayInfo(req("versionId", versionId, "courseId", courseId, "ruserId", ruserId,
                "dayPosition", dayPosition, "subCourseId", subCourseId)), transformer);
    }

    public static Observable<BaseResponse<Integer>> completeTask(LifecycleTransformer<BaseResponse<Integer>> transformer,
                                                                 int vipId, Integer baseId, int versionId, String day) {
        // baseId is boxed and may be null; day is sent as the string given, with no format check
        // here.
        return bind(service().completeTask(req("vipId", vipId, "baseId", baseId, "versionId", versionId, "day", day)), transformer);
    }

    public static Observable<BaseResponse<TaskRangeInfo>> rangeStudyInfo(LifecycleTransformer<BaseResponse<TaskRangeInfo>> transformer, String beginDay) {
        // beginDay goes into the body unchanged.
        return bind(service().rangeStudyInfo(req("beginDay", beginDay)), transformer);
    }

    public static Observable<BaseResponse<Object>> saveSubCourse(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                 int courseId, int subCourseId) {
        return bind(service().saveSubCourse(req("courseId", courseId, "subCourseId", subCourseId)), transformer);
    }

    public static Observable<BaseResponse<List<DayTaskItem>>> loadDayTask(LifecycleTransformer<BaseResponse<List<DayTaskItem>>> transformer,
                                                                          int batchId, int vipId) {
        return bind(service().loadDayTask(req("batchId", batchId, "vipId", vipId)), transformer);
    }

    public static Observable<BaseResponse<List<VersionItem>>> loadVersions(LifecycleTransformer<BaseResponse<List<VersionItem>>> transformer,
                                                                           int baseId, int vipId) {
        return bind(service().loadVersions(req("baseId", baseId, "vipId", vipId)), transformer);
    }

    /**
     * Takes (viewType 1) or switches to (viewType 2) a version of a task.
     */
    public static Observable<BaseResponse<Object>> addTask(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                           int vipId, int baseId, int versionId, int viewType, int courseId) {
        // viewType and courseId go straight into the body; this method does not check that
        // viewType is 1 or 2.
        return bind(service().addTask(req("vipId", vipId, "baseId", baseId, "versionId", versionId,
                "viewType", viewType, "courseId", courseId)), transformer);
    }

    public static Observable<BaseResponse<List<TaskHistoryInfo>>> loadHistory(LifecycleTransformer<BaseResponse<List<TaskHistoryInfo>>> transformer,
                                                                              int batchId, int vipId) {
        return bind(service().loadHistory(req("batchId", batchId, "vipId", vipId)), transformer);
    }

    public static Observable<BaseResponse<Card>> getCardInfo(LifecycleTransformer<BaseResponse<Card>> transformer, int ruserId, int cardId) {
        // The ruserId argument replaces the one req adds.
        return bind(service().getCardInfo(req("ruserId", ruserId, "cardId", cardId)), transformer);
    }

    /**
     * Takes no transformer, so bind receives null and the request is tied to no lifecycle;
     * subTypes is sent as a JSON array of numbers.
     */
    public static Observable<BaseResponse<PaperExam>> getRecentlyExam(int paperId, int ruserId, List<Integer> subTypes) {
        return bind(service().getRecentlyExam(req("paperId", paperId, "ruserId", ruserId, "subTypes", subTypes)), null);
    }

    /**
     * Also passes null to bind, so marking the letter read is not cut off when the calling screen
     * is destroyed.
     */
    public static Observable<BaseResponse<Object>> updateStationMsg(int ruserId, int letterId) {
        return bind(service().updateStationMsg(req("ruserId", ruserId, "letterId", letterId)), null);
    }

    public static Observable<BaseResponse<TeacherEntity>> loadTeacher(LifecycleTransformer<BaseResponse<TeacherEntity>> transformer, int teacherId) {
        return bind(service().loadTeacher(req("teacherId", teacherId)), transformer);
    }

    public static Observable<BaseResponse<List<TeacherPlanResp>>> loadPlanList(LifecycleTransformer<BaseResponse<List<TeacherPlanResp>>> transformer,
                                                                               int teacherId, int rangType) {
        // rangType is sent as given; the same name is used by loadTeacherList.
        return bind(service().loadPlanList(req("teacherId", teacherId, "rangType", rangType)), transformer);
    }

    public static Observable<BaseResponse<List<TeacherListResp>>> loadTeacherList(LifecycleTransformer<BaseResponse<List<TeacherListResp>>> transformer,
                                                                                  int rangType) {
        return bind(service().loadTeacherList(req("rangType", rangType)), transformer);
    }

    /**
     * By plan id, or (planId 0) by the class it belongs to.
     */
    public static Observable<BaseResponse<PlanEntity>> loadPlanDetail(LifecycleTransformer<BaseResponse<PlanEntity>> transformer,
                                                                      int planId, int classId) {
        // Both ids are always sent, whichever one is meant; this method does not switch on planId.
        return bind(service().loadPlanDetail(req("planId", planId, "classId", classId)), transformer);
    }

    public static Observable<BaseResponse<List<StepEntity>>> loadStepDetail(LifecycleTransformer<BaseResponse<List<StepEntity>>> transformer, int planId) {
        return bind(service().loadStepDetail(req("planId", planId)), transformer);
    }

    public static Observable<BaseResponse<List<String>>> loadGroupInfo(LifecycleTransformer<BaseResponse<List<String>>> transformer, int planId) {
        return bind(service().loadGroupInfo(req("planId", planId)), transformer);
    }

    public static Observable<BaseResponse<Object>> addPlan(LifecycleTransformer<BaseResponse<Object>> transformer, int planId, int objectId) {
        // planId and objectId are sent together in one body.
        return bind(service().addPlan(req("planId", planId, "objectId", objectId)), transformer);
    }

    public static Observable<BaseResponse<Object>> subPlan(LifecycleTransformer<BaseResponse<Object>> transformer, int objectId) {
        return bind(service().subPlan(req("objectId", objectId)), transformer);
    }
}
