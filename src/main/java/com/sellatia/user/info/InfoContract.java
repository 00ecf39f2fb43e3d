/*
 * Defines the two sides of the profile-info screen's model-view-presenter pair. View is
 * implemented by the screen and exposes its activity, context, loading indicator, lifecycle
 * transformer for requests, and refresh and picker hooks. Presenter lists the server requests and
 * account-binding actions the screen triggers, and it calls back into View to show progress and
 * refresh after each request.
 */
package com.sellatia.user.info;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface InfoContract {

    interface View extends BaseView {

        BaseActivity getAct();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tClass);

        void showCurLoading();

        void disCurLoading();

        Context getActContext();

        void postProfileSuc(String key,String value);

        void updateView();

        void openAlbum();

        void showSelectDialog(String title, String[] items);

        void openCamera();
    }


    interface Presenter extends BasePresenter {

        void wxInfo();

        void regToWx();

        void requestPermission();

        void bindWx();

        void unBindWx();

        void getAliMsg();

        void getAuthResultFromAuthInfo(String info);

        void bindOrUnbindAli(String authcode);

        void getSchoolProvince();

        void getBaseData(String base,String labels);

        void postProfile(String key,String value);

        void postHeadImg(Bitmap bitmap);

        void postHeadUrl(String url);

        void userExamAndLearn();
    }
}
