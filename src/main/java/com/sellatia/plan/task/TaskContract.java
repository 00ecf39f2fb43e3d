package com.sellatia.plan.task;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface TaskContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /** dataTime: the server's time of the answer */
        void taskInfo(TaskInfo taskInfo, long dataTime);

        void saveSubCourse();

        /** count: the days done once the whole task is done, else 0 */
        void completeTask(Integer count, long currTime);

        void dayDetailList(List<TaskDayBean> dayDetailList);

        void rangeStudyInfo(TaskRangeInfo taskRangeInfo);
    }

    interface Presenter extends BasePresenter {
        void taskInfoNew(int vipId);

        /** the task of one version, as it was taken */
        void taskInfoNew(int vipId, int versionId);

        void selectTaskDayInfo(int versionId, int courseId, int ruserId, int dayPosition, int subCourseId);

        void saveSubCourse(int courseId, int subCourseId);

        void completeTask(int vipId, Integer baseId, int versionId, String day);

        void rangeStudyInfo(String beginDay);
    }
}
