package com.sellatia.classroom.pk;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.classroom.http.pk.PkInfo;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the PK screen's view callbacks with the presenter's requests. Each Presenter call answers
 * through one View method (pkInfo, curPkCount or startPkSuc), and some calls are framed by
 * showCurLoading and disCurLoading.
 */
public interface PKContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void pkInfo(PkInfo info);

        void curPkCount(Integer count);

        void startPkSuc();
    }

    interface Presenter extends BasePresenter {
        void getCurPkInfo();

        void getCurPkCount();

        void startPk(int pkUserId);
    }
}
