/*
 * Fetches one article for the signed-in user by id and hands it to the view, showing a loading
 * indicator first. A failed call, or an answer with no data or no consultVo, hides the indicator;
 * a good answer goes to updateView without hiding it here.
 */
package com.sellatia.infomation.detail;

import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.infomation.http.InfomationHttpService;
import com.sellatia.infomation.http.detail.InfomationDetailReq;
import com.sellatia.infomation.http.detail.InfomationDetailResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the article; the loading shown stays until its page has been laid out.
 */
public class DetailPresenter implements DetailContract.Presenter {
    private final DetailContract.View mView;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadDetail(int infoId) {
        mView.showCurLoading();
        // Sent on an IO thread, delivered on the main thread and bound through the view's
        // lifecycle transformer; the empty InfomationDetailResp only fixes the transformer's type.
        ApiManager.getInstance().getService(InfomationHttpService.class)
                .getDetail(new InfomationDetailReq(UserRouterService.getUserId(), infoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(new InfomationDetailResp()))
                .subscribe(new ApiObserver<BaseResponse<InfomationDetailResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<InfomationDetailResp> response) {
                        // A missing consultVo counts as no data, so the view is never asked to
                        // show an article without it.
                        if (response.getData() == null || response.getData().consultVo == null) {
                            mView.disCurLoading();
                            return;
                        }
                        mView.updateView(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Overriding apiError replaces the default, so the error is shown here,
                        // after the loading is hidden.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
