/*
 * Loads one game's analysis and always answers through analyzeSuc. The answer is tagged with the
 * caller's updateType so the matching fragment can take it.
 */
package com.sellatia.mock.mockanalyze;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockAnalyze;
import com.sellatia.mock.http.MockHttp;

public class MockAnalyzePresenter implements MockAnalyzeContract.Presenter {
    private final MockAnalyzeContract.View mView;

    public MockAnalyzePresenter(MockAnalyzeContract.View view) {
        mView = view;
    }

    @Override
    public void getAnalyze(final int updateType, int gameId, long paperId) {
        mView.showCurLoading();
        // gameId and paperId go into the request; the empty MockAnalyze only fixes the
        // transformer's type.
        MockHttp.getAnalyze(mView.getSelfLifeCycle(new MockAnalyze()), gameId, paperId).subscribe(new ApiObserver<BaseResponse<MockAnalyze>>() {
            @Override
            public void apiSuc(BaseResponse<MockAnalyze> response) {
                mView.disCurLoading();
                mView.analyzeSuc(updateType, response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                // Loading is hidden before the error is handled, and null is still passed on, so
                // the requesting fragment gets an answer either way.
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
                mView.analyzeSuc(updateType, null);
            }
        });
    }
}
