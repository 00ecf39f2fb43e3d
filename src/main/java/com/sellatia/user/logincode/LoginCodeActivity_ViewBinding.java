/*
 * Connects LoginCodeActivity's view fields to views found by id in its layout and routes taps on
 * get_ver_code_tv to onViewClicked; unbind clears the fields and detaches that listener.
 */
package com.sellatia.user.logincode;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.user.R;
import com.sellatia.widget.TitleView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, so a second unbind throws.
     */
    private LoginCodeActivity target;

    /**
     * Kept so unbind can detach the listener from the same view.
     */
    private View view7f0b0878;

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO, "/LoginCodeActivity_ViewBinding", "method:unbind");
        LoginCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.msgTv = null;
        target.codeInputEt = null;
        target.getVerCodeTv = null;

        view7f0b0878.setOnClickListener(null);
        view7f0b0878 = null;
    }

    public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
        // Searches from the window's decor view, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception that names the field if the id is not in the layout.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.msg_tv, "field 'msgTv'", TextView.class);
        target.codeInputEt = Utils.findRequiredViewAsType(source, R.id.code_input_et, "field 'codeInputEt'", VerificationCodeEditText.class);
        // The label is looked up once as a plain View, so the same instance is cast into the field
        // and given the listener.
        view = Utils.findRequiredView(source, R.id.get_ver_code_tv, "field 'getVerCodeTv' and method 'onViewClicked'");
        target.getVerCodeTv = Utils.castView(view, R.id.get_ver_code_tv, "field 'getVerCodeTv'", TextView.class);
        view7f0b0878 = view;
        // The debouncing listener drops taps that come in quick succession; the activity's
        // refreshView later replaces this listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }
}
