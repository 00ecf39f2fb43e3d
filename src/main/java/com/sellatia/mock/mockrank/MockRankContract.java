package com.sellatia.mock.mockrank;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockGameRank;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockRankContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * type is the one the request was made with (0 the whole game, 1 and up a paper).
         */
        void loadRandSuc(int type, MockGameRank mockGameRank);

        void setShare(boolean flag);
    }

    interface Presenter extends BasePresenter {
        void getMockGameRank(int type, int gameId);
    }
}
