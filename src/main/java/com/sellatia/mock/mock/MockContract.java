package com.sellatia.mock.mock;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.list.ListResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        BaseActivity getSelfAct();

        void refreshBanner(List<String> bannerList);

        /**
         * Hands one page of the list of type listType to the fragments; listResp is null on error.
         */
        void addMockList(int listType, boolean isRefresh, ListResp listResp);
    }

    interface Presenter extends BasePresenter {
        void getMockList(int listType, int pageNum, int pageRow);
    }
}
