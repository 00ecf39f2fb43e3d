/*
 * Parses the subjective topic from JSON at construction and reads a trimmed question. It posts the
 * question to the FAQ API's addQuestion with the user id, topic id, text, public flag and type 3.
 * The given RemindDialog, if any, shows while the request runs and is dismissed on every reply or
 * failure. Only server code 0 shows a success toast, closes the dialog and passes the text to the
 * listener. Other outcomes go to ResponseDeal or a network-failure toast and leave the dialog open
 * for another try.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts a follow-up question (type 3) on a subjective topic; the checked flag says whether the
 * question is public. The listener gets the posted text once the server accepted it.
 */
public class AddQuestionDialog extends Dialog {

    RemindDialog remindDialog;
    Subjective subjective;
    boolean isChecked;
    OnPostSuccess onPostSuccess;
    EditText edit;

    public AddQuestionDialog(Context context, RemindDialog remindDialog, String subjectiveJson, boolean isChecked, OnPostSuccess onPostSuccess) {
        super(context, R.style.theme_dialog);
        this.remindDialog = remindDialog;
        // Parsed once here; addQuestion reads the topic id from it on each submit.
        this.subjective = JSON.parseObject(subjectiveJson, Subjective.class);
        this.isChecked = isChecked;
        this.onPostSuccess = onPostSuccess;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_question);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = 4 * DeviceUtil.getScreenWidth(getContext()) / 5;
        getWindow().setAttributes(params);

        edit = findViewById(R.id.edit_content);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    MyApplication.getMyApplication().toast("请输入你的问题", Toast.LENGTH_SHORT);
                    return;
                }
                addQuestion(content);
            }
        });
    }

    private void addQuestion(final String content) {
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("topicId", subjective.getId());
        json.put("content", content);
        // isChecked true sends isPublic 1, false sends 0.
        json.put("isPublic", isChecked ? 1 : 0);
        json.put("type", 3);
        // The isShowing guard keeps an already visible remind dialog from being shown again.
        if (remindDialog != null && !remindDialog.isShowing()) {
            remindDialog.show();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        RestClient.getFaqApi().addQuestion(body).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The remind dialog is hidden before any branch, so it closes whatever the server
                // answered.
                if (remindDialog != null) remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                        dismiss();
                        // content is final so the callback passes on exactly the text that was
                        // sent.
                        if (onPostSuccess != null) onPostSuccess.onSuccess(content);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (remindDialog != null) remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public interface OnPostSuccess {
        void onSuccess(String content);
    }
}
