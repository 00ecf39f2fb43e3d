/*
 * Fetches one page of a mock list and always answers through addMockList: with the page on
 * success, or with null after the error has been handled. Reporting pageNum 1 as a refresh tells
 * the view to start the list over.
 */
package com.sellatia.mock.mock;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.list.ListResp;

public class MockPresenter implements MockContract.Presenter {
    private final MockContract.View mView;

    public MockPresenter(MockContract.View view) {
        mView = view;
    }

    @Override
    public void getMockList(final int listType, final int pageNum, int pageRow) {
        // The empty ListResp only sets the transformer's type, so the request ends with the view's
        // lifecycle.
        MockHttp.getMockList(mView.getSelfLifeCycle(new ListResp()), listType, pageNum, pageRow)
                .subscribe(new ApiObserver<BaseResponse<ListResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<ListResp> response) {
                        mView.addMockList(listType, pageNum == 1, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.addMockList(listType, pageNum == 1, null);
                    }
                });
    }
}
