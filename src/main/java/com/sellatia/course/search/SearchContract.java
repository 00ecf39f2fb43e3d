package com.sellatia.course.search;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.http.BaseResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Pairs the course search screen with its presenter.
 */
public interface SearchContract {

    interface Presenter extends BasePresenter {
        /**
         * Searches the user's courses by keyword, one page at a time.
         */
        void seach(String key, int pageNum, int pageRow);

        /**
         * Drops the search in flight; its answer is not shown.
         */
        void cancel();
    }

    interface View extends BaseView {
        void updateControlText(String name);

        void preSearch(String key);

        /**
         * One page of results; null when the search failed.
         */
        void updateResultList(List<CourseEntity> result);

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type);
    }
}
