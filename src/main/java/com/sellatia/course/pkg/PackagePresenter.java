/*
 * Reads the package JSON the page was opened with to load its comments, fetches the package detail
 * and the user's groups through CourseHttp, and asks the user module to join a group. Each request
 * is bound to the view's lifecycle through getSelfLifeCycle, and each callback checks mView
 * because destroy nulls it. init, getCoursePackageDetail and loadGroupInfo use mView to build
 * their requests, so they must run before destroy.
 */
package com.sellatia.course.pkg;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.routercore.moduleinter.IUserService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a study package's comments at start (the package the page was opened with, its "data"), its detail again
 * on refresh, and the user's class groups; joining a group goes through the user module.
 */
public class PackagePresenter implements PackageContract.Presenter {

    private PackageContract.View mView;

    public PackagePresenter(PackageContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
        // The page's own intent is read here; an empty or missing extra means no comments are
        // loaded at all.
        String data = mView.getSelf().getIntent().getStringExtra("data");
        // GsonUtils parses the extra into the detail bean, of which only the id is used.
        CoursePackageDetailResp detail = TextUtils.isEmpty(data) ? null : GsonUtils.fromJson(data, CoursePackageDetailResp.class);
        if (detail != null) {
            loadComments(detail.getId());
        }
    }

    private void loadComments(int coursePkgId) {
        // The empty list passed to getSelfLifeCycle only fixes the transformer's type parameter;
        // its contents are never read.
        CourseHttp.getCourseCommentList(coursePkgId)
                .compose(mView.getSelfLifeCycle(new ArrayList<CourseComment>()))
                .subscribe(new ApiObserver<BaseResponse<List<CourseComment>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<CourseComment>> response) {
                        if (mView != null) mView.commentList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // Any failure reaches the view as a null list, and ApiObserver's default
                        // error handling is not called.
                        if (mView != null) mView.commentList(null);
                    }
                });
    }

    /**
     * isFirst: the first load shows the loading view; a refresh (back on the page) does it quietly.
     */
    @Override
    public void getCoursePackageDetail(int coursePkgId, int planId, boolean isFirst) {
        // Shown before the request, so on a first load one of the callbacks below hides it again,
        // unless the view is gone by then.
        if (isFirst) mView.showCurLoading();
        CourseHttp.getCoursePackageDetail(coursePkgId, planId, UserRouterService.getUserId())
                .compose(mView.getSelfLifeCycle(new CoursePackageDetailResp()))
                .subscribe(new ApiObserver<BaseResponse<CoursePackageDetailResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<CoursePackageDetailResp> response) {
                        if (mView == null) return;
                        if (isFirst) mView.disCurLoading();
                        mView.coursePkgDetail(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        if (isFirst) mView.disCurLoading();
                        // After hiding the loading view, super lets ApiObserver's default handling
                        // deal with the error.
                        super.apiError(response);
                    }
                });
    }

    @Override
    public void loadGroupInfo() {
        CourseHttp.groupInfo(UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .compose(mView.getSelfLifeCycle(new ArrayList<String>()))
                .subscribe(new ApiObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<String>> response) {
                        // A null list is swapped for an empty one, so the view always gets a list.
                        if (mView != null) mView.groupList(response.getData() == null ? new ArrayList<>() : response.getData());
                    }
                });
    }

    @Override
    public void joinGroup() {
        // The user service is found by its route path; if the route yields nothing, the call does
        // nothing.
        IUserService service = (IUserService) ARouter.getInstance().build("/USER/USER_SERVICE_MAP").navigation();
        if (service != null) service.joinGroup(mView.getSelf());
    }

    @Override
    public void destroy() {
        mView = null;
    }
}
