package com.sellatia.address.addresslist;

import com.sellatia.address.http.AddressEntity;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class AddressListPresenter implements AddressListContract.Presenter {
    private final AddressListContract.View mView;

    public AddressListPresenter(AddressListContract.View view){
        mView = view;
    }
    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getAddress() {
        // Loading is shown before the request, and both callbacks below dismiss it.
        mView.showCurLoading();
        // The empty list only fixes the generic type for getSelfLifeCycle and carries no data.
        AddressHttp.getAddressList(mView.getSelfLifeCycle(new ArrayList<>(0)), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<AddressEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<AddressEntity>> response) {
                        mView.disCurLoading();
                        // The data is passed on as received. reSetList needs it to be non-null.
                        mView.dealAddressList(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // Error codes are handled here; the list keeps its previous rows.
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
