/*
 * Fetches pages of mock records and one paper's practice history, passing each result back with
 * the type the caller gave. Neither call shows a loading state. A failed list request still
 * reaches the view with a null list. A failed history request only goes to the shared
 * response-code handler.
 */
package com.sellatia.mock.mockmy;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.mock.http.MockHttp;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;

import java.util.ArrayList;
import java.util.List;

public class MockMyPresenter implements MockMyContract.Presenter {
    private final MockMyContract.View mView;

    public MockMyPresenter(MockMyContract.View view) {
        mView = view;
    }

    @Override
    public void getMyMock(final int type, int pageNum, int pageRow) {
        MockHttp.getMyMock(mView.getSelfLifeCycle(new ArrayList<MyMokaoBean>()), type, pageNum, pageRow)
                .subscribe(new ApiObserver<BaseResponse<List<MyMokaoBean>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<MyMokaoBean>> response) {
                        // isAdd is true on both outcomes, whatever pageNum was.
                        mView.addMokaoList(type, true, response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        // An error reports null with the same type, so the receiving fragments
                        // also see a failed request end.
                        mView.addMokaoList(type, true, null);
                    }
                });
    }

    @Override
    public void getPaperHistory(final int type, final MyMokaoBean myMokaoBean, final MyMokaoBean.ExamIdsBean examIdsBean) {
        // Both beans are dereferenced here, so a null one throws before any request is made.
        MockHttp.getPaperHistory(mView.getSelfLifeCycle(new PracticeHistory()), myMokaoBean.getGameId(), examIdsBean.getPaperId())
                .subscribe(new ApiObserver<BaseResponse<PracticeHistory>>() {
                    @Override
                    public void apiSuc(BaseResponse<PracticeHistory> response) {
                        PracticeHistory history = response.getData();
                        // isHistory is always true on this path, and a null PracticeHistory
                        // becomes a null list rather than skipping the update.
                        mView.updatePaperHistoryList(type, myMokaoBean, examIdsBean, true,
                                history == null ? null : history.getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
