/*
 * Sets what the study-package screen and its presenter owe each other. The presenter loads the
 * package detail and the user's groups and starts a join. The view receives comments, the detail
 * and the group list, shows or hides loading, and lends its activity and a lifecycle transformer
 * to bind requests to it.
 */
package com.sellatia.course.pkg;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * A study package's page: its detail (courses, the user's right), the learners' comments and the class groups
 * the user is in.
 */
public interface PackageContract {

    interface Presenter extends BasePresenter {
        /**
         * isFirst decides whether the loading view is shown for this load.
         */
        void getCoursePackageDetail(int coursePkgId, int planId, boolean isFirst);

        void loadGroupInfo();

        void joinGroup();
    }

    interface View extends BaseView {
        void commentList(List<CourseComment> entityList);

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        BaseActivity getSelf();

        void refresh();

        void coursePkgDetail(CoursePackageDetailResp coursePackageDetailResp);

        void groupList(List<String> possibleGroupList);
    }
}
