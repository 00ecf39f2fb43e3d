/*
 * Fetches task history through PlanHttp and hands the list to the view. A loading indicator is
 * shown before the request and removed on both success and error, so the two calls stay paired.
 */
package com.sellatia.plan.dayhistory;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskHistoryInfo;

import java.util.List;

public class DayHistoryPresenter implements DayHistoryContract.Presenter {
    private final DayHistoryContract.View mView;

    public DayHistoryPresenter(DayHistoryContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadHistory(int batchId, int vipId) {
        mView.showCurLoading();
        // The cast null only fixes the lifecycle transformer's type parameter to the list type
        // this request returns.
        PlanHttp.loadHistory(mView.getSelfLifeCycle((List<TaskHistoryInfo>) null), batchId, vipId)
                .subscribe(new ApiObserver<BaseResponse<List<TaskHistoryInfo>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TaskHistoryInfo>> response) {
                        mView.disCurLoading();
                        mView.updateHistoryResult(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Failures go to the shared response handler, and updateHistoryResult is
                        // not called.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
