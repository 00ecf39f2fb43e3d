/*
 * Runs keyword searches of the signed-in user's courses through CourseHttp and passes each page to
 * the view. Only one search is live at a time: seach cancels the previous one first, and the
 * Disposable given to onSubscribe is kept in mSearching so cancel and destroy can drop it. After
 * destroy the view reference is null, and both result callbacks check for that before touching the
 * view.
 */
package com.sellatia.course.search;

import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.search.CourseSearchResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.disposables.Disposable;

public class SearchPresenter implements SearchContract.Presenter {

    private SearchContract.View mView;
    private Disposable mSearching;

    public SearchPresenter(SearchContract.View view) {
        mView = view;
    }

    @Override
    public void seach(String key, int pageNum, int pageRow) {
        // Cancelling first hides the old spinner and disposes the old request, so a late answer
        // for an earlier keyword cannot overwrite this one's list.
        cancel();
        mView.showCurLoading();
        CourseHttp.seachCourseList(mView.getSelfLifeCycle(new CourseSearchResp()), key, UserRouterService.getUserId(), pageNum, pageRow, null)
                .subscribe(new ApiObserver<BaseResponse<CourseSearchResp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSearching = d;
                    }

                    @Override
                    public void apiSuc(BaseResponse<CourseSearchResp> response) {
                        if (mView != null) {
                            mView.disCurLoading();
                            // A success with no data reaches the view as null, the same as a
                            // failure.
                            mView.updateResultList(response.getData() == null ? null : response.getData().list);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView != null) {
                            mView.disCurLoading();
                            mView.updateResultList(null);
                        }
                        // Runs even when the view is already gone, so the response code is still
                        // handled.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void cancel() {
        if (mSearching != null && !mSearching.isDisposed()) {
            mSearching.dispose();
            if (mView != null) {
                mView.disCurLoading();
            }
        }
        // Cleared in every case; the next search's onSubscribe sets it again.
        mSearching = null;
    }

    @Override
    public void destroy() {
        cancel();
        mView = null;
    }
}
