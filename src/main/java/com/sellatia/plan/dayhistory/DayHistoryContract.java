/*
 * Declares the view–presenter pair for a day's task history. The presenter loads the history for a
 * batchId and vipId, and the view shows a loading state and then receives the list.
 */
package com.sellatia.plan.dayhistory;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DayHistoryContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void updateHistoryResult(List<TaskHistoryInfo> taskHistoryInfoList);
    }

    interface Presenter extends BasePresenter {
        void loadHistory(int batchId, int vipId);
    }
}
