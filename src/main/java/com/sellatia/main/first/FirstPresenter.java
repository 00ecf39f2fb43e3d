/*
 * Both calls follow one pattern: show loading, call MainHttp bound to the view's lifecycle, then
 * hide loading on success and on error before passing the result on. Errors of the save go to
 * ResponseCodeDeal, while a failed load is passed on to the view as its result.
 */
package com.sellatia.main.first;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the subjects to choose from and saves the user's study preference.
 */
public class FirstPresenter implements FirstContract.Presenter {
    private final FirstContract.View mView;

    public FirstPresenter(FirstContract.View view) {
        mView = view;
    }

    /**
     * Null categories means the questions were skipped: the view is told it was a cancel.
     */
    @Override
    public void postUserReference(int referenceType, String categoryIds) {
        mView.showCurLoading();
        // Logged-out users send a null ruserId.
        Integer userId = UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null;
        // The throwaway argument only fixes getSelfLifeCycle's type T to Object, to match the
        // BaseResponse<Object> answer.
        MainHttp.postUserReference(mView.getSelfLifeCycle(new Object()), userId, referenceType, categoryIds)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        // Loading is hidden on both paths, so the indicator does not stay up after
                        // either answer.
                        mView.disCurLoading();
                        mView.postReferenceSuc(categoryIds == null);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * mockTypes: "1", "3" or "1,3"; the view gets null when the call fails.
     */
    @Override
    public void getTopicCategory(String mockTypes) {
        mView.showCurLoading();
        // Here the empty ArrayList lets T be the List<TopicCategory> that the call answers with.
        MainHttp.getTopicCategory(mView.getSelfLifeCycle(new ArrayList<>(0)), mockTypes)
                .subscribe(new ApiObserver<BaseResponse<List<TopicCategory>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TopicCategory>> response) {
                        mView.disCurLoading();
                        mView.topicCategory(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.topicCategory(null);
                    }
                });
    }
}
