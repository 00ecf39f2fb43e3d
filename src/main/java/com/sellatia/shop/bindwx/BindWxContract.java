/*
 * Declares what the WeChat binding view must offer: calls to show and hide loading, and a
 * lifecycle transformer for typed responses.
 */
package com.sellatia.shop.bindwx;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the WeChat binding screen with its presenter.
 */
public interface BindWxContract {

    /**
     * Adds no methods to BasePresenter.
     */
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
