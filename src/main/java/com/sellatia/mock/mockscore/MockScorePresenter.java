/*
 * Loads the score entries of one game and shows the loading state until either outcome. Success
 * hands the list to the view without a null check. Failure only hides loading and runs the shared
 * response-code handler, so the scores the view already shows stay as they were.
 */
package com.sellatia.mock.mockscore;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockGameScore;
import com.sellatia.mock.http.MockHttp;

import java.util.ArrayList;
import java.util.List;

public class MockScorePresenter implements MockScoreContract.Presenter {
    private final MockScoreContract.View mView;

    public MockScorePresenter(MockScoreContract.View view) {
        mView = view;
    }

    @Override
    public void getMockScore(int gameId) {
        mView.showCurLoading();
        // The empty list only fixes the type parameter of the lifecycle transformer.
        MockHttp.getMockScore(mView.getSelfLifeCycle(new ArrayList<MockGameScore>()), gameId)
                .subscribe(new ApiObserver<BaseResponse<List<MockGameScore>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<MockGameScore>> response) {
                        mView.disCurLoading();
                        mView.updateMockScore(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
