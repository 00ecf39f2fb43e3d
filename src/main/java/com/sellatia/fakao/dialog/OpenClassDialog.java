/*
 * A two-button notice. Both buttons come from one listener factory keyed by type, and each click
 * closes the dialog and then reports that type to an optional caller listener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.OpenClassInfo;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Tells the user a new class batch has opened; "去看看" is type 1 (open the class list), "知道了"
 * type 0.
 */
public class OpenClassDialog extends Dialog {

    OpenClassInfo openClassInfo;
    OnClickListener listener;

    public OpenClassDialog(Context context, OpenClassInfo openClassInfo, OnClickListener listener) {
        super(context, R.style.theme_dialog);
        this.openClassInfo = openClassInfo;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_class);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        // Cancel reports 0 and ok reports 1.
        findViewById(R.id.cancel).setOnClickListener(click(0));
        findViewById(R.id.ok).setOnClickListener(click(1));
    }

    /**
     * Binds a fixed type to a click. The dialog is dismissed before the listener runs, and with a
     * null listener the click only closes it.
     */
    private View.OnClickListener click(final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(type);
            }
        };
    }

    public interface OnClickListener {
        void onClick(int type);
    }
}
