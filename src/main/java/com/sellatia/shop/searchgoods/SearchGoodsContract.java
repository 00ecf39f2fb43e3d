/*
 * Declares the two sides of the goods search screen: the presenter runs paged keyword searches and
 * can cancel, the view shows loading, supplies a lifecycle transformer and receives each page of
 * results with its page number and keyword.
 */
package com.sellatia.shop.searchgoods;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.shop.bean.Goods;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Pairs the goods search screen with its presenter.
 */
public interface SearchGoodsContract {

    interface Presenter extends BasePresenter {

        /**
         * pageNum and pageRow select the page and its size.
         */
        void seach(String keyword, int pageNum, int pageRow);

        void cancel();
    }

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        void loadmore(String keyword);

        void refresh(String keyword);

        void updateControlText(String text);

        /**
         * keys is null when the search failed.
         */
        void updateResultList(int pageNum, String keyword, List<Goods> keys);
    }
}
