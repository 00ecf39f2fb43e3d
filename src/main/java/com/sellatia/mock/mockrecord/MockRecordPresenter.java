/*
 * Loads one page of the learner's mock game records and shows the loading state until the call
 * ends. Success passes the page on as received, which may be null. Failure hides loading, runs the
 * shared response-code handler, then passes null, so addMockList runs once per request unless the
 * view's lifecycle ends the request first.
 */
package com.sellatia.mock.mockrecord;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MyMokaoBean;

import java.util.ArrayList;
import java.util.List;

public class MockRecordPresenter implements MockRecordContract.Presenter {
    private final MockRecordContract.View mView;

    public MockRecordPresenter(MockRecordContract.View view) {
        mView = view;
    }

    @Override
    public void getMockRecord(int gameType, int pageNum, int pageRow) {
        mView.showCurLoading();
        MockHttp.getMockRecord(mView.getSelfLifeCycle(new ArrayList<MyMokaoBean>()), gameType, pageNum, pageRow)
                .subscribe(new ApiObserver<BaseResponse<List<MyMokaoBean>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<MyMokaoBean>> response) {
                        mView.disCurLoading();
                        // The data isn't null-checked, so a successful response without data
                        // reaches the view in the same way as an error.
                        mView.addMockList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                        mView.addMockList(null);
                    }
                });
    }
}
