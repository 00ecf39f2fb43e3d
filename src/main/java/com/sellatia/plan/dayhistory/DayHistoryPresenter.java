package com.sellatia.plan.dayhistory;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskHistoryInfo;

import java.util.List;

import io.reactivex.Observable;

public class DayHistoryPresenter implements DayHistoryContract.Presenter {
    private final DayHistoryContract.View mView;

    public DayHistoryPresenter(DayHistoryContract.View view) {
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
    public void loadHistory(int batchId, int vipId) {
        call(PlanHttp.loadHistory(mView.getSelfLifeCycle((List<TaskHistoryInfo>) null), batchId, vipId), r -> mView.updateHistoryResult(r.getData()));
    }
}
