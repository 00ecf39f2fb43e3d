/*
 * Pairs the 我的模考 screen with its presenter. The presenter fetches pages of the learner's mock
 * records and one paper's practice history, and hands each result back through the view with the
 * tab type it was asked for.
 */
package com.sellatia.mock.mockmy;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockMyContract {

    interface View extends BaseView {
        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        BaseActivity getSelfAct();

        void addMokaoList(int type, boolean isAdd, List<MyMokaoBean> list);

        void updatePaperHistoryList(int type, MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean,
                                    boolean isHistory, List<PracticeHistory.ListBean> list);
    }

    interface Presenter extends BasePresenter {
        /**
         * type: MockHistoryFragment.typeMockGame or typeMock.
         */
        void getMyMock(int type, int pageNum, int pageRow);

        /**
         * Both beans must be non-null, because the presenter reads the game id and paper id from
         * them.
         */
        void getPaperHistory(int type, MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean);
    }
}
