/*
 * Pairs the score ranking view, which offers a lifecycle transformer and a loading indicator, with
 * a presenter that declares no methods.
 */
package com.sellatia.classroom.rankscore;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface RankScoreContract {
    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
    }
}
