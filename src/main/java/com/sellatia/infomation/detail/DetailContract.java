/*
 * Declares the information article screen and its presenter: the presenter's loadDetail fetches an
 * article by id, and the view gets initViews, updateView with the answer, and a loading indicator
 * to show and hide.
 */
package com.sellatia.infomation.detail;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Pairs the information article page with its presenter.
 */
public interface DetailContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void initViews();

        void updateView(InfomationDetailResp resp);
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        void loadDetail(int infoId);
    }
}
