/*
 * Declares what the phone-change page and ModifyPhonePresenter exchange. The view supplies its
 * context for navigation, a lifecycle transformer and the loading indicator. It is told when a
 * repeated code was sent and when to close. The presenter asks for a code and then checks it.
 */
package com.sellatia.user.modifyphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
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
 * MVP contract of ModifyPhoneActivity.
 */
public interface ModifyPhoneContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clazz);

        Context getActContext();

        void closeAct();

        /**
         * Called once a repeated code request from the code page succeeds.
         */
        void codeRetrySuc();

        void disCurLoading();

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * The presenter reads the flag as a retry from the code page and value as the new phone
         * number.
         */
        void getSecondCode(boolean isNewPhone, String value);

        /**
         * Once accepted, the presenter stores newPhone as the user's phone and closes the page.
         */
        void checkSecondCode(String newPhone, String code);
    }
}
