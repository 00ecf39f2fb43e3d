/*
 * Presenter of the user page: it loads the viewed forum user, fetches the label list for the label
 * page, and posts the label the user picks. getFormUserInfo stores the user that
 * getFormUserInfoRespEntity returns and that postUserLabel updates. getLabel fills the list that
 * chooseLabel searches, so chooseLabel does nothing until getLabel has succeeded. Each request
 * shows the view's loading state and hides it on success and on error, and hands errors to
 * ResponseCodeDeal.
 */
package com.sellatia.user.user;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the forum user shown on the user page and sets the signed-in user's identity label.
 */
public class UserPresenter implements UserContract.Presenter {
    /**
     * Receives the loading state and each result; also supplies the argument each request is built
     * with through getSelfLifeCycle.
     */
    private final UserContract.View mView;

    /**
     * Null until getFormUserInfo succeeds, so getFormUserInfoRespEntity can return null before
     * then.
     */
    private FormUserInfoResp mFormUserInfoResp;
    /**
     * Starts empty, so a chooseLabel before any getLabel loops over nothing and posts nothing.
     */
    private List<LabelResp> mLabelList = new ArrayList<>(0);

    public UserPresenter(UserContract.View view) {
        mView = view;
    }

    @Override
    public void getFormUserInfo(int id) {
        mView.showCurLoading();
        // The request carries the signed-in user's id from UserRouterService and the id of the
        // user being viewed.
        UserHttp.getFormUserInfo(mView.getSelfLifeCycle(new FormUserInfoResp()), UserRouterService.getUserId(), id)
                .subscribe(new ApiObserver<BaseResponse<FormUserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<FormUserInfoResp> response) {
                        mView.disCurLoading();
                        // Stored before refreshUi, so the view and getFormUserInfoRespEntity share
                        // one object that postUserLabel later changes.
                        mFormUserInfoResp = response.getData();
                        mView.refreshUi(mFormUserInfoResp);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Sets the label the label page returned, looked up by id in the list it was shown.
     */
    @Override
    public void chooseLabel(int id) {
        // With duplicate ids the first match is posted; with no match no request is made and no
        // loading state is shown.
        for (LabelResp labelResp : mLabelList) {
            if (labelResp.getId() == id) {
                postUserLabel(labelResp);
                return;
            }
        }
    }

    @Override
    public void getLabel(String choosedString) {
        mView.showCurLoading();
        UserHttp.getUserLabel(mView.getSelfLifeCycle(new ArrayList<LabelResp>()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<List<LabelResp>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<LabelResp>> response) {
                        mView.disCurLoading();
                        // A null list in the response becomes an empty one, so neither chooseLabel
                        // nor the label page gets null.
                        mLabelList = response.getData() == null ? new ArrayList<>(0) : response.getData();
                        mView.jumpLabelAct(mLabelList, choosedString);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void postUserLabel(LabelResp labelResp) {
        mView.showCurLoading();
        // The label id goes to the server as text, e.g. 7 becomes "7".
        UserHttp.postUserLabel(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), String.valueOf(labelResp.getId()))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // A label can be posted before the user info has loaded; then only the
                        // view is told about the new label.
                        if (mFormUserInfoResp != null) {
                            mFormUserInfoResp.setLabelName(labelResp.getLabelName());
                        }
                        mView.setUserLabel(labelResp);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public FormUserInfoResp getFormUserInfoRespEntity() {
        return mFormUserInfoResp;
    }
}
