/*
 * Pairs the target ranking view, which offers a lifecycle transformer, a loading indicator and a
 * refresh hook, with a presenter that declares no methods.
 */
package com.sellatia.classroom.ranktarget;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RankTargetContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        void notifyRefresh();
    }

    interface Presenter extends BasePresenter {
    }
}
