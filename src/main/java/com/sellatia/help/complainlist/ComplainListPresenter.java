/*
 * getComplain shows loading and requests one page through HelpHttp. Both outcomes hide loading and
 * hand the view a result: a list on success, null on error. destroy does nothing, so a request
 * already sent is not cancelled here.
 */
package com.sellatia.help.complainlist;

import com.sellatia.help.complain.ComplainBean;
import com.sellatia.help.http.HelpHttp;
import com.sellatia.help.http.complain.ComplainListResponse;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;

import java.util.ArrayList;

/**
 * Loads the user's complaints page by page.
 */
public class ComplainListPresenter implements ComplainListContract.Presenter {
    private final ComplainListContract.View mView;

    public ComplainListPresenter(ComplainListContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void getComplain(int pageRow, int pageNum) {
        mView.showCurLoading();
        // The new ComplainListResponse only fixes the lifecycle transformer's type parameter.
        HelpHttp.getComplain(mView.getSelfLifeCycle(new ComplainListResponse()), pageRow, pageNum)
                .subscribe(new ApiObserver<BaseResponse<ComplainListResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<ComplainListResponse> response) {
                        mView.disCurLoading();
                        ComplainListResponse data = response.getData();
                        // Missing data or a missing list becomes an empty list, so the view can
                        // tell an empty page from a failed request.
                        mView.getComplainSuc(data == null || data.getList() == null ? new ArrayList<ComplainBean>(0) : data.getList());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // null tells the view the request failed, before the error response is
                        // passed on.
                        mView.getComplainSuc(null);
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
