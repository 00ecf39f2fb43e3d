/*
 * Defines the MVP pair for the data screen: the presenter fetches data for a plan id and hands the
 * result to the view's updateData, which receives null when the request fails.
 */
package com.sellatia.recite.data;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.data.DataResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface DataContract {
    interface View extends BaseView {
        void updateData(DataResp dataResp);

        void showGuid(int step);

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T entity);
    }

    interface Presenter extends BasePresenter {
        void loadData(int planId);
    }
}
