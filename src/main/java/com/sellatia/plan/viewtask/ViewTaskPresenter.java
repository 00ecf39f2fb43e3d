package com.sellatia.plan.viewtask;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;

import java.util.List;

import io.reactivex.Observable;

public class ViewTaskPresenter implements ViewTaskContract.Presenter {
    private final ViewTaskContract.View mView;

    public ViewTaskPresenter(ViewTaskContract.View view) {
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
    public void viewTask(int viewType, int versionId) {
        call(PlanHttp.viewTask(mView.getSelfLifeCycle(new TaskInfo()), viewType, versionId), r -> mView.taskInfo(r.getData(), time(r)));
    }

    @Override
    public void addTask(int vipId, int baseId, int versionId, int viewType, int courseId) {
        call(PlanHttp.addTask(mView.getSelfLifeCycle(new Object()), vipId, baseId, versionId, viewType, courseId), r -> mView.addTaskSuc());
    }

    @Override
    public void selectTaskDayInfo(int versionId, int courseId, int ruserId, int dayPosition, int subCourseId) {
        call(PlanHttp.selectTaskDayInfo(mView.getSelfLifeCycle((List<TaskDayBean>) null), versionId, courseId, ruserId, dayPosition, subCourseId),
                r -> mView.dayDetailList(r.getData()));
    }
}
