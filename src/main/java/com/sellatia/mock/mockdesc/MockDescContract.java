/*
 * Declares the mock description screen's view and presenter. The presenter loads the game, signs
 * up and fetches the share data, and each result goes back through dealMockSuc, signSuc and
 * dealMockShare.
 */
package com.sellatia.mock.mockdesc;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MockShare;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface MockDescContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T value);

        void dealMockSuc(MokaoBean mokaoBean);

        void signSuc(int status);

        void refreshStatus();

        void initData();

        void loadImg();

        void dealStatus();

        boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper);

        void dealMockShare(MockShare mockShare);

        void showCurLoading();

        void disCurLoading();
    }

    interface Presenter extends BasePresenter {
        void getMockGame(int gameId);

        void sign(int gameId);

        void getMockShare(int gameId);

        /**
         * Takes a millisecond count and returns an hours:minutes:seconds string.
         */
        String sec2HMS(long millis);
    }
}
