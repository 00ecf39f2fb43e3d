/*
 * Declares the class-list screen's view and presenter. The view shows and hides loading, supplies
 * a lifecycle transformer and receives the class items through update; the presenter adds
 * loadBatchInfo to init and destroy.
 */
package com.sellatia.user.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R2;
import com.sellatia.user.R;
import com.sellatia.user.http.classes.ClassesItem;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.ArrayList;
import java.util.List;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;

/**
 * MVP contract of ClassesActivity.
 */
public interface ClassesContract {

    /**
     * getSelfLifeCycle's argument only fixes T so the transformer fits a BaseResponse<T> stream.
     */
    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data);

        void disCurLoading();

        void showCurLoading();

        /**
         * Receives the list together with a long time value in one call.
         */
        void update(long curTime, List<ClassesItem> mData);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * The presenter's only loading call besides init and destroy.
         */
        void loadBatchInfo();
    }
}
