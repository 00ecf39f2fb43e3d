/*
 * Runs the task screen's requests. Each public call shows the view's loading state and starts one
 * PlanHttp request, bound to the view's lifecycle through getSelfLifeCycle. On success it hides
 * the loading state and passes the data to the matching view callback; on error it hides the
 * loading state and hands the failed response to ResponseCodeDeal. The presenter holds nothing but
 * the view, so calls may come in any order and each answer is delivered on its own. init and
 * destroy do nothing.
 */
package com.sellatia.plan.task;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;

import java.util.List;

public class TaskPresenter implements TaskContract.Presenter {
    private final TaskContract.View mView;

    public TaskPresenter(TaskContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void taskInfoNew(int vipId) {
        // A null version id asks for the task without naming a version, so both overloads share
        // one request path.
        taskInfo(vipId, null);
    }

    @Override
    public void taskInfoNew(int vipId, int versionId) {
        taskInfo(vipId, versionId);
    }

    /**
     * versionId is boxed so that null can stand for no version chosen; it goes to
     * PlanHttp.taskInfo unchanged.
     */
    private void taskInfo(int vipId, Integer versionId) {
        mView.showCurLoading();
        // The new TaskInfo only serves to infer T as TaskInfo for the lifecycle transformer.
        PlanHttp.taskInfo(mView.getSelfLifeCycle(new TaskInfo()), vipId, versionId)
                .subscribe(new ApiObserver<BaseResponse<TaskInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TaskInfo> response) {
                        // Loading is hidden first on both outcomes, so each request that shows the
                        // indicator also takes it down.
                        mView.disCurLoading();
                        // getCurrent is the response's time, handed on as the view's dataTime.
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
    public void selectTaskDayInfo(int versionId, int courseId, int ruserId, int dayPosition, int subCourseId) {
        mView.showCurLoading();
        // The cast null only selects T as List<TaskDayBean> for the transformer.
        PlanHttp.selectTaskDayInfo(mView.getSelfLifeCycle((List<TaskDayBean>) null), versionId, courseId, ruserId, dayPosition, subCourseId)
                .subscribe(new ApiObserver<BaseResponse<List<TaskDayBean>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TaskDayBean>> response) {
                        mView.disCurLoading();
                        // The list is forwarded without a null check, so the view has to handle a
                        // missing list.
                        mView.dayDetailList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void saveSubCourse(int courseId, int subCourseId) {
        mView.showCurLoading();
        // new Object() sets T to Object; the answer carries no data that the screen uses.
        PlanHttp.saveSubCourse(mView.getSelfLifeCycle(new Object()), courseId, subCourseId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.saveSubCourse();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void completeTask(int vipId, Integer baseId, int versionId, String day) {
        mView.showCurLoading();
        // The literal 0 autoboxes to Integer, fixing T for a response whose data is a count.
        PlanHttp.completeTask(mView.getSelfLifeCycle(0), vipId, baseId, versionId, day)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> response) {
                        mView.disCurLoading();
                        // A null count becomes 0, which the view reads as the task not yet wholly
                        // done. For example, null data gives completeTask(0, current) and data 5
                        // gives completeTask(5, current).
                        mView.completeTask(response.getData() == null ? 0 : response.getData(), response.getCurrent());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void rangeStudyInfo(String beginDay) {
        mView.showCurLoading();
        PlanHttp.rangeStudyInfo(mView.getSelfLifeCycle(new TaskRangeInfo()), beginDay)
                .subscribe(new ApiObserver<BaseResponse<TaskRangeInfo>>() {
                    @Override
                    public void apiSuc(BaseResponse<TaskRangeInfo> response) {
                        mView.disCurLoading();
                        // The range info is forwarded as is and may be null.
                        mView.rangeStudyInfo(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
