/*
 * Lets the user write an answer to a forum post handed in by the caller, submit it, and return the
 * created reply as the activity result. startInstantActivity puts the post in the intent and
 * starts this screen for result. onCreate reads the post back, fills the title bar, keeps a live
 * character count and wires the publish text to sendReply. sendReply posts JSON to the BBS API
 * through the single replyCall field, which is cancelled before each new send and in onDestroy. On
 * success the parsed Reply goes back under "reply" with RESULT_OK and the screen finishes.
 */
package com.sellatia.fakao.activity.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddQuestionReplyActivity extends BaseActivity {

    TitleView titleView;
    EditText editContent;
    TextView count;

    MainPost mainPost;
    Call<BaseResponse> replyCall;

    /**
     * The caller receives the new reply in onActivityResult under request code 1023, read from the
     * "reply" extra.
     */
    public static void startInstantActivity(Activity activity, MainPost mainPost) {
        Intent intent = new Intent(activity, AddQuestionReplyActivity.class);
        intent.putExtra("mainPost", mainPost);
        activity.startActivityForResult(intent, 1023);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question_reply);
        // Later code, such as the title setup and sendReply, uses mainPost without a null check,
        // so callers must always supply the "mainPost" extra.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.leftText.setText(mainPost.getSubContent());
        titleView.leftText.setTextSize(16);
        titleView.leftText.setVisibility(View.VISIBLE);

        titleView.rightText1.setText("发布");
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setVisibility(View.VISIBLE);


        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counts untrimmed text, so typing 15 characters, spaces included,
                // shows "15/2000".
                AddQuestionReplyActivity.this.count.setText(String.format("%s/2000", s.length()));
            }
        });

        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces or newlines is rejected with a
                // toast, the same as empty input.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入回答内容", Toast.LENGTH_SHORT);
                    return;
                }
                // Disabling the publish text blocks a second tap from sending a duplicate reply
                // while the first one starts.
                titleView.rightText1.setClickable(false);
                sendReply();

                // The publish text is re-enabled 2000 ms later whatever the outcome, so a failed
                // send can be retried.
                titleView.rightText1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (titleView != null) {
                            titleView.rightText1.setClickable(true);
                        }
                    }
                }, 2000);

            }
        });
    }

    private void sendReply() {
        // The progress dialog stays up until onResponse or a failure that was not a cancellation
        // dismisses it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Only one reply request is kept in flight. A cancelled call returns early in onFailure,
        // so it does not dismiss the dialog the new call has just shown.
        if (replyCall != null) {
            replyCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The replier is identified by the forum user id, while postUser carries the post author's
        // ruserId taken from the post.
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("plantId", mainPost.getPlantId());
        jsonObject.put("postUser", mainPost.getRuserId());
        jsonObject.put("postId", mainPost.getId());
        jsonObject.put("replyType", 3);
        jsonObject.put("content", editContent.getText().toString().trim());

        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        replyCall = RestClient.getBBSApi().sendReply(rb);
        replyCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is handed to ResponseDeal and the screen stays open with
                        // the text kept, so the user can try again.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                        // The server's data is parsed into a Reply and returned with RESULT_OK, so
                        // the caller can show it without reloading.
                        Reply reply = JSON.parseObject(baseResponse.getData(), Reply.class);
                        Intent intent = new Intent();
                        intent.putExtra("reply", reply);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                } else {
                    // A non-2xx HTTP status goes to the shared status handler and the screen stays
                    // open.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (replyCall != null) {
            replyCall.cancel();
        }
        super.onDestroy();
    }
}
