/*
 * Declares the destroy screen's view and presenter: loading show and hide plus a lifecycle
 * transformer on the view, and only init and destroy on the presenter.
 */
package com.sellatia.user.destroy;

import android.os.Bundle;
import android.view.View;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of DestroyActivity.
 */
public interface DestroyContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void disCurLoading();

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

        void init();

        /**
         * DestroyPresenter's destroy clears its view reference, so call it when the screen ends.
         */
        void destroy();
    }
}
