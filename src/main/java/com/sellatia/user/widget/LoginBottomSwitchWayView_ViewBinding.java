/*
 * Binds the four login-way TextViews of LoginBottomSwitchWayView by id when it is built, and
 * clears them on unbind. A second unbind throws, because the target is cleared on the first.
 */
package com.sellatia.user.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.TextView;
import com.sellatia.user.R;

/** Binds the views of LoginBottomSwitchWayView by their ids, as ButterKnife's processor writes it. */
public class LoginBottomSwitchWayView_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this marks the bindings as cleared.
     */
    private LoginBottomSwitchWayView target;

    @UiThread
    public LoginBottomSwitchWayView_ViewBinding(LoginBottomSwitchWayView target) {
        // The view itself is the root that the ids are searched in.
        this(target, target);
    }

    @UiThread
    public LoginBottomSwitchWayView_ViewBinding(final LoginBottomSwitchWayView target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or the view
        // is not a TextView.
        target.fastTv = Utils.findRequiredViewAsType(source, R.id.login_fast_tv, "field 'fastTv'", TextView.class);
        target.verCodeTv = Utils.findRequiredViewAsType(source, R.id.login_vercode_tv, "field 'verCodeTv'", TextView.class);
        target.passwordTv = Utils.findRequiredViewAsType(source, R.id.login_password_tv, "field 'passwordTv'", TextView.class);
        target.wxTv = Utils.findRequiredViewAsType(source, R.id.login_wx_tv, "field 'wxTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginBottomSwitchWayView target = this.target;
        // The check runs before the reset, so only the first unbind clears the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fastTv = null;
        target.verCodeTv = null;
        target.passwordTv = null;
        target.wxTv = null;
    }
}
