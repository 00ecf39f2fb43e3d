/*
 * Wraps each course-module endpoint of the Retrofit service as a static call that runs the request
 * on the IO scheduler and delivers the answer on the Android main thread. Every method fetches the
 * service from ApiManager and applies the same thread switch. The search and card-refresh calls
 * also take a lifecycle transformer so the caller's screen can end the stream. Nothing is sent
 * until a caller subscribes to the returned Observable.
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
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The course module's calls to the server, answered on the main thread.
 */
public class CourseHttp {

    /**
     * Looks the service up on every call instead of keeping it; the instance and its base URL come
     * from ApiManager.
     */
    private static CourseHttpService service() {
        return ApiManager.getInstance().getService(CourseHttpService.class);
    }

    /**
     * subscribeOn keeps the network call off the main thread and observeOn hands onNext, onError
     * and onComplete to the main thread, so observers may touch views directly.
     */
    private static <T> Observable<T> io(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<CourseSearchResp>> seachCourseList(ObservableTransformer<BaseResponse<CourseSearchResp>, BaseResponse<CourseSearchResp>> lifecycle,
                                                                             String keyword, int ruserId, int pageNum, int pageRow, Integer typeId) {
        // compose comes after the thread switch, so the lifecycle transformer works on the
        // main-thread stream; a null typeId makes Retrofit leave that query parameter out.
        return io(service().searchCourseList(keyword, ruserId, pageNum, pageRow, typeId)).compose(lifecycle);
    }

    public static Observable<BaseResponse<Object>> setGlobalSetting(GlobalSettingRequest request) {
        return io(service().setGlobalSetting(request));
    }

    public static Observable<BaseResponse<Object>> saveStudyRecord(StudyRecordReq request) {
        return io(service().saveStudyRecord(request));
    }

    public static Observable<BaseResponse<Card>> getCardInfoRefresh(ObservableTransformer<BaseResponse<Card>, BaseResponse<Card>> lifecycle,
                                                                    int ruserId, int cardId, int coursePackageId) {
        // Same order as the search: threads first, then the caller's lifecycle.
        return io(service().getCardInfoRefresh(ruserId, cardId, coursePackageId)).compose(lifecycle);
    }

    /**
     * types is sent as a repeated query parameter, one per element.
     */
    public static Observable<BaseResponse<PaperExam>> getRecentlyExam(int paperId, int ruserId, List<Integer> types) {
        return io(service().getRecentlyExam(paperId, ruserId, types));
    }

    public static Observable<BaseResponse<Object>> updateMyCourseList(int coursePackageId, int ruserId) {
        return io(service().updateMyCourseList(coursePackageId, ruserId));
    }

    /**
     * planId may be null, in which case the query goes without it.
     */
    public static Observable<BaseResponse<Integer>> checkCourseAuth(int coursePackageId, Integer planId, int ruserId) {
        return io(service().checkCourseAuth(coursePackageId, planId, ruserId));
    }

    public static Observable<BaseResponse<CourseCard>> getCourseDetail(int courseId, int coursePackageId, int ruserId) {
        return io(service().getCourseDetail(courseId, coursePackageId, ruserId));
    }

    public static Observable<BaseResponse<List<CoursePdf>>> getCoursePdfList(int courseId, int ruserId) {
        return io(service().getCoursePdfList(courseId, ruserId));
    }

    public static Observable<BaseResponse<CoursePdf>> getCoursePdfUrl(int pdfId, int ruserId) {
        return io(service().getCoursePdfUrl(pdfId, ruserId));
    }

    public static Observable<BaseResponse<List<SubCourseInfo>>> getSubCourseList(int courseId) {
        return io(service().getSubCourseList(courseId));
    }

    public static Observable<BaseResponse<Object>> saveSubCourse(int courseId, int subCourseId, int ruserId) {
        return io(service().saveSubCourse(courseId, subCourseId, ruserId));
    }

    public static Observable<BaseResponse<TeacherInfo>> getTeacherByCourseId(int courseId) {
        return io(service().getTeacherByCourseId(courseId));
    }

    /**
     * Unlike checkCourseAuth, planId here is a plain int and is always sent.
     */
    public static Observable<BaseResponse<CoursePackageDetailResp>> getCoursePackageDetail(int coursePackageId, int planId, int ruserId) {
        return io(service().getCoursePackageDetail(coursePackageId, planId, ruserId));
    }

    public static Observable<BaseResponse<List<CourseComment>>> getCourseCommentList(int packId) {
        return io(service().getCourseCommentList(packId));
    }

    /**
     * projectType is passed straight through; PackagePresenter gives it the current app type.
     */
    public static Observable<BaseResponse<List<String>>> groupInfo(int ruserId, int projectType) {
        return io(service().groupInfo(ruserId, projectType));
    }
}
