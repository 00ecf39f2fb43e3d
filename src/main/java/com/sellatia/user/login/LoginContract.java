package com.sellatia.user.login;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * MVP contract of the login page (by password, by code, WeChat phone binding, password reset).
 */
public interface LoginContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T entity);

        boolean isRefresh();

        void refreshView();

        void setRefresh();

        void exitPage();

        /**
         * The login was stored; phoneLoginData names the login way for the statistics.
         */
        void loginSuccess(String phoneLoginData);

        void startCodeTimer();

        void wxBindSuccess(String weChatData);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        void pwdLogin(String phone, String pwdMd5);

        void getVerCode(String phone, int type);

        void getVerCode(String phone, int type, String ruserId);

        void resetPwd(String phone, String code, String pwdMd5, String ruserId);

        void findPwd(String phone, String code, String pwdMd5);

        void wxBindPhone(Context context, JSONObject userInfo);
    }
}
