package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.net.ShopTools;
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
        super(context, R.style.theme_dialog);
        this.shopTools = shopTools;
        this.payUtils = payUtils;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "1元体验案例速练", 17, true);
        DialogKit.text(root, "体验期内可练习所有科目的案例速练，先试试再决定是否开通。", 14, false);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "再想想", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "立即体验", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (shopTools != null) shopTools.getFastSubGoods(TYPE_TRIAL, false);
            }
        });
    }
}
