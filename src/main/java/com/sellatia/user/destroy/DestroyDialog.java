/*
 * Runs the account cancellation dialog. The user proves ownership either with an SMS code or with
 * the password, and a positive check triggers the deletion request and then logout. Both pages
 * live in one dialog and showPage switches between them. The send button on the code page starts a
 * 60-second countdown driven by TimeHandler on the main looper, which redraws the button through
 * updateCodeLoadTv. Every request shows the host activity's loading indicator and is bound to that
 * activity's DESTROY event, so a result can arrive after the dialog is dismissed; failed responses
 * go to ResponseCodeDeal.
 */
package com.sellatia.user.destroy;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.MergeHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.http.UserHttp;
import com.sellatia.fakao.util.MD5Util;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * @Description 注销 dialog
 */

public class DestroyDialog extends Dialog implements View.OnClickListener {
    private String mPhone = "";
    private BaseActivity mAct;
    private LinearLayout mCodeLayout;
    private TextView mCodePhoneTv;
    private EditText mCodeEt;
    private TextView mCodeLoadTv;
    private LinearLayout mPwdLayout;
    private TextView mPwdPhoneTv;
    private EditText mPwdEt;

    /**
     * Set when a code send succeeds. It switches updateCodeLoadTv from the first-send label to the
     * countdown and resend labels.
     */
    private boolean mHasSendCode;
    private boolean mIsShowCode = true;
    /**
     * Seconds left in the resend countdown, shared by startTime and TimeHandler.
     */
    private int mDelayTime = 0;
    private TimeHandler mHandler;

