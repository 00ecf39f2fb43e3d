/*
 * Runs the search page's four searches, for laws and for the law, topic and subjective parts of
 * the all-results search, each with the current user's id and the typed keyword. on() runs each
 * call on an io thread, answers on the main thread and binds it to the view's lifecycle. One
 * answer handler, Answer, remembers the keyword each request was sent for. It drops a reply unless
 * the view still shows that keyword, so only the latest search fills the lists or shows the empty
 * text.
 */
package com.sellatia.search.search;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.http.SearchHttpService;
import com.sellatia.search.http.all.AllLawResponse;
import com.sellatia.search.http.all.AllRequest;
import com.sellatia.search.http.all.AllSubjectiveResponse;
import com.sellatia.search.http.all.AllTopicResponse;
import com.sellatia.search.http.law.LawResponse;
import com.sellatia.search.http.law.LawSearchRequest;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the page's searches. An answer for a keyword other than the one now in the box is
 * dropped, so a slow reply can't mix into a newer search.
 */
public class SearchPresenter implements SearchContract.Presenter {
    /**
     * Shown through emptyNull ("no related content found") when a current search returns no data
     * or an empty list, or fails.
     */
    private static final String EMPTY = "没有搜索到相关内容";

    private final SearchContract.View mView;

    public SearchPresenter(SearchContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isUserLogin() {
        return UserRouterService.isUserLogin();
    }

    private SearchHttpService service() {
        return ApiManager.getInstance().getService(SearchHttpService.class);
    }

    /**
     * Runs the call on an io thread, delivers on the main thread, then applies the view's
     * lifecycle transformer. type is only an instance of T, passed so the view's generic
     * transformer gets the matching response type.
     */
    private <T> Observable<BaseResponse<T>> on(Observable<BaseResponse<T>> ob, T type) {
        return ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(type));
    }

    /**
     * Shared observer for the four searches. keyword is the text the request was sent for, and
     * cover says whether this answer closes the loading view. Subclasses only push their list to
     * the view and return it.
     */
    private abstract class Answer<T> extends ApiObserver<BaseResponse<T>> {
        private final String keyword;
        private final boolean cover;

        Answer(String keyword, boolean cover) {
            this.keyword = keyword;
            this.cover = cover;
        }

        /**
         * Receives only non-null data for the current keyword. It returns the list so apiSuc can
         * tell a null or empty result apart.
         */
        abstract List<?> deal(T data);

        @Override
        public void apiSuc(BaseResponse<T> response) {
            // Loading is closed before the keyword check, so even a stale answer ends the loading
            // view it opened.
            if (cover) {
                mView.disCurLoading();
            }
            // Drops a stale answer: a request sent for "tax" whose reply arrives after the box
            // changed to "taxes" shows nothing. keyword must not be null, since equals is called
            // on it.
            if (!keyword.equals(mView.getKeyword())) {
                return;
            }
            // Null data skips deal and counts as no result. deal already handed any non-null list
            // to the view, so an empty list both reaches the view and brings up the empty text.
            List<?> list = response.getData() == null ? null : deal(response.getData());
            if (list == null || list.isEmpty()) {
                mView.emptyNull(EMPTY);
            }
        }

        @Override
        public void apiError(BaseResponse<Object> response) {
            if (cover) {
                mView.disCurLoading();
            }
            // A failed current search shows the empty text and a failed stale one shows nothing,
            // but the general error handling below runs for both.
            if (keyword.equals(mView.getKeyword())) {
                mView.emptyNull(EMPTY);
            }
            ResponseCodeDeal.dealHttpResponse(response);
        }
    }

    @Override
    public void searchLaw(String keyword, boolean cover) {
        // The law search sends only the user id and keyword, with no type or row count.
        on(service().searchLawItem(new LawSearchRequest(UserRouterService.getUserId(), keyword)), new LawResponse())
                .subscribe(new Answer<LawResponse>(keyword, false) {
                    @Override
                    List<?> deal(LawResponse data) {
                        if (data.getList() != null) {
                            mView.dealLawList(data.getList());
                        }
                        return data.getList();
                    }
                });
    }

    @Override
    public void searchAllLaw(String keyword, int type, int rows, boolean cover) {
        // type and rows go to the server unchanged inside AllRequest, and the reply fills the law
        // list.
        on(service().searchALLLaw(new AllRequest(UserRouterService.getUserId(), keyword, type, rows)), new AllLawResponse())
                .subscribe(new Answer<AllLawResponse>(keyword, cover) {
                    @Override
                    List<?> deal(AllLawResponse data) {
                        if (data.getList() != null) {
                            mView.dealLawList(data.getList());
                        }
                        return data.getList();
                    }
                });
    }

    @Override
    public void searchAllTopic(String keyword, int type, int rows, boolean cover) {
        // Same request as searchAllLaw on the topic endpoint; the reply fills the topic list.
        on(service().searchALLTopic(new AllRequest(UserRouterService.getUserId(), keyword, type, rows)), new AllTopicResponse())
                .subscribe(new Answer<AllTopicResponse>(keyword, cover) {
                    @Override
                    List<?> deal(AllTopicResponse data) {
                        if (data.getList() != null) {
                            mView.dealTopicList(data.getList());
                        }
                        return data.getList();
                    }
                });
    }

    @Override
    public void searchAllSubjective(String keyword, int type, int rows, boolean cover) {
        // Same request again on the subjective endpoint; the reply fills the subjective list.
        on(service().searchALLSubjective(new AllRequest(UserRouterService.getUserId(), keyword, type, rows)), new AllSubjectiveResponse())
                .subscribe(new Answer<AllSubjectiveResponse>(keyword, cover) {
                    @Override
                    List<?> deal(AllSubjectiveResponse data) {
                        if (data.getList() != null) {
                            mView.dealSubjectiveList(data.getList());
                        }
                        return data.getList();
                    }
                });
    }
}
