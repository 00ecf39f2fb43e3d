package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

/**
 * Posts a follow-up question (type 3) on a subjective topic; the checked flag says whether the
 * question is public. The listener gets the posted text once the server accepted it.
 */
public class AddQuestionDialog extends Dialog {

    RemindDialog remindDialog;
    Subjective subjective;
    boolean isChecked;
    OnPostSuccess onPostSuccess;

    public AddQuestionDialog(Context context, RemindDialog remindDialog, String subjectiveJson, boolean isChecked, OnPostSuccess onPostSuccess) {
        super(context, R.style.theme_dialog);
        this.remindDialog = remindDialog;
        this.subjective = JSON.parseObject(subjectiveJson, Subjective.class);
        this.isChecked = isChecked;
        this.onPostSuccess = onPostSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = DialogKit.card(this, getContext());
        DialogKit.text(root, "追问", 17, true);
        final EditText edit = DialogKit.edit(root, "请输入你的问题", null);
        LinearLayout row = DialogKit.row(root);
        DialogKit.button(row, "取消", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DialogKit.button(row, "提交", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MyApplication.getMyApplication().toast("请输入你的问题", Toast.LENGTH_SHORT);
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("ruserId", UserRouterService.getUserId());
                json.put("topicId", subjective.getId());
                json.put("content", content);
                json.put("isPublic", isChecked ? 1 : 0);
                json.put("type", 3);
                DialogKit.enqueue("addQuestion", RestClient.getFaqApi().addQuestion(DialogKit.body(json)), remindDialog, new DialogKit.OnData() {
                    @Override
                    public void onData(String data) {
                        MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                        dismiss();
                        if (onPostSuccess != null) onPostSuccess.onSuccess(content);
                    }
                });
            }
        });
    }

    public interface OnPostSuccess {
        void onSuccess(String content);
    }
}
