/*
 * Declares the view half of the main screen's MVP pair: a loading indicator to show and hide, plus
 * a lifecycle transformer for its requests. The presenter adds nothing to BasePresenter.
 */
package com.sellatia.main.main;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Ties the main module's own MainActivity to MainPresenter.
 */
public interface MainContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
        void showCurLoading();
        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
    }
}
