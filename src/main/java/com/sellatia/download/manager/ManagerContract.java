package com.sellatia.download.manager;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The offline cache manager: the cached packages and their courses, and the net-disk downloads, each tab with its edit mode.
 */
public interface ManagerContract {

    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        boolean isFragEdit();

        void updateEditText();

        void updateFragEdit();
    }
}
