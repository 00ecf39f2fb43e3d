package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;

/**
 * Asks for the name of a new folder in the group files and hands it to the listener.
 */
public class AddGroupDirDialog extends Dialog {

    OnOkClickListener onOkClickListener;

    public AddGroupDirDialog(Context context, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "新建文件夹", 17, true);
        final EditText name = DialogKit.edit(root, "请输入文件夹名称", null);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "确定", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = name.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    MyApplication.getMyApplication().toast("请输入文件夹名称", Toast.LENGTH_SHORT);
                    return;
                }
                dismiss();
                if (onOkClickListener != null) onOkClickListener.onOkClick(s);
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(String name);
    }
}
