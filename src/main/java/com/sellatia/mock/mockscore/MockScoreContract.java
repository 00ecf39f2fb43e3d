/*
 * Pairs the score screen with its presenter, which loads the score entries of one game and hands
 * the list to the view.
 */
package com.sellatia.mock.mockscore;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockGameScore;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockScoreContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * Receives the list as the server sent it, which may be null.
         */
        void updateMockScore(List<MockGameScore> mockGameScoreList);

        void initData();
    }

    interface Presenter extends BasePresenter {
        void getMockScore(int gameId);
    }
}
