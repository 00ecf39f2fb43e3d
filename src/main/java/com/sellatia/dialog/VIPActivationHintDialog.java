package com.sellatia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm activating a VIP inner-class code; confirm runs the given listener.
 */
public class VIPActivationHintDialog extends AlertDialog {

    private final View.OnClickListener mOnConfirm;

    /**
     * mockType 0x02 is the 法硕 app, any other value 法考.
     */
    public VIPActivationHintDialog(Context context, int mockType, View.OnClickListener onConfirm) {
        super(context);
        mOnConfirm = onConfirm;
        String app = mockType == 0x02 ? "法硕" : "法考";
        setTitle(app + "VIP激活");
        setMessage("激活码将为当前账号开通" + app + "VIP内部班权限，激活后不可转让，确认激活吗？");
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        setButton(DialogInterface.BUTTON_POSITIVE, "确认激活", (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dismiss();
            if (mOnConfirm != null) {
                mOnConfirm.onClick(v);
            }
        });
    }
}
