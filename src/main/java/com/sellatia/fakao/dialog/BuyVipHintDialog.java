/*
 * Shows a fixed hint layout at four fifths of the screen width whose only button just closes it;
 * nothing is reported to the caller.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Tells the user that the next card needs a VIP membership.
 */
public class BuyVipHintDialog extends Dialog {

    public BuyVipHintDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_vip_hint);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ok button only closes the dialog, so a caller that needs to know must set
                // its own dismiss listener.
                dismiss();
            }
        });
    }
}
