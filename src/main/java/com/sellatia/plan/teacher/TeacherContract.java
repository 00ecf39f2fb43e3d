/*
 * Declares the teacher screen's contract. The view shows the teacher with its plans, and the
 * presenter loads the teacher and the plan list apart from each other and keeps the plans it has
 * received.
 */
package com.sellatia.plan.teacher;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface TeacherContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * Receives the teacher together with the plans known at that moment, which may still be
         * empty.
         */
        void updateTeacher(TeacherEntity teacherEntity, List<TeacherPlanResp> list);

        void returnList();
    }

    interface Presenter extends BasePresenter {
        /** the plans loaded so far (empty before they come) */
        List<TeacherPlanResp> generateTempList();

        void loadTearch(int teacherId);

        /**
         * rangType is passed through to the plan list request.
         */
        void loadPlanList(int teacherId, int rangType);
    }
}
