package com.sellatia.course.my;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the my-courses screen with its presenter; each tab loads its own page of courses.
 */
public interface MyContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T resp);
    }
}
