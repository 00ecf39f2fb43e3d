/*
 * Loads one mock game for its view and turns a millisecond count into an hours:minutes:seconds
 * string. The request shows the view's loading state first and clears it on both outcomes. The
 * game reaches the view only when the response carries data, and errors go to the shared
 * response-code handler.
 */
package com.sellatia.mock.mockgame;

import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;

public class MockGamePresenter implements MockGameContract.Presenter {
    private final MockGameContract.View mView;

    public MockGamePresenter(MockGameContract.View view) {
        mView = view;
    }

    @Override
    public void getMockGame(int gameId) {
        mView.showCurLoading();
        // The new MokaoBean only fixes the type parameter T of the view's lifecycle transformer.
        MockHttp.getMockGame(mView.getSelfLifeCycle(new MokaoBean()), gameId).subscribe(new ApiObserver<BaseResponse<MokaoBean>>() {
            @Override
            public void apiSuc(BaseResponse<MokaoBean> response) {
                mView.disCurLoading();
                if (response.getData() != null) {
                    mView.dealLoadMokao(response.getData());
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public String sec2HMS(long millis) {
        // Negative input clamps to zero and the sub-second part is dropped, so 3725999 ms becomes
        // 3725 s.
        long sec = Math.max(0, millis / 1000);
        // 3725 s formats as 01:02:05. Hours don't wrap at 24 and widen past two digits from 100
        // hours.
        return String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }
}
