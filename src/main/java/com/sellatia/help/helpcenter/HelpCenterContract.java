/*
 * Declares what the help centre screen and its presenter offer each other: a loading indicator and
 * a lifecycle transformer on the view, init and destroy on the presenter.
 */
package com.sellatia.help.helpcenter;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the help centre screen with its presenter.
 */
public interface HelpCenterContract {

    interface View extends BaseView {

        /**
         * Shows the loading indicator; disCurLoading hides it.
         */
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();
    }
}
