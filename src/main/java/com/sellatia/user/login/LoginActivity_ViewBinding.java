/*
 * Looks up each login-page view by its id under a root view and stores it in the matching
 * LoginActivity field; unbind sets every one of them back to null. The one-argument constructor
 * uses the window's decor view as the root. The checked lookups come from ButterKnife's Utils. The
 * activity's layout must be in place before binding, and unbind may run only once per binding.
 */
package com.sellatia.user.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.user.R;
import com.sellatia.user.widget.LoginBottomSwitchWayView;
import com.sellatia.widget.TitleView;

/**
 * Binds the views of LoginActivity; unbind reverses this.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor; unbind nulls it to mark the bindings cleared.
     */
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view holds the whole window, so every id in the activity's layout is in reach;
        // the layout must already be set, or the first lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is absent or the view has another class,
        // rather than leaving a null field to fail later.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", TitleView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
        target.verCodeLayout = Utils.findRequiredViewAsType(source, R.id.ver_code_layout, "field 'verCodeLayout'", LinearLayout.class);
        target.pwdLayout = Utils.findRequiredViewAsType(source, R.id.pwd_layout, "field 'pwdLayout'", LinearLayout.class);
        target.commitTv = Utils.findRequiredViewAsType(source, R.id.commit_tv, "field 'commitTv'", TextView.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.verCodeEt = Utils.findRequiredViewAsType(source, R.id.ver_code_et, "field 'verCodeEt'", EditText.class);
        target.pwdEt = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwdEt'", EditText.class);
        target.getVerCodeTv = Utils.findRequiredViewAsType(source, R.id.get_ver_code_tv, "field 'getVerCodeTv'", TextView.class);
        target.forgotPwdTv = Utils.findRequiredViewAsType(source, R.id.forgot_pwd_tv, "field 'forgotPwdTv'", TextView.class);
        target.showPwdCb = Utils.findRequiredViewAsType(source, R.id.show_pwd_cb, "field 'showPwdCb'", CheckBox.class);
        target.loginSwitchView = Utils.findRequiredViewAsType(source, R.id.login_switch_view, "field 'loginSwitchView'", LoginBottomSwitchWayView.class);
        target.userAgreementTv = Utils.findRequiredViewAsType(source, R.id.user_agreement_tv, "field 'userAgreementTv'", TextView.class);
        target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreement_layout, "field 'agreementLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling every field lets the views be collected even while the activity object stays
        // referenced.
        target.titleLayout = null;
        target.titleTv = null;
        target.tipsTv = null;
        target.verCodeLayout = null;
        target.pwdLayout = null;
        target.commitTv = null;
        target.phoneEt = null;
        target.verCodeEt = null;
        target.pwdEt = null;
        target.getVerCodeTv = null;
        target.forgotPwdTv = null;
        target.showPwdCb = null;
        target.loginSwitchView = null;
        target.userAgreementTv = null;
        target.agreementLayout = null;
    }
}
