/*
 * Drives the day task list screen. loadDayTask fetches tasks and passes them, with the response's
 * current time, to the view; chooseAddVersionTask adds a task version and reports success. Each
 * request shows the view's loading state first and clears it in both the success and error
 * callbacks, and errors go to the shared response handler.
 */
package com.sellatia.plan.daytask;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.daytask.DayTaskItem;

import java.util.List;

public class DayTaskListPresenter implements DayTaskListContract.Presenter {
    private final DayTaskListContract.View mView;

    public DayTaskListPresenter(DayTaskListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDayTask(int batchId, int vipId) {
        mView.showCurLoading();
        // The null cast only sets the lifecycle transformer's type to the task list returned here.
        PlanHttp.loadDayTask(mView.getSelfLifeCycle((List<DayTaskItem>) null), batchId, vipId)
                .subscribe(new ApiObserver<BaseResponse<List<DayTaskItem>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<DayTaskItem>> response) {
                        mView.disCurLoading();
                        // The response's current value goes along with the list, so the view
                        // receives both from one reply.
                        mView.updateDayTaskResult(response.getData(), response.getCurrent());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Takes the chosen version of a task (viewType 1).
     */
    @Override
    public void chooseAddVersionTask(int vipId, int baseId, int versionId, int courseId) {
        mView.showCurLoading();
        // This is the same addTask call as the version screen's switch, which sends 2 in this
        // position instead of 1. A fresh Object only sets the transformer's type to the untyped
        // body this call returns.
        PlanHttp.addTask(mView.getSelfLifeCycle(new Object()), vipId, baseId, versionId, 1, courseId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.chooseTaskSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
