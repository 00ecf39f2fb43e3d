/*
 * Connects ActivateCodeActivity's fields and submit button to its layout. The one-argument
 * constructor searches under the window's decor view, and the two-argument constructor assigns the
 * three view fields and routes submit clicks to onViewClicked. unbind clears those references and
 * the listener, and it can run only once.
 */
package com.sellatia.shop.activatecode;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.shop.R;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.X5WebView;

public class ActivateCodeActivity_ViewBinding implements Unbinder {
    private ActivateCodeActivity target;

    private View submitView;

    public ActivateCodeActivity_ViewBinding(ActivateCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivateCodeActivity_ViewBinding(final ActivateCodeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails immediately if the layout lacks a view with that id or of
        // that type.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'mEditContent'", EditText.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        submitView = view;
        // The debouncing listener drops rapid repeated taps, which limits duplicate activation
        // requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        LogSaveManager.getInstance().record(Log.INFO , "/ActivateCodeActivity_ViewBinding", "method:unbind" );
        ActivateCodeActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mEditContent = null;
        target.mWebView = null;

        // The listener is detached so that the button no longer refers to the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
