/*
 * Declares what the target-school search page and SchoolPresenter exchange. The view shows
 * loading, supplies a lifecycle transformer, and receives either the found schools or an error
 * code and message. It is closed with the saved school. The presenter searches by keyword and
 * province, and saves the chosen school to the profile.
 */
package com.sellatia.user.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.school.SchoolResp;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.List;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of SchoolActivity.
 */
public interface SchoolContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);

        /**
         * Receives the school name the presenter just saved.
         */
        void closeAct(String school);

        void disCurLoading();

        /**
         * list is the answer's data as it came and may be null.
         */
        void getSchoolSuc(List<SchoolResp> list);

        void preGetSchools(String keyword, String provinceId);

        void showCurLoading();

        /**
         * Gets the failed search's response code and message.
         */
        void updateEmptyView(int code, String msg);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * A null provinceId is sent as an empty string.
         */
        void getSchools(String keyword, String provinceId);

        void postProfile(String school);
    }
}
