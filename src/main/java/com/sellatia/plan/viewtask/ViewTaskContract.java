/*
 * Declares the contract for previewing a task version before taking or switching to it: the view
 * shows the task and its day details and learns when adding succeeds.
 */
package com.sellatia.plan.viewtask;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface ViewTaskContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * The presenter fills lastUpdateTime from the response's current time.
         */
        void taskInfo(TaskInfo taskInfo, long lastUpdateTime);

        void dayDetailList(List<TaskDayBean> list);

        /**
         * Called only after the add request succeeds; nothing is passed back.
         */
        void addTaskSuc();
    }

    interface Presenter extends BasePresenter {
        /** viewType 1 a version to take, 2 one to switch to */
        void viewTask(int viewType, int versionId);

        void addTask(int vipId, int baseId, int versionId, int viewType, int courseId);

        /**
         * Takes the same parameters as the task screen's day detail request and is answered
         * through dayDetailList.
         */
        void selectTaskDayInfo(int versionId, int courseId, int ruserId, int dayPosition, int subCourseId);
    }
}
