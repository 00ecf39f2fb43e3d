/*
 * Connects the activation screen to ShopHttp. Each request shows the view's loading indicator,
 * binds to the view's lifecycle through getSelfLifeCycle, and hides the indicator in both the
 * success and error callbacks before reporting back. loadWebInfo fetches the intro URL,
 * postActiveCode submits a code with an optional address id, and postActiveInnerClassCode verifies
 * an inner-class code; address loading is passed to AddressRouterService. The presenter keeps no
 * state apart from its view.
 */
package com.sellatia.shop.activatecode;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.http.ShopHttp;

import java.util.ArrayList;
import java.util.List;

public class ActivateCodePresenter implements ActivateCodeContract.Presenter {

    private final ActivateCodeContract.View mView;

    public ActivateCodePresenter(ActivateCodeContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void loadWebInfo() {
        mView.showCurLoading();
        // The new String() only pins the generic type of the lifecycle transformer to match the
        // response.
        ShopHttp.getActivationIntro(mView.getSelfLifeCycle(new String()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<String> stringBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(stringBaseResponse);
                        // The data is passed on even when empty; updateWebData ignores an empty
                        // URL.
                        mView.updateWebData(stringBaseResponse.getData());
                    }
                });
    }

    /**
     * 加载地址列表
     */
    @Override
    public void loadAddressList(BaseActivity activity, String action) {
        AddressRouterService.loadAddressList(activity, action);
    }

    /**
     * 内部班邀请码绑定
     *
     * @param code 邀请码
     */
    @Override
    public void postActiveInnerClassCode(String code) {
        mView.showCurLoading();
        ShopHttp.verifyInnerActivation(mView.getSelfLifeCycle(new ArrayList<Integer>()), UserRouterService.getUserId(), code)
                .subscribe(new ApiObserver<BaseResponse<List<Integer>>>() {
                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<List<Integer>> listBaseResponse) {
                        mView.disCurLoading();
                        // The list of integers is turned into JSON, which the view stores as the
                        // "time" extra for the activation screen.
                        mView.activeInnerClassResult(GsonUtils.toJson(listBaseResponse.getData()));
                    }
                });
    }

    /**
     * 激活码绑定
     *
     * @param code      激活码
     * @param addressId 地址id
     */
    @Override
    public void postActiveCode(String code, Long addressId) {
        mView.showCurLoading();
        // addressId is null on the first attempt and carries the chosen address id on the retry.
        ShopHttp.verifyActivation(mView.getSelfLifeCycle(new ActiveCodeResp()), UserRouterService.getUserId(), code, addressId)
                .subscribe(new ApiObserver<BaseResponse<ActiveCodeResp>>() {
                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        // Error code 70138 is routed to the address flow instead of the generic
                        // handler. For example, the first submit returns 70138, the view loads
                        // addresses, and the user picks one, which resubmits the same code with
                        // that address id.
                        if (objectBaseResponse.getCode() == 70138) {
                            mView.normalGoodsNeedAddress();
                        } else {
                            ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                        }
                    }

                    @Override
                    public void apiSuc(BaseResponse<ActiveCodeResp> reponse) {
                        mView.disCurLoading();
                        // The submitted code is passed back so that the view can keep it for the
                        // inner-class steps.
                        mView.activeResult(code, reponse.getData());
                    }
                });
    }

    @Override
    public void destroy() {

    }
}
