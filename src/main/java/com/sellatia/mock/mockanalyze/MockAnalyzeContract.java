/*
 * Pairs the analysis screen's view with a presenter whose one request is getAnalyze. The view
 * shows and hides loading around that request and gets the tagged answer through analyzeSuc.
 */
package com.sellatia.mock.mockanalyze;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockAnalyze;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockAnalyzeContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        BaseActivity getSelfAct();

        /**
         * updateType is the one the request was made with; mockAnalyze is null on error.
         */
        void analyzeSuc(int updateType, MockAnalyze mockAnalyze);

        void setEmpty(boolean show);
    }

    interface Presenter extends BasePresenter {
        /**
         * updateType is not sent. It comes back unchanged in analyzeSuc, while gameId and paperId
         * select the analysis.
         */
        void getAnalyze(int updateType, int gameId, long paperId);
    }
}
