/*
 * Requests the rank of one game for a given type and shows the loading state until either outcome.
 * On success the view gets the data with the type the request was made with, even when the data is
 * null. On error only the shared response-code handler runs, and the view sees nothing but the
 * loading state ending.
 */
package com.sellatia.mock.mockrank;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.mock.http.MockHttp;

public class MockRankPresenter implements MockRankContract.Presenter {
    private final MockRankContract.View mView;

    public MockRankPresenter(MockRankContract.View view) {
        mView = view;
    }

    @Override
    public void getMockGameRank(final int type, int gameId) {
        mView.showCurLoading();
        MockHttp.getMockGameRank(mView.getSelfLifeCycle(new MockGameRank()), type, gameId).subscribe(new ApiObserver<BaseResponse<MockGameRank>>() {
            @Override
            public void apiSuc(BaseResponse<MockGameRank> response) {
                mView.disCurLoading();
                mView.loadRandSuc(type, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }
}
