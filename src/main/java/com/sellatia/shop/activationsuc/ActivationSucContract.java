/*
 * Declares, for the activation success screen, an empty presenter and a view that can show loading
 * and bind calls to its lifecycle.
 */
package com.sellatia.shop.activationsuc;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the activation success screen with its presenter.
 */
public interface ActivationSucContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
