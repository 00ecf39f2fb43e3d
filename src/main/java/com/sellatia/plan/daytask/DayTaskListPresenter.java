package com.sellatia.plan.daytask;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.daytask.DayTaskItem;

import java.util.List;

import io.reactivex.Observable;

public class DayTaskListPresenter implements DayTaskListContract.Presenter {
    private final DayTaskListContract.View mView;

    public DayTaskListPresenter(DayTaskListContract.View view) {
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
    public void loadDayTask(int batchId, int vipId) {
        call(PlanHttp.loadDayTask(mView.getSelfLifeCycle((List<DayTaskItem>) null), batchId, vipId), r -> mView.updateDayTaskResult(r.getData(), time(r)));
    }

    /**
     * Takes the chosen version of a task (viewType 1).
     */
    @Override
    public void chooseAddVersionTask(int vipId, int baseId, int versionId, int courseId) {
        call(PlanHttp.addTask(mView.getSelfLifeCycle(new Object()), vipId, baseId, versionId, 1, courseId), r -> mView.chooseTaskSuc());
    }
}
