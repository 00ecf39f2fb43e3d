/*
 * Declares what the avatar ring page and its presenter exchange. The view supplies a lifecycle
 * transformer and shows or hides loading. The presenter is handed the chosen BadgeResp through
 * setRing.
 */
package com.sellatia.user.ring;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.List;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of RingActivity.
 */
public interface RingContract {

    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        /**
         * Paired with showCurLoading around each request the presenter sends.
         */
        void disCurLoading();

        void showCurLoading();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * Takes the badge itself, not its index in RingAdapter.
         */
        void setRing(com.sellatia.user.http.badge.BadgeResp badge);
    }
}
