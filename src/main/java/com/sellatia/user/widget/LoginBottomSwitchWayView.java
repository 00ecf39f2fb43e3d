/*
 * Bottom bar of the login screens that offers the login methods other than the current one and
 * switches to the one tapped. Each constructor stores the given context and runs init, which
 * inflates the layout, looks up the four text views and wires each one to a handler; setType then
 * hides one entry. Every handler records a login event with a code from "1" to "4" before it acts.
 * It then works inside a hosting LoginActivity, opens the login route, or passes the work to
 * LoginHelper or AppRouterService.
 */
package com.sellatia.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.login.LoginActivity;
import com.sellatia.user.util.LoginHelper;

public class LoginBottomSwitchWayView extends FrameLayout {

    @BindView(R2.id.login_fast_tv)
    TextView fastTv;
    @BindView(R2.id.login_vercode_tv)
    TextView verCodeTv;
    @BindView(R2.id.login_password_tv)
    TextView passwordTv;
    @BindView(R2.id.login_wx_tv)
    TextView wxTv;

    /**
     * Codes map to entries as 1001 fast, 1002 vercode, 1003 password and 1004 wx, the same values
     * the handlers pass on. The default changes no visibility until setType runs.
     */
    int type = 1001;
    Context context;

    /**
     * Hides only the entry for the given code, so the other three stay offered; for example, 1003
     * hides the password entry. Any other code hides the whole bar, and no case makes the bar
     * visible again.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 1001:
                this.fastTv.setVisibility(View.GONE);
                this.verCodeTv.setVisibility(View.VISIBLE);
                this.passwordTv.setVisibility(View.VISIBLE);
                this.wxTv.setVisibility(View.VISIBLE);
                break;
            case 1002:
                this.fastTv.setVisibility(View.VISIBLE);
                this.verCodeTv.setVisibility(View.GONE);
                this.passwordTv.setVisibility(View.VISIBLE);
                this.wxTv.setVisibility(View.VISIBLE);
                break;
            case 1003:
                this.fastTv.setVisibility(View.VISIBLE);
                this.verCodeTv.setVisibility(View.VISIBLE);
                this.passwordTv.setVisibility(View.GONE);
                this.wxTv.setVisibility(View.VISIBLE);
                break;
            case 1004:
                this.fastTv.setVisibility(View.VISIBLE);
                this.verCodeTv.setVisibility(View.VISIBLE);
                this.passwordTv.setVisibility(View.VISIBLE);
                this.wxTv.setVisibility(View.GONE);
                break;
            default:
                this.setVisibility(View.GONE);
                break;
        }
    }

    private LoginHelper mLoginHelper = null;

    public void showInAliAuth(LoginHelper loginHelper) {
        this.mLoginHelper = loginHelper;
    }

    public LoginBottomSwitchWayView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoginBottomSwitchWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoginBottomSwitchWayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Inflating with this as root attaches the children to the bar, so the lookups below find
     * them.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.view_login_bottom_switch_way_layout, this);
        fastTv = view.findViewById(R.id.login_fast_tv);
        verCodeTv = view.findViewById(R.id.login_vercode_tv);
        passwordTv = view.findViewById(R.id.login_password_tv);
        wxTv = view.findViewById(R.id.login_wx_tv);

        fastTv.setOnClickListener(view1 -> goFastLogin());
        verCodeTv.setOnClickListener(view1 -> goVerCodeLogin());
        passwordTv.setOnClickListener(view1 -> goAccount());
        wxTv.setOnClickListener(view1 -> goWeiXin());
    }

    /**
     * Inside a LoginActivity with an existing LoginHelper, this only finishes that activity.
     * Otherwise it builds a new LoginHelper with the fast-login key and tells it to check login.
     */
    private void goFastLogin() {
        SellaTiaCollect.$login(context, "1");
        if(LoginHelper.getInstance() != null && context instanceof LoginActivity){
            ((LoginActivity)context).finish();
        }else{
            LoginHelper.newInstance(getContext(), AppRouterService.getFastLoginSecretKey()).checkLogin(true);
        }
    }

    /**
     * If a LoginHelper exists and needs a refresh, only its login page is quit, whatever the host.
     * Otherwise a LoginActivity host switches itself to 1002 and refreshes, and any other host
     * opens the login route with type 1002 and isFastEnter true.
     */
    private void goVerCodeLogin() {
        SellaTiaCollect.$login(context, "2");
        if (context instanceof LoginActivity) {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
                return;
            } else {
                ((LoginActivity) context).changeTypeAndRefresh(1002);
            }
        } else {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
                return;
            } else {
                ARouter.getInstance().build("/USER/LOGIN_ACT_MAP").withInt("type", 1002).withBoolean("isFastEnter", true)
                        .navigation();
            }
        }
    }

    /**
     * Same steps as goVerCodeLogin, with 1003 as the type.
     */
    private void goAccount() {
        SellaTiaCollect.$login(context, "3");
        if (context instanceof LoginActivity) {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
                return;
            } else {
                ((LoginActivity) context).changeTypeAndRefresh(1003);
            }
        } else {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
                return;
            } else {
                ARouter.getInstance().build("/USER/LOGIN_ACT_MAP").withInt("type", 1003).withBoolean("isFastEnter", true)
                        .navigation();
            }
        }
    }

    /**
     * Checks no LoginHelper state and no host type; the stored context goes straight to
     * AppRouterService.
     */
    private void goWeiXin() {
        SellaTiaCollect.$login(context, "4");
        AppRouterService.wxLogin(context);
    }
}
