/*
 * Sends add, edit and delete requests for the current user's addresses and reports each outcome to
 * the view. Every request first shows loading and is bound to the view's lifecycle through
 * getSelfLifeCycle. On success or error the loading is dismissed first. Success then shows a toast
 * and calls the matching *Suc method, while errors go to ResponseCodeDeal. init and destroy have
 * empty bodies.
 */
package com.sellatia.address.editaddress;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

public class EditAddressPresenter implements EditAddressContract.Presenter {

    /**
     * Never cleared; callbacks stop after the activity is destroyed because the lifecycle
     * transformer ends the request.
     */
    private final EditAddressContract.View mView;

    public EditAddressPresenter(EditAddressContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void addAddress(String phone, String name, String province, String city, String district, String detail, int isDefault) {
        mView.showCurLoading();
        // The new Object() only fixes the type parameter; the user id comes from
        // UserRouterService, not from the view.
        AddressHttp.addAddress(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(),
                phone, name, province, city, district, detail, isDefault)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ToastUtils.showShort("添加成功");
                        mView.addAddressSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        // Loading is dismissed on errors too, so the form becomes usable again
                        // before the error is handled.
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void editAddress(String phone, String name, String province, String city, String district, String detail, int isDefault, long id) {
        mView.showCurLoading();
        // Same flow as addAddress, with the address id appended to pick the record to update.
        AddressHttp.editAddress(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(),
                phone, name, province, city, district, detail, isDefault, id)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ToastUtils.showShort("修改成功");
                        mView.editAddressSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void delAddress(long id) {
        mView.showCurLoading();
        // Sends only the user id and the address id.
        AddressHttp.delAddress(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), id)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        // The view's delAddressSuc sets the result and closes the screen, so the
                        // toast is shown before finishing.
                        mView.disCurLoading();
                        ToastUtils.showShort("删除成功");
                        mView.delAddressSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
