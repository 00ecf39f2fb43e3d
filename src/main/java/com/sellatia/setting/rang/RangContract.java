/*
 * Declares the calls between the question scope screen and its presenter. The presenter loads and
 * posts the user's choice, and the view shows loading and marks the selected type.
 */
package com.sellatia.setting.rang;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the question scope screen with its presenter.
 */
public interface RangContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        /**
         * Marks the option of the given type as selected.
         */
        void updateSelect(int type);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        void loadUserLaw();

        void postSetUserLaw(int modeIsLaw);
    }
}
