/*
 * Declares what the code-entry page and its presenter give each other. The view shows and hides
 * loading, supplies a lifecycle transformer, starts the resend countdown, shows toasts and hears
 * of a login. The presenter logs in with phone and code, or asks for a fresh code.
 */
package com.sellatia.user.logincode;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * MVP contract of the code-entry page of the login by code.
 */
public interface LoginCodeContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void refreshView();

        void exitPage();

        void loginSuccess();

        void startCodeTimer();

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        void codeLogin(String phone, String code);

        /**
         * Takes only the phone; the presenter always asks for a login code.
         */
        void getVerCode(String phone);
    }
}
