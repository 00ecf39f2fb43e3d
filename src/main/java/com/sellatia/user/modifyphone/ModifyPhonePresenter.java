/*
 * Runs the phone change in two steps, both through send(). send() shows loading, runs the request
 * on the io scheduler with callbacks on the main thread, and binds it to the view's lifecycle. The
 * first step reopens the same route with type typeSecondInputCode and the number as "newPhone";
 * the route's autowiring puts these into ModifyPhoneActivity's mIntentType and mIntentNewPhone.
 * The second step sends that number with the typed code and, once accepted, writes it into the
 * stored user.
 */
package com.sellatia.user.modifyphone;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.http.ApiManager;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttpService;
import com.sellatia.user.http.vericode.CheckSecondPhoneCodeReq;
import com.sellatia.user.http.vericode.GetSecondCodeReq;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Changing the phone: a code is sent to the new number, then the code typed changes it.
 */
public class ModifyPhonePresenter implements ModifyPhoneContract.Presenter {

    /**
     * Cleared by destroy(); send() checks it before running any success step.
     */
    private ModifyPhoneContract.View mView;

    public ModifyPhonePresenter(ModifyPhoneContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        mView = null;
    }

    private static UserHttpService service() {
        return ApiManager.getInstance().getService(UserHttpService.class);
    }

    /**
     * isRetry: a new code on the code page; else the code for the number typed, then the code page.
     */
    @Override
    public void getSecondCode(boolean isRetry, String phone) {
        // The request carries the current user id and the number. The lambda runs only after the
        // server accepts.
        send(service().getSecondPhoneCode(new GetSecondCodeReq(UserRouterService.getUserId(), phone)), () -> {
            if (isRetry) {
                mView.codeRetrySuc();
            } else {
                // The view's context is the one the code page is started from.
                ARouter.getInstance().build("/USER/MODIFY_PHONE_ACT_MAP")
                        .withInt("type", ModifyPhoneActivity.typeSecondInputCode)
                        .withString("newPhone", phone)
                        .navigation(mView.getActContext());
                // The number-entry page closes after the code page has been started.
                mView.closeAct();
            }
        });
    }

    @Override
    public void checkSecondCode(String newPhone, String code) {
        send(service().newCheckSecondCodeAndUpdatePhone(new CheckSecondPhoneCodeReq(UserRouterService.getUserId(), newPhone, code)), () -> {
            // Both stored phone fields get the new number only after the server accepted the code.
            UserRouterService.setUserTelephone(newPhone);
            UserRouterService.updateUserBindPhone(newPhone);
            mView.closeAct();
        });
    }

    /**
     * onSuc is called without a null check, so each caller passes one. It runs after the view
     * check, so its own view calls need none.
     */
    private void send(Observable<BaseResponse<Object>> call, Runnable onSuc) {
        mView.showCurLoading();
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(mView.getSelfLifeCycle(new Object()))
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        onSuc.run();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
