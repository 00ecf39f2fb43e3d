/*
 * Declares the mock game screen's view and presenter. The presenter loads a game by id and formats
 * millisecond counts, and the view offers dealLoadMokao for a loaded game.
 */
package com.sellatia.mock.mockgame;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockGameContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T object);

        void dealLoadMokao(MokaoBean mokaoBean);

        void dealStatus();

        boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper);

        void initData();

        void preGetMock();

        void refreshStatus();

        void showCurLoading();

        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
        void getMockGame(int gameId);

        /**
         * Takes milliseconds and returns an hours:minutes:seconds string.
         */
        String sec2HMS(long millis);
    }
}
