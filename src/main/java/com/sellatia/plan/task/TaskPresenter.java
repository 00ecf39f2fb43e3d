package com.sellatia.plan.task;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;

import java.util.List;

import io.reactivex.Observable;

public class TaskPresenter implements TaskContract.Presenter {
    private final TaskContract.View mView;

    public TaskPresenter(TaskContract.View view) {
        mView = view;
    }

    /**
     * Runs a request with the loading view; a failure is shown by ResponseCodeDeal.
     */
    private <T> void call(Observable<BaseResponse<T>> observable, Answer<T> answer) {
        mView.showCurLoading();
        observable.subscribe(new ApiObserver<BaseResponse<T>>() {
            @Override
            public void apiSuc(BaseResponse<T> response) {
                mView.disCurLoading();
                answer.on(response);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    private interface Answer<T> {
        void on(BaseResponse<T> response);
    }

    /**
     * The server's time of an answer, else this device's.
     */
    private static long time(BaseResponse<?> response) {
        return response.getCurrent() > 0 ? response.getCurrent() : System.currentTimeMillis();
    }

    @Override
    public void taskInfoNew(int vipId) {
        call(PlanHttp.taskInfo(mView.getSelfLifeCycle(new TaskInfo()), vipId, null), r -> mView.taskInfo(r.getData(), time(r)));
    }

    @Override
    public void taskInfoNew(int vipId, int versionId) {
        call(PlanHttp.taskInfo(mView.getSelfLifeCycle(new TaskInfo()), vipId, versionId), r -> mView.taskInfo(r.getData(), time(r)));
    }

    @Override
    public void selectTaskDayInfo(int versionId, int courseId, int ruserId, int dayPosition, int subCourseId) {
        call(PlanHttp.selectTaskDayInfo(mView.getSelfLifeCycle((List<TaskDayBean>) null), versionId, courseId, ruserId, dayPosition, subCourseId),
                r -> mView.dayDetailList(r.getData()));
    }

    @Override
    public void saveSubCourse(int courseId, int subCourseId) {
        call(PlanHttp.saveSubCourse(mView.getSelfLifeCycle(new Object()), courseId, subCourseId), r -> mView.saveSubCourse());
    }

    @Override
    public void completeTask(int vipId, Integer baseId, int versionId, String day) {
        call(PlanHttp.completeTask(mView.getSelfLifeCycle(0), vipId, baseId, versionId, day),
                r -> mView.completeTask(r.getData() == null ? 0 : r.getData(), time(r)));
    }

    @Override
    public void rangeStudyInfo(String beginDay) {
        call(PlanHttp.rangeStudyInfo(mView.getSelfLifeCycle(new TaskRangeInfo()), beginDay), r -> mView.rangeStudyInfo(r.getData()));
    }
}
