/*
 * Runs the requests of the task preview screen: loading one version, adding it, and loading a
 * day's details. Each call shows the view's loading state and starts a lifecycle-bound PlanHttp
 * request. On answer it hides the loading state, then gives the data to the matching view callback
 * or gives the failed response to ResponseCodeDeal. No state is kept besides the view, so the
 * requests are independent of each other.
 */
package com.sellatia.plan.viewtask;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;

import java.util.List;

public class ViewTaskPresenter implements ViewTaskContract.Presenter {
    private final ViewTaskContract.View mView;

    public ViewTaskPresenter(ViewTaskContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void viewTask(int viewType, int versionId) {
        mView.showCurLoading();
        // viewType and versionId go to the request unchanged; the new TaskInfo only infers T.
        PlanHttp.viewTask(mView.getSelfLifeCycle(new TaskInfo()), viewType, versionId)
                .subscribe(new ApiObserver<BaseResponse<TaskInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TaskInfo> response) {
                        mView.disCurLoading();
                        // The task and the response's current time are handed to the view; the
                        // task may be null.
                        mView.taskInfo(response.getData(), response.getCurrent());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void addTask(int vipId, int baseId, int versionId, int viewType, int courseId) {
        mView.showCurLoading();
        // All five ids go to the request as given; the answer's data is ignored, so T is Object.
        PlanHttp.addTask(mView.getSelfLifeCycle(new Object()), vipId, baseId, versionId, viewType, courseId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Success alone is reported; on error the view hears nothing beyond what
                        // ResponseCodeDeal does.
                        mView.addTaskSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void selectTaskDayInfo(int versionId, int courseId, int ruserId, int dayPosition, int subCourseId) {
        mView.showCurLoading();
        // The cast null only selects T as List<TaskDayBean>.
        PlanHttp.selectTaskDayInfo(mView.getSelfLifeCycle((List<TaskDayBean>) null), versionId, courseId, ruserId, dayPosition, subCourseId)
                .subscribe(new ApiObserver<BaseResponse<List<TaskDayBean>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TaskDayBean>> response) {
                        mView.disCurLoading();
                        // The list is forwarded without a null check.
                        mView.dayDetailList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
