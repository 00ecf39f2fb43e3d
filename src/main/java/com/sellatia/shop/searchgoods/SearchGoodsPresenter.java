/*
 * Runs goods searches for the search screen and filters which results reach it. Each seach call
 * records its keyword as the latest one and clears the cancel flag. When the response or error
 * returns, the loading indicator is always dismissed. The list is updated only if that keyword is
 * still the latest and cancel has not been called since.
 */
package com.sellatia.shop.searchgoods;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.SearchGoodsResp;
import com.sellatia.shop.http.ShopHttp;

public class SearchGoodsPresenter implements SearchGoodsContract.Presenter {
    private final SearchGoodsContract.View mView;
    /**
     * Latest requested keyword. An older response whose keyword differs is dropped, for example
     * one for "ab" arriving after a search for "abc".
     */
    private String mKeyword = "";
    private boolean mIsCancel = false;

    public SearchGoodsPresenter(SearchGoodsContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void seach(String keyword, int pageNum, int pageRow) {
        mView.showCurLoading();
        mIsCancel = false;
        mKeyword = keyword;
        // Only the keyword, user id and app type go into the request, and pageNum is handed back
        // to the view with the result.
        ShopHttp.searchGoodsByName(mView.getSelfLifeCycle(new SearchGoodsResp()), mKeyword, UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<SearchGoodsResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<SearchGoodsResp> baseResponse) {
                        mView.disCurLoading();

                        if (keyword.equals(mKeyword) && !mIsCancel) {
                            mView.updateResultList(pageNum, keyword, baseResponse.getData().getList());
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();

                        // After the shared response-code handling, a null list is passed, so a
                        // failed first page clears the list.
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        if (keyword.equals(mKeyword) && !mIsCancel) {
                            mView.updateResultList(pageNum, keyword, null);
                        }
                    }
                });
    }

    @Override
    public void cancel() {
        // Does not stop the request. It only makes the callbacks skip the view update, while
        // loading is still dismissed.
        mIsCancel = true;
    }

}
