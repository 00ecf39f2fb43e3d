/*
 * Declares the planner list screen's contract: the view shows the loaded list and loading state,
 * and the presenter loads the planners for a range type.
 */
package com.sellatia.plan.teacherlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.teacherlist.TeacherListResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface TeacherListContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * Receives the list exactly as the server returned it, which may be null.
         */
        void updateTeacherList(List<TeacherListResp> teacherListResps);

        void preLoadTeacherList();
    }

    interface Presenter extends BasePresenter {
        void loadTeacherList(int rangType);
    }
}
