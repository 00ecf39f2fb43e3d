/*
 * Dialog at four fifths of the screen width with one input for a folder name. OK trims the text.
 * If it is empty, OK shows a toast and stays open; otherwise it closes and passes the name on.
 * Creating the folder is left to the listener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

/**
 * Asks for the name of a new folder in the group files and hands it to the listener.
 */
public class AddGroupDirDialog extends Dialog {

    OnOkClickListener onOkClickListener;
    EditText name;

    public AddGroupDirDialog(Context context, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_group_dir);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        name = findViewById(R.id.edit_content);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes an all-space name count as empty and strips padding from the name
                // passed on.
                String s = name.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    MyApplication.getMyApplication().toast("请输入文件夹名称", Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog is closed before the callback runs, so the listener gets the name
                // with the dialog already gone.
                dismiss();
                if (onOkClickListener != null) onOkClickListener.onOkClick(s);
            }
        });
    }

    public interface OnOkClickListener {
        void onOkClick(String name);
    }
}
