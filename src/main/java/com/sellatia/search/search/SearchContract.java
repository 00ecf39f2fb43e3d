/*
 * Declares both sides of the search page's view-presenter pair. The view shows and hides loading,
 * supplies the keyword and takes results per kind: laws, objective topics and subjective
 * questions, matching the adapter's three lists. The presenter runs the searches and reports login
 * state.
 */
package com.sellatia.search.search;

import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.search.http.all.Subjective;
import com.sellatia.search.http.all.TopicItem;
import com.sellatia.search.http.law.Law;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

/**
 * Pairs the global search page with its presenter.
 */
public interface SearchContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        String getKeyword();

        void emptyNull(String errorMsg);

        void dealLawList(List<Law> list);

        void dealTopicList(List<TopicItem> list);

        void dealSubjectiveList(List<Subjective> list);

        void dealActLaw(Law law, String keyword);

        void dealActResolve(int type, List<TopicItem> list);

        void getSubject(Subjective subjective);

        void changeColor();

        void preSearch(boolean cover);

        void refreshSearchHint();

        void refreshNumHint();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        boolean isUserLogin();

        /**
         * searchLaw takes only a keyword and cover flag, while each searchAll method also takes a
         * type and a row count.
         */
        void searchLaw(String keyword, boolean cover);

        void searchAllLaw(String keyword, int type, int rows, boolean cover);

        void searchAllTopic(String keyword, int type, int rows, boolean cover);

        void searchAllSubjective(String keyword, int type, int rows, boolean cover);
    }
}
