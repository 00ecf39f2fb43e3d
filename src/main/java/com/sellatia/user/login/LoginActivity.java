/*
 * Runs one login screen that switches among several modes chosen by the integer type: code login,
 * password login, WeChat phone binding, password reset and password recovery. The activity is the
 * passive view of a presenter built in onCreate. Click handlers check the input and pass it to
 * presenter calls, and the presenter answers through contract methods such as startCodeTimer,
 * loginSuccess and exitPage. refreshView reads the launch intent, sets texts and visibility for
 * the current type and rebinds all click listeners, so type must already be set when it runs. A
 * package-scoped login-success broadcast is both sent and received here, and receiving it closes
 * the screen.
 */
package com.sellatia.user.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.UserKV;
import com.sellatia.user.http.user.WeChatUserInfo;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.user.util.Toast;
import com.sellatia.user.util.Utils;
import com.sellatia.user.widget.LoginBottomSwitchWayView;
import com.sellatia.util.EncodeKey;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.TitleView;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.UUID;

/**
 * Views marked with BindView are only usable after ButterKnife.bind in onCreate; the numbers are
 * resource ids.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {
    @BindView(3185)
    TitleView titleLayout;
    @BindView(3187)
    TextView titleTv;
    @BindView(3181)
    TextView tipsTv;
    @BindView(3236)
    LinearLayout verCodeLayout;
    @BindView(2993)
    LinearLayout pwdLayout;
    @BindView(2634)
    TextView commitTv;
    @BindView(2955)
    EditText phoneEt;
    @BindView(3235)
    EditText verCodeEt;
    @BindView(2992)
    EditText pwdEt;
    @BindView(2745)
    TextView getVerCodeTv;
    @BindView(2740)
    TextView forgotPwdTv;
    @BindView(3079)
    CheckBox showPwdCb;


    /**
     * Parsed from the weChatUserInfo extra by refreshView in mode 1005 and serialized into the
     * bind request on commit; no code shown sets it in other modes.
     */
    WeChatUserInfo weChatUserInfo;
    /**
     * Created through initialize before the first refreshView, so the click handlers that call it
     * find it non-null; released in onDestroy.
     */
    private LoginContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:initPresenter");
        mPresenter = new LoginPresenter(this);
        mPresenter.init();
    }


    /**
     * Unless isRefresh or isCreate is set, refreshView overwrites this from the intent extra
     * "type" each time; 1002 is both the fallback value and the default switch branch.
     */
    int type = 1002;//1003 密码登录 1002 验证码登录 1005 微信手机号绑定 1006 重置密码 1007 找回密码
    String phoneStr = "";
    String pwdStr = "";
    String codeStr = "";
    /**
     * Action supplied by the caller in mode 1005; wxBindSuccess broadcasts on it, and it stays the
     * empty string if no 1005 launch provided it.
     */
    String resultBroadCastAction = "";
    /**
     * Reread from the intent on every refreshView; it selects the back icon and back behaviour.
     */
    boolean isFastEnter = false;
    /**
     * True while the screen itself has switched modes, so refreshView keeps type instead of
     * reading the launch type.
     */
    boolean isRefresh = false;
    /**
     * One-shot flag from onNewIntent, consumed by the next refreshView.
     */
    boolean isCreate = false;
    /**
     * Lets onDestroy unregister the receiver only after refreshView has registered it.
     */
    boolean isReceiverRegistered = false;

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:initialize");
        initPresenter();
    }

    /**
     * 切换类型
     */
    public void changeTypeAndRefresh(int type) {
        // isRefresh is set before refreshView so the new type survives, and the back control then
        // returns toward the launch mode.
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:changeTypeAndRefresh");
        isRefresh = true;
        this.type = type;
        refreshView();
    }

    /**
     * Presenter callback that hides the loading indicator; it does nothing once the activity is
     * finishing.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:disCurLoading");
        if (!isFinishing())
            removeLoading();
    }

    @Override
    public void exitPage() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:exitPage");
        // Only the WeChat-binding mode first routes to the main screen, clearing the activities
        // above it, and finishes again when navigation arrives.
        if (type == 1005) {
            if (LoginHelper.getInstance() != null) {
                ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).navigation(this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {

                    }

                    @Override
                    public void onArrival(Postcard postcard) {
                        finish();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
                // Called right after navigation starts, without waiting for onArrival.
                LoginHelper.getInstance().quitLoginPage();
            }
        }
        // Every mode reaches this finish; in mode 1005 onArrival may call finish a second time.
        finish();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T entity) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:getSelfLifeCycle");
        // Ties presenter request streams to this activity so they end at DESTROY; the entity
        // argument serves only to infer T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public boolean isRefresh() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:isRefresh");
        return isRefresh;
    }


    @Override
    public void loginSuccess(String phoneLoginData) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:loginSuccess");
        // setPackage keeps the broadcast inside this app; the receiver registered in refreshView
        // also reacts to it.
        sendBroadcast(new Intent("com.sellatia.user.broadcast_login_success").setPackage(getPackageName()));
        SellaTiaCollect.$loginSuccess(this, phoneLoginData);
        if (LoginHelper.getInstance() != null) {
            LoginHelper.getInstance().quitLoginPage();
        }
        exitPage();
    }


    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:onBackPressed");
        super.onBackPressed();
        // After the default back handling, reports a null WeChat result on resultBroadCastAction,
        // then leaves through exitPage, so a 1005 screen still routes to the main screen.
        wxBindSuccess(null);
        exitPage();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // Order matters here: the layout must exist before ARouter injection and ButterKnife
        // binding, and the presenter must exist before refreshView installs handlers that use it.
        setContentView(R.layout.activity_user_login);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        AppRouterService.stopPlay();
        initialize();
        // Prefills the number that password login and code requests save through
        // UserKV.saveLoginPhone.
        String phone = UserKV.getLoginPhone();
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
        }

        // On first creation isRefresh and isCreate are both false, so the type comes from the
        // launch intent.
        refreshView();


    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
        // The countdown reposts only while timerHandler is non-null, so clearing the field stops
        // further ticks from being scheduled.
        if (timerHandler != null) {
            timerHandler = null;
        }
        // unregisterReceiver runs only when the flag shows refreshView registered the receiver.
        if (isReceiverRegistered)
            unregisterReceiver(receiver);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:onNewIntent");
        super.onNewIntent(intent);
        // setIntent is needed because refreshView and the back handler read extras through
        // getIntent(); isCreate keeps the type read here, while isRefresh keeps its old value.
        setIntent(intent);
        type = intent.getIntExtra("type", 1002);
        isFastEnter = intent.getBooleanExtra("isFastEnter", false);
        isCreate = true;
        refreshView();

    }

    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:onStart");
        super.onStart();
    }

    @BindView(2840)
    LoginBottomSwitchWayView loginSwitchView;
    @BindView(3228)
    TextView userAgreementTv;
    @BindView(2521)
    LinearLayout agreementLayout;

    @Override
    public void refreshView() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:refreshView");
        isFastEnter = getIntent().getBooleanExtra("isFastEnter", false);
        // A type set inside the screen (isRefresh) or by onNewIntent (isCreate) is kept; otherwise
        // it is reset from the intent, with 1002 as the default.
        if (isRefresh || isCreate) {
        } else {
            type = getIntent().getIntExtra("type", 1002);
        }
        if (type == 1005) {
            SellaTiaCollect.$login(this, "5");
        }
        // The next line shows the close icon when the screen was not fast-entered and either no
        // switch happened or the type equals the launch type; otherwise it shows a back arrow.
        // Example: launched as 1003, forgot password switches to 1007 with isRefresh true, and
        // 1007 differs from 1003, so a back arrow appears.
        isCreate = false;


        // 根据进入方式决定返回图标及返回行为
        titleLayout.setBackListener(!isFastEnter && (!isRefresh || type == getIntent().getIntExtra("type", 1002))
                ? R.drawable.ic_close_x : R.drawable.ic_back, v -> {
            // If the outer test passes and isRefresh is false, the screen cannot have been
            // fast-entered, so it goes back normally; if isRefresh is true, the flag is cleared
            // and the launch mode is restored. A fast-entered screen with no switched type always
            // goes back.
            LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:lambda$refreshView$0");
            if ((isRefresh && type != getIntent().getIntExtra("type", 1002)) || !isFastEnter) {
                if (!isRefresh && !isFastEnter) {
                    onBackPressed();
                } else {
                    isRefresh = false;
                    refreshView();
                }
            } else {
                onBackPressed();
            }

        });

        // Mode 1005 needs the weChatUserInfo extra as JSON; a missing or unparsable value finishes
        // the screen and returns before the views are set up and before the receiver is
        // registered.
        if (type == 1005) {
            String infoStr = getIntent().getStringExtra("weChatUserInfo");
            resultBroadCastAction = getIntent().getStringExtra("resultBroadCastAction");
            if (TextUtils.isEmpty(infoStr)) {
                Toast.showToast("获取微信授权信息异常");
                finish();
                return;
            }
            weChatUserInfo = GsonUtils.fromJson(infoStr, WeChatUserInfo.class);
            if (weChatUserInfo == null) {
                Toast.showToast("获取微信授权信息异常，请重新登录");
                finish();
                return;

            }
        } else if (type == 1006) {
            // Mode 1006 shows and locks the phone field only for an 11-character extra, displayed
            // through Utils.changPhoneNumber; otherwise the field stays editable.
            phoneStr = getIntent().getStringExtra("phone");
            if (!TextUtils.isEmpty(phoneStr) && phoneStr.length() == 11) {
                phoneEt.setText(Utils.changPhoneNumber(phoneStr));
                phoneEt.setEnabled(false);
            } else {
                phoneEt.setEnabled(true);
            }
        }
        if (loginSwitchView != null) {
            loginSwitchView.setVisibility(View.GONE);
        }
        // Code and password are cleared on every refresh, so switching modes drops earlier input
        // and hides the password again.
        verCodeEt.setText("");
        pwdEt.setHint("请输入密码");
        pwdEt.setText("");
        pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        showPwdCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:lambda$refreshView$1");
            // The caret position is saved and restored so that toggling password visibility keeps
            // the cursor in place.
            int index = pwdEt.getSelectionStart();
            pwdEt.setTransformationMethod(isChecked ?
                    HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            if (index >= 0) {
                pwdEt.setSelection(index);
            }
        });

        // The default branch covers 1002 and any type not listed.
        switch (type) {
            case 1003: {
                //密码登录
                titleTv.setText("账号密码登录");
                tipsTv.setVisibility(View.GONE);
                verCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.VISIBLE);
                forgotPwdTv.setVisibility(View.VISIBLE);
                commitTv.setText("登录");
                agreementLayout.setVisibility(View.VISIBLE);
                if (loginSwitchView != null) {
                    loginSwitchView.setVisibility(View.VISIBLE);
                    loginSwitchView.setType(type);
                }
                break;
            }
            case 1005: {
                //微信绑定手机号
                titleTv.setText("绑定手机号");
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("未注册的用户验证通过后将自动注册");
                verCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.GONE);
                forgotPwdTv.setVisibility(View.GONE);
                commitTv.setText("绑定");
                agreementLayout.setVisibility(View.GONE);
                if (loginSwitchView != null) {
                    loginSwitchView.setVisibility(View.GONE);
                }
            }
            break;
            case 1006:
            case 1007: {
                //重置密码 / 找回密码
                titleTv.setText("重置密码");
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("密码仅支持6-32位的英文和数字组合");
                verCodeLayout.setVisibility(View.VISIBLE);
                pwdLayout.setVisibility(View.VISIBLE);
                pwdEt.setHint("请输入新的密码");
                pwdEt.setText("");
                forgotPwdTv.setVisibility(View.GONE);
                commitTv.setText("确认重置");
                agreementLayout.setVisibility(View.GONE);
                if (loginSwitchView != null) {
                    loginSwitchView.setVisibility(View.GONE);
                }
                break;
            }
            default: {
                //验证码登录
                titleTv.setText("验证码登录");
                tipsTv.setVisibility(View.VISIBLE);
                tipsTv.setText("未注册的用户验证通过后将自动注册");
                verCodeLayout.setVisibility(View.GONE);
                pwdLayout.setVisibility(View.GONE);
                forgotPwdTv.setVisibility(View.GONE);
                // In code-login mode the commit button requests a code and the code and password
                // rows stay hidden.
                commitTv.setText("获取验证码");
                agreementLayout.setVisibility(View.VISIBLE);
                if (loginSwitchView != null) {
                    loginSwitchView.setVisibility(View.VISIBLE);
                    loginSwitchView.setType(type);
                }

            }
        }
        userAgreementTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:lambda$refreshView$2");
            // Opens the user agreement in AuthWebVeiwActivity, which receives the page title and
            // address as the name and url extras.
            Intent intent = new Intent(LoginActivity.this, AuthWebVeiwActivity.class);
            intent.putExtra("name", "学途教育用户协议");
            intent.putExtra("url", "https://img.edu-portal.example/app/user-agreement.html");
            startActivity(intent);
        });
        commitTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:lambda$refreshView$3");
            // All three fields are read and trimmed on every tap, whatever the mode.
            phoneStr = phoneEt.getText().toString().trim();
            codeStr = verCodeEt.getText().toString().trim();
            pwdStr = pwdEt.getText().toString().trim();
            switch (type) {
                case 1003: {
                    // Password login only checks that the phone has at least 11 characters and the
                    // password at least 6 with no emoji; the phone is saved for prefill, and the
                    // password is sent as MD5Util.encrypt output.
                    if (phoneStr.length() < 11) {
                        Toast.showToast("请输入手机号");
                        return;
                    }
                    if (pwdStr.length() < 6) {
                        Toast.showToast("输入密码过短");
                        return;
                    }
                    if (Utils.containsEmoji(pwdStr.trim())) {
                        Toast.showToast("密码不能包含表情字符");
                        return;
                    }
                    UserKV.saveLoginPhone(phoneStr);
                    mPresenter.pwdLogin(phoneStr, MD5Util.encrypt(pwdStr));
                    break;
                }
                case 1005: {
                    //微信绑定
                    if (!TextViewUtil.isPhone(phoneStr)) {
                        Toast.showToast("请输入手机号");
                        return;
                    }
                    if (codeStr.length() < 4) {
                        Toast.showToast("请输入4位验证码");
                        return;
                    }
                    // Builds the bind request by serializing weChatUserInfo with Gson into a
                    // fastjson JSONObject, then adds the encoded phone, the code and a password
                    // made fresh for each tap from MD5Util.encrypt of a random UUID.
                    JSONObject object = GsonUtils.fromJson(GsonUtils.toJson(weChatUserInfo), JSONObject.class);
                    try {
                        phoneStr = EncodeKey.encode(phoneStr, "encryptPhone");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    object.put("phone", phoneStr);
                    object.put("code", codeStr);
                    object.put("password", MD5Util.encrypt(UUID.randomUUID().toString()));
                    mPresenter.wxBindPhone(this, object);
                    break;
                }
                case 1006: {
                    //重置密码
                    if (phoneStr.length() < 11) {
                        Toast.showToast("请输入手机号");
                        return;
                    }
                    if (codeStr.length() < 4) {
                        Toast.showToast("请输入正确的验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(pwdStr)) {
                        Toast.showToast("请输入新的密码");
                        return;
                    }
                    if (pwdStr.length() < 6) {
                        Toast.showToast("输入密码过短");
                        return;
                    }
                    if (pwdStr.length() > 32) {
                        Toast.showToast("输入密码过长");
                        return;
                    }
                    if (Utils.containsEmoji(pwdStr)) {
                        Toast.showToast("密码不能包含表情字符");
                        return;
                    }
                    mPresenter.resetPwd(phoneStr, codeStr, MD5Util.encrypt(pwdStr), String.valueOf(UserRouterService.getUserId()));
                    break;
                }
                case 1007: {//找回密码
                    // Same password rules as reset, but the phone must pass TextViewUtil.isPhone
                    // and no user id is sent.
                    if (!TextViewUtil.isPhone(phoneStr)) {
                        Toast.showToast("请输入手机号");
                        return;
                    }
                    if (codeStr.length() < 4) {
                        Toast.showToast("请输入正确的验证码");
                        return;
                    }
                    if (TextUtils.isEmpty(pwdStr)) {
                        Toast.showToast("请输入新的密码");
                        return;
                    }
                    if (pwdStr.length() < 6) {
                        Toast.showToast("输入密码过短");
                        return;
                    }
                    if (pwdStr.length() > 32) {
                        Toast.showToast("输入密码过长");
                        return;
                    }
                    if (Utils.containsEmoji(pwdStr)) {
                        Toast.showToast("密码不能包含表情字符");
                        return;
                    }
                    mPresenter.findPwd(phoneStr, codeStr, MD5Util.encrypt(pwdStr));
                    break;
                }
                default: {
                    // An empty field and an invalid number get different messages; the number is
                    // saved for prefill before the code request, which also carries the current
                    // type.
                    if (TextUtils.isEmpty(phoneStr)) {
                        Toast.showToast("请输入手机号");
                        return;
                    }
                    if (!TextViewUtil.isPhone(phoneStr)) {
                        Toast.showToast("发送失败，请检查手机号");
                        return;
                    }
                    UserKV.saveLoginPhone(phoneStr);
                    mPresenter.getVerCode(phoneStr, type);
                    break;
                }
            }
        });

        getVerCodeTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:lambda$refreshView$4");
            // In reset mode the code goes to the logged-in user's stored phone together with the
            // user id, not to the number in the field.
            if (type == 1006) {
                phoneStr = UserRouterService.getUserPhone();
                mPresenter.getVerCode(phoneStr, type, String.valueOf(UserRouterService.getUserId()));
            } else {
                phoneStr = phoneEt.getText().toString().trim();
                if (TextUtils.isEmpty(phoneStr)) {
                    Toast.showToast("请输入手机号");
                    return;
                }
                if (!TextViewUtil.isPhone(phoneStr)) {
                    Toast.showToast("发送失败，请检查手机号");
                    return;
                }
                mPresenter.getVerCode(phoneStr, type);
            }
        });
        forgotPwdTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:lambda$refreshView$5");
            // Switches to recovery inside the screen; isRefresh keeps 1007 and gives a back arrow
            // that restores the launch mode.
            type = 1007;
            isRefresh = true;
            refreshView();
        });

        // Registration happens at the end of each refreshView that gets past the mode-1005 checks.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sellatia.user.broadcast_login_success");
        registerReceiver(receiver, filter);
        isReceiverRegistered = true;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles only the login-success action, closing the helper's login page and this
            // screen through exitPage.
            if (intent.getAction().equals("com.sellatia.user.broadcast_login_success")) {
                if (LoginHelper.getInstance() != null) {
                    LoginHelper.getInstance().quitLoginPage();
                }
                exitPage();
            }
        }
    };


    @Override
    public void setRefresh() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:setRefresh");
        // Clearing isRefresh makes refreshView restore the type from the launch intent.
        isRefresh = false;
        refreshView();
    }

    /**
     * Presenter callback that shows the loading indicator; it does nothing while the activity is
     * finishing.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:showCurLoading");
        if (!isFinishing())
            addLoading();
    }

    /**
     * 获取验证码的倒计时
     */
    Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 6060 marks a countdown tick; each tick decrements timerLeft and reposts itself after
            // 1000 ms. Example: startCodeTimer sets 60, the first tick runs at once and shows 59,
            // and after 59 more one-second ticks timerLeft reaches 0, so the button turns blue and
            // becomes clickable again.
            if (msg.what == 6060) {
                timerLeft--;
                getVerCodeTv.setText(String.format("验证码已发送（%ss）", timerLeft));
                if (timerLeft < 1) {
                    getVerCodeTv.setText("重新获取验证码");
                    getVerCodeTv.setTextColor(getResources().getColor(R.color.text_blue));
                    getVerCodeTv.setClickable(true);
                } else {
                    getVerCodeTv.setClickable(false);
                    if (timerHandler != null)
                        timerHandler.sendEmptyMessageDelayed(6060, 1000);
                }
            }
            // Returning false lets Handler.handleMessage also run after this callback.
            return false;
        }
    });

    /**
     * 验证码倒计时
     */
    int timerLeft = 60;

    @Override
    public void startCodeTimer() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:startCodeTimer");
        // The button stays grey and unclickable until the last tick restores the blue colour and
        // clickability.
        timerLeft = 60;
        getVerCodeTv.setClickable(false);
        getVerCodeTv.setTextColor(getResources().getColor(R.color.graybbb));
        timerHandler.sendEmptyMessage(6060);
    }

    @Override
    public void wxBindSuccess(String weChatData) {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginActivity", "method:wxBindSuccess");
        // Nothing is sent once the activity is destroyed; onBackPressed passes null as the we_chat
        // extra, while the presenter can pass real bind data.
        if (!isDestroyed())
            sendBroadcast(new Intent(resultBroadCastAction).setPackage(getPackageName()).putExtra("we_chat", weChatData));
    }
}
