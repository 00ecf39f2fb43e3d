/*
 * Requests topic data for the detail screen in two forms, a plain list and an image-based detail
 * list, and delivers each result to the view. Both methods build the request through ReciteHttp
 * with the current user id and the view's lifecycle transformer, optionally show a loading
 * indicator, and hide it again in either callback. A null request from ReciteHttp ends the call
 * with nothing shown and no callback to the view.
 */
package com.sellatia.recite.detail;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ReciteDetailPresenter implements ReciteDetailContract.Presenter {
    private final ReciteDetailContract.View mView;

    public ReciteDetailPresenter(ReciteDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void listTopic(int lesson, int lawType, Integer moduleId, List<Integer> answers, boolean showLoading) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ReciteHttp.listTopic(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId(), lesson, lawType, moduleId, answers);
        // Returning before showCurLoading matters: otherwise the indicator would be shown with no
        // request to hide it.
        if (observable == null) return;
        if (showLoading)
            mView.showCurLoading();
        observable.subscribe(new ApiObserver<BaseResponse<List<TopicDetail>>>() {
            @Override
            public void apiSuc(BaseResponse<List<TopicDetail>> response) {
                // disCurLoading runs even when showLoading was false, so the view must tolerate
                // hiding an indicator it never showed.
                mView.disCurLoading();
                mView.topicList(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                // Errors yield an empty list here, whereas listTopicImg reports failure with null.
                mView.topicList(new ArrayList<>());
            }
        });

    }

    @Override
    public void listTopicImg(int lesson, int lawType, Integer moduleId, int topicId, List<Integer> answers, boolean showLoading) {
        Observable<BaseResponse<DetailListResp>> observable = ReciteHttp.listTopicImg(mView.getSelfLifeCycle(new DetailListResp()), UserRouterService.getUserId(), lesson, lawType, moduleId, topicId, answers);
        if (observable == null) return;
        if (showLoading)
            mView.showCurLoading();
        observable.subscribe(new ApiObserver<BaseResponse<DetailListResp>>() {
            @Override
            public void apiSuc(BaseResponse<DetailListResp> response) {
                mView.disCurLoading();
                mView.topicListImg(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                // The view has to treat null as the failure signal for the image list.
                mView.topicListImg(null);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
