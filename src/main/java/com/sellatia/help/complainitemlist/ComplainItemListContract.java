/*
 * The view offers loading state and lifecycle binding, and the presenter has only init and
 * destroy.
 */
package com.sellatia.help.complainitemlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the complaint kinds screen with its presenter.
 */
public interface ComplainItemListContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();
    }
}
