/*
 * Loads the data for one plan and passes it to the view; the request is bound to the view's
 * lifecycle through getSelfLifeCycle, and each outcome ends in one updateData call.
 */
package com.sellatia.recite.data;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class DataPresenter implements DataContract.Presenter {
    private final DataContract.View mView;

    public DataPresenter(DataContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadData(int planId) {
        // The fresh DataResp only fixes the transformer's type parameter; the user id comes from
        // UserRouterService, and no loading indicator is shown for this request.
        ReciteHttp.loadReciteData(mView.getSelfLifeCycle(new DataResp()), UserRouterService.getUserId(), planId)
                .subscribe(new ApiObserver<BaseResponse<DataResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                        // Null tells the view the load failed, after the shared response handler
                        // has dealt with the error code.
                        mView.updateData(null);
                    }

                    @Override
                    public void apiSuc(BaseResponse<DataResp> response) {
                        mView.updateData(response.getData());
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
