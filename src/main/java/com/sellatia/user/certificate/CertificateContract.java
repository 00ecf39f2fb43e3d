/*
 * Declares the certificate screen's view and presenter. The view shows and hides loading and
 * supplies a lifecycle transformer for requests; the presenter has only init and destroy.
 */
package com.sellatia.user.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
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
 * MVP contract of CertificateActivity.
 */
public interface CertificateContract {

    /**
     * getSelfLifeCycle takes a value only to fix T, so the transformer matches a BaseResponse<T>
     * stream.
     */
    interface View extends BaseView {

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void disCurLoading();

        void showCurLoading();
    }

    /**
     * In CertificatePresenter, init does nothing and destroy drops the view reference.
     */
    interface Presenter extends BasePresenter {

        void init();

        /**
         * Call when the screen ends; CertificatePresenter then holds no view.
         */
        void destroy();
    }
}
