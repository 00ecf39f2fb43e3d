/*
 * Pairs the mock record screen with its presenter, which loads pages of mock game records and
 * hands each page to the view.
 */
package com.sellatia.mock.mockrecord;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.MyMokaoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface MockRecordContract {

    interface View extends BaseView {
        BaseActivity getSeflAct();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void showCurLoading();

        void disCurLoading();

        /**
         * One page of the learner's mock game records; null on error.
         */
        void addMockList(List<MyMokaoBean> list);
    }

    interface Presenter extends BasePresenter {
        /**
         * gameType, pageNum and pageRow pass unchanged to the record request.
         */
        void getMockRecord(int gameType, int pageNum, int pageRow);
    }
}
