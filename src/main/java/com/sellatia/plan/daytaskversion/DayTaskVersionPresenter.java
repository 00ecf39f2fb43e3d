/*
 * Drives the version list screen. loadDayTask fetches the versions of one base task through
 * PlanHttp.loadVersions, and chooseAddVersionTask switches to a version through addTask. Each
 * request shows loading first and clears it on success and on error, and errors go to the shared
 * response handler.
 */
package com.sellatia.plan.daytaskversion;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.version.VersionItem;

import java.util.List;

public class DayTaskVersionPresenter implements DayTaskVersionContract.Presenter {
    private final DayTaskVersionContract.View mView;

    public DayTaskVersionPresenter(DayTaskVersionContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadDayTask(int baseId, int vipId) {
        mView.showCurLoading();
        // The request is keyed by baseId rather than a batch id; the null cast only types the
        // lifecycle transformer to the version list.
        PlanHttp.loadVersions(mView.getSelfLifeCycle((List<VersionItem>) null), baseId, vipId)
                .subscribe(new ApiObserver<BaseResponse<List<VersionItem>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<VersionItem>> response) {
                        mView.disCurLoading();
                        // The list is passed on exactly as the response holds it, without a null
                        // check; DetailPresenter instead copies data into its own list.
                        mView.updateDayTaskResult(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Switches the learner's task to another version (viewType 2).
     */
    @Override
    public void chooseAddVersionTask(int vipId, int baseId, int versionId, int courseId) {
        mView.showCurLoading();
        // This differs from DayTaskListPresenter's choice only in the 2 sent to addTask and in
        // calling switchTaskSuc on success.
        PlanHttp.addTask(mView.getSelfLifeCycle(new Object()), vipId, baseId, versionId, 2, courseId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.switchTaskSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
