package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * Adds a quick reply (collection type 3) for the current user; the listener is told once the
 * server has stored it.
 */
public class AddCollectionDialog extends Dialog {

    private static final String TYPE_FAST_REPLY = "3";

    OnOkClickListener onOkClickListener;

    public AddCollectionDialog(Context context, OnOkClickListener onOkClickListener) {
        super(context, R.style.theme_dialog);
        this.onOkClickListener = onOkClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "添加快捷回复", 17, true);
        final EditText content = DialogKit.edit(root, "请输入回复内容", null);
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
                String s = content.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    MyApplication.getMyApplication().toast("请输入回复内容", Toast.LENGTH_SHORT);
                    return;
                }
                JSONObject object = new JSONObject();
                object.put("ruserId", UserRouterService.getUserId());
                object.put("type", Integer.parseInt(TYPE_FAST_REPLY));
                object.put("content", s);
                DialogKit.enqueue("addCollection", RestClient.getImApiInterface().addCollection(DialogKit.body(object)), null, new DialogKit.OnData() {
                    @Override
                    public void onData(String data) {
                        dismiss();
                        if (onOkClickListener != null) onOkClickListener.onCollectionOk(TYPE_FAST_REPLY);
                    }
                });
            }
        });
    }

    public interface OnOkClickListener {
        void onCollectionOk(String collectionType);
    }
}