    public DestroyDialog(BaseActivity act, String phone) {
        // The activity serves as the dialog's context and also supplies the loading indicator and
        // the lifecycle binding for every request.
        super(act, R.style.MyDialog);
        mAct = act;
        mPhone = phone;
        mHandler = new TimeHandler(Looper.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // The window attributes are set after initView has set the content, so the dialog spans
        // the screen width and its height follows the content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    private void initView() {
        setContentView(R.layout.dialog_user_destroy);

        mCodeLayout = findViewById(R.id.code_layout);
        mCodePhoneTv = findViewById(R.id.code_phone_tv);
        mCodeEt = findViewById(R.id.code_et);
        mCodeLoadTv = findViewById(R.id.load_code_tv);

        mPwdLayout = findViewById(R.id.pwd_layout);
        mPwdPhoneTv = findViewById(R.id.pwd_phone_tv);
        mPwdEt = findViewById(R.id.pwd_et);
        findViewById(R.id.load_code_tv).setOnClickListener(this);
        findViewById(R.id.to_pwd_tv).setOnClickListener(this);
        findViewById(R.id.code_cancel_tv).setOnClickListener(this);
        findViewById(R.id.code_ok_tv).setOnClickListener(this);
        findViewById(R.id.to_code_tv).setOnClickListener(this);
        findViewById(R.id.pwd_cancel_tv).setOnClickListener(this);
        findViewById(R.id.pwd_ok_tv).setOnClickListener(this);

        mCodePhoneTv.setText("当前账号：" + mPhone);
        mPwdPhoneTv.setText("当前账号：" + mPhone);

        // The dialog always opens on the code page.
        showPage(true);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both cancel buttons share myCancel. The to_pwd and to_code views only swap pages and
        // leave whatever was typed in either field.
        if (i == R.id.load_code_tv) {
            loadCode();
        } else if (i == R.id.to_pwd_tv) {
            showPage(false);
        } else if (i == R.id.code_cancel_tv) {
            myCancel();
        } else if (i == R.id.code_ok_tv) {
            validataCode();
        } else if (i == R.id.to_code_tv) {
            showPage(true);
        } else if (i == R.id.pwd_cancel_tv) {
            myCancel();
        } else if (i == R.id.pwd_ok_tv) {
            validatePwd();
        }
    }

    private void loadCode() {
        mAct.addLoading();
        // Sends the encrypted phone with the CANCEL purpose string, while the labels show the
        // plain phone from the constructor.
        MergeHttp.sendVerificationCode(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserRealPhoneEncrpt(), "CANCEL")
            .subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> response) {
                    mAct.removeLoading();
                    // mCodeLayout is assigned in initView, so the countdown starts only once the
                    // dialog's views exist.
                    if (null != mCodeLayout) {
                        sendCodeSuc();
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mAct.removeLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                }
            });
    }

    private void myCancel() {
        // Clearing all pending messages stops the countdown, so no further ticks update this
        // dialog's views after it closes.
        mHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    private void destroySuc() {
        ToastUtils.showShort("注销成功");
        // Logout goes through the app router with the dialog's context, after the success toast is
        // queued.
        AppRouterService.logout(getContext());
    }

    private void destroy() {
        mAct.addLoading();
        UserHttp.destroyUser(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId())
            .subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> response) {
                    // Stops the countdown and dismisses the dialog before logging out, then hides
                    // the loading indicator raised in destroy.
                    myCancel();
                    destroySuc();
                    mAct.removeLoading();
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mAct.removeLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                }
            });
    }


    /**
     * Empty input is rejected locally with a toast, and no request is sent.
     */
    private void validataCode() {
        String code = mCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入验证码");
            return;
        }
        mAct.addLoading();
        UserHttp.validateCode(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserRealPhoneEncrpt(), code)
            .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                @Override
                public void apiSuc(BaseResponse<Boolean> response) {
                    // A true result leads straight into destroy(), which raises its own loading
                    // indicator before this call removes the current one. A false result only
                    // shows an error toast and leaves the dialog open for another try.
                    if (response.getData()) {
                        destroy();
                    } else {
                        ToastUtils.showShort("验证码错误");
                    }
                    mAct.removeLoading();
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mAct.removeLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                }
            });
    }

    private void validatePwd() {
        String pwd = mPwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        mAct.addLoading();
        // The password goes through MD5Util.encrypt before sending, together with the encrypted
        // phone. The rest follows the same flow as validataCode.
        UserHttp.validatePassword(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserRealPhoneEncrpt(), MD5Util.encrypt(pwd))
            .subscribe(new ApiObserver<BaseResponse<Boolean>>() {
                @Override
                public void apiSuc(BaseResponse<Boolean> response) {
                    if (response.getData()) {
                        destroy();
                    } else {
                        ToastUtils.showShort("密码错误");
                    }
                    mAct.removeLoading();
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    mAct.removeLoading();
                    ResponseCodeDeal.dealHttpResponse(response);
                }
            });
    }

    private void sendCodeSuc() {
        // The flag must be set before startTime runs. Otherwise updateCodeLoadTv would show the
        // first-send label instead of the countdown.
        mHasSendCode = true;
        startTime();
        ToastUtils.showShort("验证码已发送");
    }

    private void updateCodeLoadTv(int delayTime) {
        // Returns while the views are not yet bound, so a call made before initView does nothing.
        if (null == mCodePhoneTv) {
            return;
        }
        if (!mHasSendCode) {
            mCodeLoadTv.setText("发送验证码");
            mCodeLoadTv.setEnabled(true);
            mCodeLoadTv.setTextColor(mAct.getResources().getColor(R.color.text_3e99fb));
            mCodePhoneTv.setText("验证码已发送到：" + mPhone);
            return;
        }

        // At zero or below, the button is re-enabled as a resend action. While the count is
        // positive, the button is disabled and greyed and shows the seconds left; for example, 60
        // gives the 60s label.
        if (delayTime <= 0) {
            mCodeLoadTv.setText("重新发送验证码");
            mCodeLoadTv.setEnabled(true);
            mCodeLoadTv.setTextColor(mAct.getResources().getColor(R.color.text_3e99fb));
        } else {
            mCodeLoadTv.setText("重新获取(" + delayTime + "s)");
            mCodeLoadTv.setEnabled(false);
            mCodeLoadTv.setTextColor(mAct.getResources().getColor(R.color.text_a1a4b3));
        }
        mCodePhoneTv.setText("验证码已发送到：" + mPhone);
    }

    private void startTime() {
        // Shows 60s at once. Each later tick decrements the count and reposts while it stays above
        // zero, so the tick that reaches 0 posts nothing and re-enables the button about 60
        // seconds after the send.
        mDelayTime = 60;
        updateCodeLoadTv(mDelayTime);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Bound to the main looper, so its view updates run on the UI thread. It reads and writes the
     * enclosing dialog's mDelayTime.
     */
    private class TimeHandler extends Handler {

        public TimeHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The decrement runs for every dispatched message, whatever its what value; startTime
            // and this method post only what 1.
            super.dispatchMessage(msg);
            mDelayTime--;
            if (mDelayTime > 0) {
                mHandler.sendEmptyMessageDelayed(1, 1000);
            }
            updateCodeLoadTv(mDelayTime);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden page's space in the layout, so switching pages
     * does not change the dialog's size.
     */
    private void showPage(boolean isShowCode) {
        mIsShowCode = isShowCode;
        if (mIsShowCode) {
            mCodeLayout.setVisibility(View.VISIBLE);
            mPwdLayout.setVisibility(View.INVISIBLE);
        } else {
            mCodeLayout.setVisibility(View.INVISIBLE);
            mPwdLayout.setVisibility(View.VISIBLE);
        }

    }
}
