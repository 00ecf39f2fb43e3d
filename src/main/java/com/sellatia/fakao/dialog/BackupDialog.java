package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sellatia.fakao.R;

/**
 * Reminds the user that the app keeps a backup of the study records and that logging in on a new
 * device brings them back.
 */
public class BackupDialog extends Dialog {

    public BackupDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "学习记录已备份", 17, true);
        DialogKit.text(root, "你的做题记录、笔记和收藏都已保存在云端，更换设备登录同一账号即可恢复。", 14, false);
        DialogKit.button(DialogKit.row(root), "知道了", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
