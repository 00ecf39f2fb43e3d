/*
 * Declares the link between the label page and LabelPresenter. The view supplies loading toggles
 * and a lifecycle transformer; the presenter has init and destroy and turns a JSON array into
 * Label objects.
 */
package com.sellatia.user.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.ArrayList;
import java.util.List;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of LabelActivity.
 */
public interface LabelContract {

    /**
     * The argument of getSelfLifeCycle only fixes T, so a caller passes any value of the response
     * type to get a matching transformer.
     */
    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void disCurLoading();

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * Elements come back in array order.
         */
        List<Label> readLabelList(JsonArray jsonArray, String idKey, String nameKey);
    }
}
