/*
 * Runs the description screen's three requests, each wrapped in the view's loading indicator.
 * Loading is hidden on both outcomes, but only success reaches the view. An error is passed to
 * ResponseCodeDeal and the view gets no further call. The presenter also formats countdowns for
 * the view.
 */
package com.sellatia.mock.mockdesc;

import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MockShare;

public class MockDescPresenter implements MockDescContract.Presenter {
    private final MockDescContract.View mView;

    public MockDescPresenter(MockDescContract.View view) {
        mView = view;
    }

    @Override
    public void getMockGame(int gameId) {
        mView.showCurLoading();
        MockHttp.getMockGame(mView.getSelfLifeCycle(new MokaoBean()), gameId).subscribe(new ApiObserver<BaseResponse<MokaoBean>>() {
            @Override
            public void apiSuc(BaseResponse<MokaoBean> response) {
                mView.disCurLoading();
                mView.dealMockSuc(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void sign(int gameId) {
        mView.showCurLoading();
        // The boxed 0 only fixes the transformer's type as Integer.
        MockHttp.sign(mView.getSelfLifeCycle(0), gameId).subscribe(new ApiObserver<BaseResponse<Integer>>() {
            @Override
            public void apiSuc(BaseResponse<Integer> response) {
                mView.disCurLoading();
                // The Integer data is unboxed into signSuc's int, so a response without data
                // throws here.
                mView.signSuc(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void getMockShare(int gameId) {
        mView.showCurLoading();
        MockHttp.getMockShare(mView.getSelfLifeCycle(new MockShare()), gameId).subscribe(new ApiObserver<BaseResponse<MockShare>>() {
            @Override
            public void apiSuc(BaseResponse<MockShare> response) {
                mView.disCurLoading();
                mView.dealMockShare(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    /**
     * The screens count down in milliseconds; shown as hours:minutes:seconds.
     */
    @Override
    public String sec2HMS(long millis) {
        // Negative input clamps to zero: -500 gives 00:00:00.
        long sec = Math.max(0, millis / 1000);
        // Example: 3,725,000 ms is 3725 s, which gives 01:02:05. Hours do not wrap, so 100 hours
        // prints 100:00:00.
        return String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }
}
