/*
 * Declares what the empty address view must offer: calls to show and hide loading, and a
 * transformer that ties typed responses to its lifecycle.
 */
package com.sellatia.shop.emptyaddresscode;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the empty address screen with its presenter.
 */
public interface EmptyAddressCodeContract {

    /**
     * Adds nothing beyond BasePresenter.
     */
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }
}
