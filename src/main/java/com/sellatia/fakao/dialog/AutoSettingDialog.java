package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.SharedPreferencesUtil;

/**
 * The memory test's automatic setting: whether a wrongly answered topic goes into the memory cards
 * by itself (the "Auto_add_topic_card" preference the test reads). OK tells the listener.
 */
public class AutoSettingDialog extends Dialog {

    static final String KEY_AUTO_ADD = "Auto_add_topic_card";

    OnOKClickListener onOKClickListener;

    public AutoSettingDialog(Context context, OnOKClickListener onOKClickListener) {
        super(context, R.style.theme_dialog);
        this.onOKClickListener = onOKClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "自动设置", 17, true);
        CheckBox autoAdd = new CheckBox(getContext());
        autoAdd.setText("答错的题自动加入记忆卡");
        autoAdd.setChecked(SharedPreferencesUtil.getIsFirst(getContext(), KEY_AUTO_ADD));
        autoAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.saveIsFirst(getContext(), isChecked, KEY_AUTO_ADD);
            }
        });
        root.addView(autoAdd);
        DialogKit.button(DialogKit.row(root), "确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onOKClickListener != null) onOKClickListener.onClick(0);
            }
        });
    }

    public interface OnOKClickListener {
        void onClick(int messageId);
    }
}
