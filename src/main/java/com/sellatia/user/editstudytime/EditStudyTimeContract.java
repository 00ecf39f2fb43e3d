/*
 * Declares the study-time screen's view and presenter. EditStudyTimePresenter feeds each load into
 * updateDefaultTime and each successful save into postTimeSuc, wrapping both in showCurLoading and
 * disCurLoading.
 */
package com.sellatia.user.editstudytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.ArrayList;
import java.util.List;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of EditStudyTimeActivity.
 */
public interface EditStudyTimeContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void disCurLoading();

        /**
         * Receives the minutes the caller asked to save, not a value from the server.
         */
        void postTimeSuc(int min);

        void showCurLoading();

        /**
         * Gets the response data as returned, so it may be whatever the server sent.
         */
        void updateDefaultTime(List<Integer> times);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * batchId picks the class whose study times are offered.
         */
        void loadDefaultTime(int batchId);

        /**
         * min is the chosen study time in minutes for that batch.
         */
        void postTime(int min, int batchId);
    }
}
