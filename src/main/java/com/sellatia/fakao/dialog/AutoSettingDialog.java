/*
 * Dialog at four fifths of the screen width with one checkbox bound to a boolean preference. The
 * box starts from the stored value and each toggle is saved at once, so closing the dialog without
 * OK still keeps the choice. OK only dismisses and calls the listener with 0.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

/**
 * The memory test's automatic setting: whether a wrongly answered topic goes into the memory cards
 * by itself (the "Auto_add_topic_card" preference the test reads). OK tells the listener.
 */
public class AutoSettingDialog extends Dialog {

    /**
     * The stored choice lives under this key, so changing the string drops every value saved under
     * the old one.
     */
    static final String KEY_AUTO_ADD = "Auto_add_topic_card";

    OnOKClickListener onOKClickListener;

    public AutoSettingDialog(Context context, OnOKClickListener onOKClickListener) {
        super(context, R.style.theme_dialog);
        this.onOKClickListener = onOKClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_setting);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        CheckBox autoAdd = findViewById(R.id.auto_add);
        // Read with getIsFirst and written with saveIsFirst under the same key, so the box always
        // reflects the last toggle.
        autoAdd.setChecked(SharedPreferencesUtil.getIsFirst(getContext(), KEY_AUTO_ADD));
        autoAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.saveIsFirst(getContext(), isChecked, KEY_AUTO_ADD);
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 0 is the only value this dialog sends to its listener.
                if (onOKClickListener != null) onOKClickListener.onClick(0);
            }
        });
    }

    public interface OnOKClickListener {
        void onClick(int messageId);
    }
}
