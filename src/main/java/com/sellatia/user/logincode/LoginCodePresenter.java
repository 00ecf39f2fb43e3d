/*
 * Holds the code page's view until destroy() clears it, and every callback returns early once it
 * is null. codeLogin sends phone and code, stores the returned user through UserHttp.saveLogin,
 * and reports loginSuccess. getVerCode asks for a new login code, then shows a toast and restarts
 * the countdown. Both failures show the server's message through the view's showToast instead of
 * going to ResponseCodeDeal.
 */
package com.sellatia.user.logincode;

import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.UserHttp;

/**
 * Logs in with the code sent to the phone (an unknown phone is registered by the server) and asks
 * for a new code.
 */
public class LoginCodePresenter implements LoginCodeContract.Presenter {

    private LoginCodeContract.View mView;

    public LoginCodePresenter(LoginCodeContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        mView = null;
    }

    @Override
    public void codeLogin(String phone, String code) {
        mView.showCurLoading();
        // The UserInfoResp argument sets T, so the transformer fits BaseResponse<UserInfoResp>.
        UserHttp.codeLogin(mView.getSelfLifeCycle(new UserInfoResp()), phone, code)
                .subscribe(new ApiObserver<BaseResponse<UserInfoResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> response) {
                        // Saved before the view check, so the login is kept even if the page
                        // closed while waiting.
                        UserHttp.saveLogin(response.getData());
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.loginSuccess();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        // The server's message is shown as it came, with no handling by response
                        // code.
                        mView.showToast(response.getMsg());
                    }
                });
    }

    @Override
    public void getVerCode(String phone) {
        mView.showCurLoading();
        UserHttp.getLoginCode(mView.getSelfLifeCycle(new String()), phone)
                .subscribe(new ApiObserver<BaseResponse<String>>() {
                    @Override
                    public void apiSuc(BaseResponse<String> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.showToast("验证码已发送");
                        // The countdown starts only after the server confirms the send; on failure
                        // it stays as it was.
                        mView.startCodeTimer();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        if (mView == null) return;
                        mView.disCurLoading();
                        mView.showToast(response.getMsg());
                    }
                });
    }
}
