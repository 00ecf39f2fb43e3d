/*
 * Screen where the user types a login code sent to a phone number; once every box of the code
 * input is filled, the phone and code go to the presenter. onCreate binds views and builds the
 * presenter, then refreshView reads the "phone" extra, wires the listeners and starts a 60-second
 * countdown on the resend label. The countdown is a chain of Handler messages, each tick posting
 * the next, and it shares timerLeft with startCodeTimer. The presenter drives the rest through the
 * view interface: loading indicators, toasts and loginSuccess, which opens the main screen and
 * closes this one.
 */
package com.sellatia.user.logincode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class LoginCodeActivity extends BaseActivity implements LoginCodeContract.View {

    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.msg_tv)
    TextView msgTv;
    @BindView(R2.id.code_input_et)
    VerificationCodeEditText codeInputEt;
    @BindView(R2.id.get_ver_code_tv)
    TextView getVerCodeTv;
    private LoginCodeContract.Presenter mPresenter;

    /**
     * Starts empty and is overwritten in refreshView by the "phone" extra, which is null if the
     * extra is absent; this number is shown in the message and passed to both presenter calls.
     */
    String phoneStr = "";

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:initPresenter");
        // The presenter keeps this view to call back into, and it must exist before refreshView,
        // whose listeners call mPresenter.
        mPresenter = new LoginCodePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:disCurLoading");
        // Skips the loading overlay once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void exitPage() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:exitPage");
        LoginCodeActivity.this.finish();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:getSelfLifeCycle");
        // Streams composed with this transformer end when the activity is destroyed; the argument
        // t is not read and only fixes the type parameter.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void loginSuccess() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:loginSuccess");
        // 第三方日志记录
        SellaTiaCollect.$loginSuccess(this, "2");

        // 发送登陆成功广播
        sendBroadcast(new Intent("com.sellatia.user.broadcast_login_success"));
        // Closes the login pages tracked by the helper before the main screen is opened.
        if (null != LoginHelper.getInstance()) {
            LoginHelper.getInstance().quitLoginPage();
        }
        // CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front instead of
        // stacking a new one; exitPage then finishes this screen.
        ARouter.getInstance()
                .build("/APP/MAIN_ACT_MAP")
                .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
        exitPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_code);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // Views are bound and the presenter is built before refreshView, because its listeners use
        // both.
        initialize();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:onDestroy");
        super.onDestroy();

        if (null != mPresenter) {
            mPresenter.destroy();
        }

        // Clearing the field ends the countdown: the next tick sees a null timerHandler and posts
        // no further message.
        if (timerHandler != null) {
            timerHandler = null;
        }
    }

    @OnClick(R2.id.get_ver_code_tv)
    public void onViewClicked() {
        // Only logs; refreshView later sets its own listener on the same view, which replaces the
        // one wired to this method, so taps on the label request a new code.
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:onViewClicked");
    }

    @Override
    public void refreshView() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:refreshView");
        phoneStr = getIntent().getStringExtra("phone");
        msgTv.setText(String.format("验证码已发送至%s", phoneStr));

        titleView.setBackListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:lambda$refreshView$0");
            onBackPressed();
        });

        // Counting starts when the screen opens, so the label stays disabled for the first 60
        // seconds.
        startCodeTimer();

        codeInputEt.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // Runs when every box is filled; the full code and the stored phone go to
                // codeLogin.
                mPresenter.codeLogin(phoneStr, s.toString());
            }
        });

        // setOnClickListener makes the label clickable again, but the first timer tick, handled
        // after onCreate returns, sets it back to not clickable.
        getVerCodeTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:lambda$refreshView$1");
            //获取验证码
            mPresenter.getVerCode(phoneStr);
        });
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void showToast(String msg) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:showToast");
        ToastUtils.showShort(msg);
    }


    /**
     * Each tick decrements timerLeft and updates the label. Trace: startCodeTimer sets 60 and
     * posts at once, so the first tick shows 59s; ticks follow about one second apart until
     * timerLeft reaches 0, when the label turns blue, reads "获取验证码", becomes clickable and no
     * further message is posted.
     */
    Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x17AC) {
                timerLeft--;
                getVerCodeTv.setText(String.format("重新获取验证码（%ss）", timerLeft));
                if (timerLeft < 1) {
                    getVerCodeTv.setTextColor(getResources().getColor(R.color.text_blue));
                    getVerCodeTv.setText("获取验证码");
                    getVerCodeTv.setClickable(true);
                } else {
                    getVerCodeTv.setClickable(false);
                    // After onDestroy clears the field, no new tick is scheduled.
                    if (null != timerHandler) {
                        timerHandler.sendEmptyMessageDelayed(0x17AC, 1000);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, and the base
            // Handler's does nothing.
            return false;
        }
    });
    int timerLeft = 60;

    /**
     * 开启倒计时
     */
    @Override
    public void startCodeTimer() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity", "method:startCodeTimer");
        // Resetting to 60 and posting with no delay restarts the count; the gray color marks the
        // label as disabled until it turns blue at zero.
        timerLeft = 60;
        getVerCodeTv.setClickable(false);
        getVerCodeTv.setTextColor(getResources().getColor(R.color.graybbb));
        timerHandler.sendEmptyMessage(0x17AC);
    }
}
