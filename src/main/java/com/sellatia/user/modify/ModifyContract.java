/*
 * Declares what the nickname and QQ edit page and ModifyPresenter exchange. The view supplies a
 * lifecycle transformer and a loading indicator, and closes itself when the change succeeds. The
 * presenter sends either a new nickname or a new QQ number for the current user.
 */
package com.sellatia.user.modify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.HashMap;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of ModifyActivity.
 */
public interface ModifyContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        Context getActContext();

        /**
         * Called by the presenter only after the server accepted the change; failures leave the
         * page open.
         */
        void closeAct();

        void disCurLoading();

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * name is sent as the nickname and, once accepted, stored as the user's name.
         */
        void updateUserInfo(String name);

        /**
         * Only sent to the server; the presenter stores nothing locally for it.
         */
        void updateQQ(String qq);
    }
}
