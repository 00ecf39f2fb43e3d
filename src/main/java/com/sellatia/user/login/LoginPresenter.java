/*
 * Sends each of the login page's requests: password login, the verification codes, the password
 * reset and find, and the wxBindPhone call. Every request method shows the view's loading state,
 * binds the request to the view's lifecycle through getSelfLifeCycle, and subscribes an observer.
 * The observer hides the loading state and then either tells the view it succeeded or passes the
 * failure to ResponseCodeDeal. LoginObserver and PasswordObserver are shared by the methods that
 * get the same kind of answer. When destroy() clears the view, later answers skip every view call.
 */
package com.sellatia.user.login;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.util.Toast;

/**
 * Sends the login page's calls and stores the user that a login answers with.
 */
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Set by the constructor and cleared by destroy(). Every callback checks it for null because
     * an answer can arrive after the page is gone. The request methods use it without a check, so
     * they must run before destroy().
     */
    private LoginContract.View mView;

    public LoginPresenter(LoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
        // After this, callbacks return early instead of touching a finished page.
        mView = null;
    }

    @Override
    public void pwdLogin(String phone, String pwdMd5) {
        mView.showCurLoading();
        // The argument's type sets T, so the transformer fits BaseResponse<UserInfoResp>. The
        // answer goes to LoginObserver with way "3".
        UserHttp.pwdLogin(mView.getSelfLifeCycle(new UserInfoResp()), phone, pwdMd5)
                .subscribe(new LoginObserver("3"));
    }

    @Override
    public void getVerCode(String phone, int type) {
        // Delegates with a null ruserId. For type 1006 this sends null to getResetPwdCode, the
        // same as for type 1007.
        getVerCode(phone, type, null);
    }

    @Override
    public void getVerCode(String phone, int type, String ruserId) {
        mView.showCurLoading();
        // Types 1006 and 1007 ask for the reset-password code, and any other type asks for a login
        // code. ruserId travels only with 1006: type 1007 with ruserId "42" still sends null.
        if (type == 1006 || type == 1007) {
            UserHttp.getResetPwdCode(mView.getSelfLifeCycle(new Object()), phone, type == 1006 ? ruserId : null)
                    .subscribe(new ApiObserver<BaseResponse<Object>>() {
                        @Override
                        public void apiSuc(BaseResponse<Object> response) {
                            if (mView == null) return;
                            mView.disCurLoading();
                            Toast.showToast("验证码已发送");
                            // The countdown starts only once the server confirms the send. A
                            // failure goes to ResponseCodeDeal and starts no timer.
                            mView.startCodeTimer();
                        }

                        @Override
                        public void apiError(BaseResponse<Object> response) {
                            if (mView == null) return;
                            mView.disCurLoading();
                            ResponseCodeDeal.dealHttpResponse(response);
                        }
                    });
        } else {
            // new String() sets T to String, matching the BaseResponse<String> this observer
            // expects.
            UserHttp.getLoginCode(mView.getSelfLifeCycle(new String()), phone)
                    .subscribe(new ApiObserver<BaseResponse<String>>() {
                        @Override
                        public void apiSuc(BaseResponse<String> response) {
                            if (mView == null) return;
                            mView.disCurLoading();
                            // type is the captured argument. 1005 stays on this page and starts
                            // the countdown. Any other non-reset type opens the code route with
                            // the phone as its "phone" extra.
                            if (type == 1005) {
                                mView.startCodeTimer();
                            } else {
                                // the code is typed on its own page
                                ARouter.getInstance().build("/USER/LOGIN_CODE_ACT_MAP")
                                        .withString("phone", phone)
                                        .navigation();
                            }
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

    @Override
    public void resetPwd(String phone, String code, String pwdMd5, String ruserId) {
        mView.showCurLoading();
        // Sends ruserId with the new password. findPwd below makes the same call with null, and
        // both answer through PasswordObserver.
        UserHttp.updatePassword(mView.getSelfLifeCycle(new Object()), phone, code, pwdMd5, ruserId)
                .subscribe(new PasswordObserver());
    }

    @Override
    public void findPwd(String phone, String code, String pwdMd5) {
        mView.showCurLoading();
        UserHttp.updatePassword(mView.getSelfLifeCycle(new Object()), phone, code, pwdMd5, null)
                .subscribe(new PasswordObserver());
    }

    @Override
    public void wxBindPhone(Context context, JSONObject userInfo) {
        mView.showCurLoading();
        UserHttp.addRealUser(mView.getSelfLifeCycle(new UserInfoResp()), userInfo)
                .subscribe(new LoginObserver("5") {
                    @Override
                    public void apiSuc(BaseResponse<UserInfoResp> response) {
                        // wxBindSuccess gets the submitted userInfo as JSON text before
                        // super.apiSuc stores the user and calls loginSuccess("5"). If the view is
                        // gone, the user is still stored.
                        if (mView != null) {
                            mView.wxBindSuccess(userInfo.toJSONString());
                        }
                        super.apiSuc(response);
                    }
                });
    }

    /**
     * A login answer: the user (with its token) is stored, which also puts the token cookie on
     * the later calls.
     */
    private class LoginObserver extends ApiObserver<BaseResponse<UserInfoResp>> {
        /**
         * Passed unchanged to loginSuccess so the view knows which path answered: "3" from
         * pwdLogin, "5" from wxBindPhone.
         */
        private final String way;

        LoginObserver(String way) {
            this.way = way;
        }

        @Override
        public void apiSuc(BaseResponse<UserInfoResp> response) {
            // Stored before the view check, so a login answered after destroy() still leaves the
            // user saved.
            UserHttp.saveLogin(response.getData());
            if (mView == null) return;
            mView.disCurLoading();
            mView.loginSuccess(way);
        }

        @Override
        public void apiError(BaseResponse<Object> response) {
            if (mView == null) return;
            mView.disCurLoading();
            // The view gets no error call; ResponseCodeDeal handles the failed answer.
            ResponseCodeDeal.dealHttpResponse(response);
        }
    }

    /**
     * Shared answer of resetPwd and findPwd. On success it shows a toast, then isRefresh() picks
     * between setRefresh() and exitPage().
     */
    private class PasswordObserver extends ApiObserver<BaseResponse<Object>> {
        @Override
        public void apiSuc(BaseResponse<Object> response) {
            if (mView == null) return;
            mView.disCurLoading();
            Toast.showToast("密码重置成功");
            if (mView.isRefresh()) {
                // found from the login page: back to the password login
                mView.setRefresh();
            } else {
                // Any other caller leaves the page once the reset succeeds.
                mView.exitPage();
            }
        }

        @Override
        public void apiError(BaseResponse<Object> response) {
            if (mView == null) return;
            mView.disCurLoading();
            ResponseCodeDeal.dealHttpResponse(response);
        }
    }
}
