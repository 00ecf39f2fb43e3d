/*
 * Shows the trial offer at four fifths of the screen width with two buttons. Cancel only closes
 * the dialog; ok closes it and then asks the ShopTools it was given for the fast-subscription
 * goods of type TYPE_TRIAL.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sellatia.fakao.R;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PayUtils;

/**
 * Offers the one-yuan trial of case practice. Taking it looks up the trial goods through the
 * caller's ShopTools, which opens its detail for buying.
 */
public class FastSubExpeDialog extends Dialog {

    /** The fast-subscription goods type of the trial offer. */
    static final int TYPE_TRIAL = 7;

    ShopTools shopTools;
    PayUtils payUtils;

    public FastSubExpeDialog(Context context, ShopTools shopTools) {
        this(context, shopTools, null);
    }

    public FastSubExpeDialog(Context context, ShopTools shopTools, PayUtils payUtils) {
        // shopTools is held as given and read only when ok is tapped.
        super(context, R.style.theme_dialog);
        this.shopTools = shopTools;
        this.payUtils = payUtils;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fast_sub_expe);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        // Cancel reports nothing to the caller.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the lookup, so it is off screen whatever
                // ShopTools then opens; with a null shopTools the button only closes.
                dismiss();
                if (shopTools != null) shopTools.getFastSubGoods(TYPE_TRIAL, false);
            }
        });
    }
}
