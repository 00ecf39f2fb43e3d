/*
 * Serves CourseDetailFragment's requests. Each method starts one CourseHttp call, binds it to the
 * view's lifetime through getSelfLifeCycle, and passes a successful reply's data straight to the
 * matching view method. destroy clears the view, and each success handler checks for null, so a
 * reply that arrives afterwards is dropped. Only saveSubCourse overrides apiError, which it hands
 * to ResponseCodeDeal; the other calls override only apiSuc.
 */
package com.sellatia.course.detail;

import com.sellatia.course.bean.CourseCard;
import com.sellatia.course.bean.SubCourseInfo;
import com.sellatia.course.bean.TeacherInfo;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.List;

public class DetailFragmentPresenter implements DetailFragmentContract.Presenter {

    private DetailFragmentContract.View mView;

    public DetailFragmentPresenter(DetailFragmentContract.View view) {
        mView = view;
    }

    @Override
    public void saveSubCourse(int courseId, int subCourseId) {
        // The user id is read when the call starts. On success no data is passed on;
        // saveSubCourseSuc only reports that the save worked.
        CourseHttp.saveSubCourse(courseId, subCourseId, UserRouterService.getUserId())
                .compose(mView.getSelfLifeCycle(new Object()))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        if (mView != null) {
                            mView.saveSubCourseSuc();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void getCourseDetailById(int courseId, int coursePkgId) {
        CourseHttp.getCourseDetail(courseId, coursePkgId, UserRouterService.getUserId())
                .compose(mView.getSelfLifeCycle(new CourseCard()))
                .subscribe(new ApiObserver<BaseResponse<CourseCard>>() {
                    @Override
                    public void apiSuc(BaseResponse<CourseCard> response) {
                        if (mView != null) {
                            // The reply's data is passed on as it is, null included; the view
                            // handles it.
                            mView.getCourseDetail(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getSubCourseByCourseId(int courseId) {
        // The type is given explicitly because a null argument leaves nothing for the compiler to
        // infer T from.
        CourseHttp.getSubCourseList(courseId)
                .compose(mView.<List<SubCourseInfo>>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<List<SubCourseInfo>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<SubCourseInfo>> response) {
                        if (mView != null) {
                            mView.subCourseList(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getTeacherDetailByCourseId(int courseId) {
        CourseHttp.getTeacherByCourseId(courseId)
                .compose(mView.<TeacherInfo>getSelfLifeCycle(null))
                .subscribe(new ApiObserver<BaseResponse<TeacherInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TeacherInfo> response) {
                        if (mView != null) {
                            mView.teacherDetailResult(response.getData());
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // Only the view reference is dropped; calls already running keep going, and their handlers
        // then find null and do nothing.
        mView = null;
    }
}
