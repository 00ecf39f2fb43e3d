/*
 * The view shows loading and receives each loaded page of complaints. The presenter fetches a page
 * on request.
 */
package com.sellatia.help.complainlist;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.sellatia.help.complain.ComplainBean;

import java.util.List;

/**
 * Pairs the my complaints screen with its presenter.
 */
public interface ComplainListContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void preGetComplain();

        /**
         * ComplainListPresenter passes an empty list when a page has no data and null when the
         * request fails.
         */
        void getComplainSuc(List<ComplainBean> list);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * Both values go unchanged to HelpHttp.getComplain.
         */
        void getComplain(int pageRow, int pageNum);
    }
}
