/*
 * Searches a conversation's chat history by keyword. The launching intent carries the conversation
 * id and a TIMConversationType. Pressing the keyboard search action stores the typed text in
 * keyWord, and getRecord posts it to the person endpoint for C2C conversations and to the group
 * endpoint for all others. The hint view tracks whether the input is empty, and the latest request
 * is canceled in onDestroy.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMConversationType;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IMRecordActivity extends BaseActivity {//搜索聊天记录
    View back, img, file, date, hint;
    ListView listView;
    EditText editContent;
    String id;
    TIMConversationType type;
    /**
     * Latest search request. Each search replaces it, and onDestroy cancels the one held here.
     */
    Call<BaseResponse> recordCall;
    String keyWord;

    public static void startInstanceActivity(Context context, String id, TIMConversationType type) {
        Intent intent = new Intent(context, IMRecordActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imrecord);

        id = getIntent().getStringExtra("id");
        // A missing extra yields null, which getRecord treats as a group conversation because only
        // C2C selects the person endpoint.
        type = (TIMConversationType) getIntent().getSerializableExtra("type");

        back = findViewById(R.id.back);
        hint = findViewById(R.id.edit_content_hint);
        img = findViewById(R.id.img);
        file = findViewById(R.id.file);
        date = findViewById(R.id.date);
        listView = findViewById(R.id.list_view);
        editContent = findViewById(R.id.edit_content);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is visible only while the input is empty. For example, it returns when
                // the last character is deleted.
                hint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword only toasts. A non-empty one is stored in keyWord and searched. Returning
                // false either way leaves default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(editContent.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入关键字", Toast.LENGTH_SHORT);
                        return false;
                    }
                    keyWord = editContent.getText().toString();
                    getRecord();
                }
                return false;
            }
        });
    }

    /**
     * Reads keyWord, so keyWord must be set before this is called, as onEditorAction does. Besides
     * the id and keyword, the body sends the user id, a month value of 4 and the network type from
     * DeviceUtil.
     */
    public void getRecord() {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("toIdentifier", id);
        object.put("content", keyWord);
        object.put("month", 4);
        object.put("env", DeviceUtil.getNetType(IMRecordActivity.this));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        if (type == TIMConversationType.C2C) {
            recordCall = RestClient.getImApiInterface().getPersonRecord(body);
        } else {
            recordCall = RestClient.getImApiInterface().getGroupRecord(body);
        }
        recordCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Only non-zero codes and HTTP errors are acted on, through ResponseDeal,
                        // and a null body is ignored.
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation from onDestroy returns here, so no failure toast shows.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // recordCall stays null until the first search.
        if (recordCall != null) {
            recordCall.cancel();
        }
        super.onDestroy();
    }
}
