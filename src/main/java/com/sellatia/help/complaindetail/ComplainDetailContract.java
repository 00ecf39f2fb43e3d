/*
 * The view offers loading state, lifecycle binding and initViews. The presenter has only init and
 * destroy, and ComplainDetailPresenter leaves both empty.
 */
package com.sellatia.help.complaindetail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the complaint detail screen with its presenter.
 */
public interface ComplainDetailContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void initViews();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();
    }
}
